/*
 * Unchecked exception thrown by ProgressDelta's checked increments after termination. It carries
 * who terminated the progress and has no message.
 */
package com.bridalio.appinfrastructure.web.progress;

public class ProgressTerminatedException extends RuntimeException {

    private final String terminatedBy;

    public ProgressTerminatedException(String terminatedBy) {

        this.terminatedBy = terminatedBy;
    }

    public String getTerminatedBy() {
        return terminatedBy;
    }
}
