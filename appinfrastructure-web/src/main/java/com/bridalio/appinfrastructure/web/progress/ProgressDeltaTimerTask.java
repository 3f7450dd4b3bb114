/*
 * A java.util.Timer task that flushes one ProgressDelta to the store through
 * ProgressService.updateRunningProgress each time it fires, while worker threads keep incrementing
 * the same delta.
 */
package com.bridalio.appinfrastructure.web.progress;

import java.util.TimerTask;

public class ProgressDeltaTimerTask extends TimerTask {

    private ProgressDelta progressDelta;
    private ProgressService progressService;

    public ProgressDeltaTimerTask(ProgressService progressService, ProgressDelta progressDelta) {
        this.progressService = progressService;
        this.progressDelta = progressDelta;
    }

    @Override
    public void run() {
        progressService.updateRunningProgress(this.progressDelta);
    }
}
