/*
 * Maps one row of the Progress entity: total and processed counts, a status that starts as NEW,
 * last update time, a message and who terminated the job. The class has getters only, so values
 * enter through Hibernate and the HQL updates rather than through setters.
 */
package com.bridalio.appinfrastructure.web.progress;

import java.time.OffsetDateTime;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Stored state of a long-running job. Applications may extend it with their own entity. Hibernate
 * reads and writes the fields directly; ProgressDao changes them with HQL updates.
 */
@Entity(name = "Progress")
public class Progress {

    /**
     * Null until the entity is first persisted, when the generated value is assigned.
     */
    @Id
    @GeneratedValue
    private Long id;

    private long total;

    private long processed;

    /**
     * Stored as the constant's name, so renaming a ProgressStatus constant no longer matches rows
     * already written.
     */
    @Enumerated(EnumType.STRING)
    private ProgressStatus status = ProgressStatus.NEW;

    /**
     * Has no getter, so outside Hibernate it appears only in toString.
     */
    private OffsetDateTime updatedAt;

    private String message;

    private String terminatedBy;

    public Long getId() {
        return id;
    }

    public long getTotal() {
        return total;
    }

    public long getProcessed() {
        return processed;
    }

    public ProgressStatus getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getTerminatedBy() {
        return terminatedBy;
    }

    @Override
    public String toString() {
        // Lists every field, updatedAt included, which makes it the only way to see that value on
        // a loaded instance.
        return new ToStringBuilder(this)
                .append("id", id)
                .append("total", total)
                .append("processed", processed)
                .append("status", status)
                .append("updatedAt", updatedAt)
                .append("message", message)
                .append("terminatedBy", terminatedBy)
                .toString();
    }
}
