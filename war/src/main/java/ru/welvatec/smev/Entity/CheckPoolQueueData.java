/*
 * Keeps one timestamp per polled SMEV queue, looked up by queue type through the findPollRecord
 * query; the row holds when polling of that queue last started.
 */
package ru.welvatec.smev.Entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.util.Date;

/**
 * Time of the last poll of one SMEV queue; the check-pool timer compares it with the poll interval.
 */
@Entity
@Table(name = "CHECK_POOL_QUEUE_DATA")
@NamedQuery(name = "CheckPoolQueueData.findPollRecord",
        query = "SELECT u FROM CheckPoolQueueData u WHERE u.queuePoolType = :queuePoolType")
public class CheckPoolQueueData extends BaseEntityWithId {

    private static final long serialVersionUID = 1L;

    /**
     * Опрашиваемая очередь СМЭВ
     */
    public enum QueuePoolType {
        SMEV_ONE_POOL,
        SMEV_RECEIVE_QUEUE_POOL
    }

    /**
     * Stored as the constant's name, so reordering the enum is harmless but renaming a constant
     * leaves old rows unmatched by findPollRecord.
     */
    @Column
    @Enumerated(EnumType.STRING)
    private QueuePoolType queuePoolType;

    /**
     * TIMESTAMP keeps the time of day as well as the date; a DATE mapping would drop it.
     */
    @Column
    @Temporal(TemporalType.TIMESTAMP)
    private Date startDate;

    public void setQueuePoolType(QueuePoolType queuePoolType) {
        this.queuePoolType = queuePoolType;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }
}
