/*
 * Reads and writes Progress rows through the Hibernate session bound to the caller's current
 * transaction. find loads one row by id, and save persists a new one. updateRunningProgress adds
 * counter deltas in one bulk update that leaves rows in a terminal status alone. failProgress and
 * terminateProgress overwrite the status whatever it was. Each call needs a transaction already
 * open on the calling thread, because getSession uses getCurrentSession.
 */
package com.bridalio.appinfrastructure.web.progress;

import java.time.OffsetDateTime;
import java.util.Optional;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class ProgressDao {

    @Autowired
    private SessionFactory sessionFactory;

    /**
     * The cast is unchecked, so the caller picks T, and a row of another Progress subtype only
     * fails where the result is used. uniqueResult gives null when no row has the id, which
     * becomes an empty Optional.
     */
    public <T extends Progress> Optional<T> find(long id) {
        T progressBar = (T) getSession().createQuery("from Progress where id = :id")
                .setLong("id", id)
                .uniqueResult();

        return Optional.ofNullable(progressBar);
    }

    /**
     * Counters are added to the stored values rather than replacing them, so several flushes add
     * up. For example, stored processed 10 plus a delta of 5 gives 15. Rows already FINISHED,
     * TERMINATED or FAILED match nothing, so a late flush cannot reopen them. The row count is
     * discarded, so a skipped update is silent.
     */
    public void updateRunningProgress(long progressId, long processed, long incrementTotal, ProgressStatus status) {
        getSession()
                .createQuery("update Progress " +
                        "set total = total + :incrementTotal, " +
                        "processed = processed + :processed, " +
                        "status = :status, " +
                        "updatedAt = :now " +
                        "where id = :progressId and status not in :terminateStatuses")
                .setLong("processed", processed)
                .setLong("incrementTotal", incrementTotal)
                .setParameter("status", status)
                .setLong("progressId", progressId)
                .setParameter("now", OffsetDateTime.now())
                .setParameterList("terminateStatuses", ProgressStatus.terminateStatuses())
                .executeUpdate();
    }

    /**
     * No status guard here, unlike updateRunningProgress, so this overwrites any status, including
     * FINISHED or TERMINATED.
     */
    public void failProgress(long progressId, String message) {
        getSession()
                .createQuery("update Progress " +
                        "set status = :status, " +
                        "updatedAt = :now, " +
                        "message = :message " +
                        "where id = :progressId")
                .setLong("progressId", progressId)
                .setParameter("now", OffsetDateTime.now())
                .setParameter("status", ProgressStatus.FAILED)
                .setString("message", message)
                .executeUpdate();
    }

    /**
     * Like failProgress, this is an unconditional overwrite. The running update reads TERMINATED
     * back and stops any further counter writes.
     */
    public void terminateProgress(long progressId, String terminatedBy) {
        getSession()
                .createQuery("update Progress " +
                        "set status = :status, " +
                        "updatedAt = :now, " +
                        "terminatedBy = :terminatedBy " +
                        "where id = :progressId")
                .setLong("progressId", progressId)
                .setParameter("now", OffsetDateTime.now())
                .setParameter("status", ProgressStatus.TERMINATED)
                .setString("terminatedBy", terminatedBy)
                .executeUpdate();
    }

    public void save(Progress progress) {
        getSession().save(progress);
    }

    /**
     * Protected, so subclasses can supply a different session.
     */
    protected Session getSession() {
        return sessionFactory.getCurrentSession();
    }

}
