/*
 * Lifecycle states of a progress. FINISHED, TERMINATED and FAILED are terminal, and each method
 * returns a new list.
 */
package com.bridalio.appinfrastructure.web.progress;

import com.google.common.collect.Lists;

import java.util.List;

public enum ProgressStatus {
    NEW,
    PROCESSING,
    FINISHED,
    TERMINATED,
    FAILED;

    public static List<ProgressStatus> nonTerminatingStatuses() {
        return Lists.newArrayList(NEW, PROCESSING);
    }

    public static List<ProgressStatus> terminateStatuses() {
        return Lists.newArrayList(FINISHED, TERMINATED, FAILED);
    }
}
