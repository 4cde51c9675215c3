/*
 * Local EJB contract for the per-queue-type poll record: look it up, stamp its start time in a
 * separate transaction, and test whether polling is overdue.
 */
package ru.welvatec.smev.dao;

import jakarta.ejb.Local;

import ru.welvatec.exceptions.PbException;
import ru.welvatec.smev.Entity.CheckPoolQueueData;
import ru.welvatec.smev.Entity.CheckPoolQueueData.QueuePoolType;

@Local
public interface CheckPoolQueueDataFacadeLocal  extends GenericDAO<CheckPoolQueueData, Long> {
	CheckPoolQueueData findPollTime(QueuePoolType queuePoolType);

	CheckPoolQueueData updateOrCreatePollRecordNewTransaction(QueuePoolType queuePoolType);

	boolean checkQueuePool(QueuePoolType queuePoolType) throws PbException;
}
