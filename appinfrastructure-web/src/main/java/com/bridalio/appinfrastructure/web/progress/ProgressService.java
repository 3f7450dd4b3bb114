/*
 * Runs the progress lifecycle on ProgressDao, and each public method opens its own new transaction
 * except find. updateRunningProgress reads the row first. If the row is TERMINATED, it copies the
 * termination into the delta so workers stop. Otherwise it flushes the delta's counters and
 * status. finish marks the delta finished and flushes once more. fail and terminate write a
 * terminal status directly.
 */
package com.bridalio.appinfrastructure.web.progress;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(propagation = Propagation.REQUIRES_NEW)
public class ProgressService {

    private static final Logger LOGGER = LoggerFactory.getLogger(ProgressService.class);

    @Autowired
    private ProgressDao progressDao;

    public <E extends Progress> E create(final E progress) {
        progressDao.save(progress);
        LOGGER.debug("Progress '{}' has been created: '{}'.", progress.getId(), progress);
        return progress;
    }

    /**
     * REQUIRED lets find join the caller's transaction rather than open a new one.
     */
    @Transactional(propagation = Propagation.REQUIRED)
    public <T extends Progress> Optional<T> find(long id) {
        return progressDao.find(id);
    }

    public void updateRunningProgress(ProgressDelta progressDelta) {
        Optional<Progress> progress = find(progressDelta.getProgressId());

        if (!progress.isPresent()) {
            LOGGER.warn("Progress with ID '{}' does not exist.", progressDelta.getProgressId());
            return;
        }

        // Only TERMINATED is handled here. FINISHED and FAILED rows fall through, and the DAO's
        // status condition then skips them.
        if (progress.get().getStatus() == ProgressStatus.TERMINATED) {
            final String terminatedBy = progress.get().getTerminatedBy();
            progressDelta.terminate(terminatedBy);
            LOGGER.warn("Update of the progress '{}' is not possible, because it has been already terminated by '{}'", progressDelta.getProgressId(), terminatedBy);
            return;
        }

        // Counters are zeroed only on this path. On the two early returns above, the amounts stay
        // in the delta.
        progressDao.updateRunningProgress(progressDelta.getProgressId(), progressDelta.getAndResetProcessed(), progressDelta.getAndResetTotal(), progressDelta.getStatus());

        LOGGER.debug("Progress '{}' has been updated with '{}'", progress.get(), progressDelta);
    }

    /**
     * The status is set before the flush, so the last flush writes FINISHED with the remaining
     * counts. Later timer flushes then find a terminal row and change nothing.
     */
    public void finish(ProgressDelta progressDelta) {
        progressDelta.finish();

        updateRunningProgress(progressDelta);

        LOGGER.debug("Progress '{}' has finished.", progressDelta.getProgressId());
    }

    public void fail(long progressId, String message) {
        progressDao.failProgress(progressId, message);

        LOGGER.debug("Progress '{}' has failed: '{}'", progressId, message);
    }

    /**
     * An unknown id does nothing and logs nothing.
     */
    public void terminate(long progressId, String terminatedBy) {
        Optional<Progress> progress = find(progressId);

        if (progress.isPresent()) {
            progressDao.terminateProgress(progressId, terminatedBy);

            LOGGER.debug("Progress '{}' has been set to terminate by '{}'.", progressId, terminatedBy);
        }
    }

}
