/*
 * Collects a progress's counter changes in memory between flushes to the store. Worker threads add
 * to atomic counters, and a flusher reads and zeroes them through getAndResetProcessed and
 * getAndResetTotal, so each increment is sent once. When the store reports termination, terminate
 * sets a flag. After that the check-variant increments throw ProgressTerminatedException, and the
 * worker stops.
 */
package com.bridalio.appinfrastructure.web.progress;

import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class ProgressDelta {

    private final long progressId;

    /**
     * These hold only the amounts added since the last reset, not running totals.
     */
    private AtomicLong processed = new AtomicLong(0);
    private AtomicLong total = new AtomicLong(0);

    /**
     * Sent with every flush, starting at NEW until startProcessing or finish changes it.
     */
    private ProgressStatus status = ProgressStatus.NEW;
    /**
     * Volatile so that a terminate call from the flushing thread is seen by worker threads.
     */
    private volatile boolean terminated = false;
    private String terminatedBy;

    public ProgressDelta(long progressId) {
        this.progressId = progressId;
    }

    public void incrementProcessed() {
        incrementProcessed(1);
    }

    public void incrementProcessed(long incrementBy) {
        this.processed.addAndGet(incrementBy);
    }

    public void incrementTotal(long incrementBy) {
        this.total.addAndGet(incrementBy);
    }

    public void incrementProcessedWithTerminatedCheck() {
        incrementProcessedWithTerminatedCheck(1);
    }

    /**
     * The check comes before the add, so nothing is counted once termination has been seen.
     */
    public void incrementProcessedWithTerminatedCheck(long incrementBy) {
        throwExceptionIfTerminated();

        this.processed.addAndGet(incrementBy);
    }

    public void incrementTotalWithTerminatedCheck(long incrementBy) {
        throwExceptionIfTerminated();

        this.total.addAndGet(incrementBy);
    }

    public void startProcessing() {
        this.status = ProgressStatus.PROCESSING;
    }

    public void finish() {
        this.status = ProgressStatus.FINISHED;
    }

    /**
     * terminatedBy is written before the volatile flag, so any thread that reads terminated as
     * true also sees the name.
     */
    public void terminate(String terminatedBy) {
        this.terminatedBy = terminatedBy;
        this.terminated = true;
    }

    public long getProgressId() {
        return progressId;
    }

    public ProgressStatus getStatus() {
        return status;
    }

    /**
     * getAndSet reads and zeroes in one atomic step, so no concurrent increment is lost between
     * them. For example, seven increments followed by this call return 7, and an immediate second
     * call returns 0.
     */
    public long getAndResetProcessed() {
        return processed.getAndSet(0);
    }

    public long getAndResetTotal() {
        return total.getAndSet(0);
    }

    public boolean getTerminated() {
        return terminated;
    }

    public String getTerminatedBy() {
        return terminatedBy;
    }

    private void throwExceptionIfTerminated() {
        if (this.terminated) {
            throw new ProgressTerminatedException(this.terminatedBy);
        }
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("progressId", progressId)
                .append("processed", processed)
                .append("total", total)
                .append("status", status)
                .append("terminated", terminated)
                .append("terminatedBy", terminatedBy)
                .toString();
    }
}
