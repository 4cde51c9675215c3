package ru.welvatec.smev.dao;

import jakarta.ejb.Stateless;
import jakarta.ejb.TransactionAttribute;
import jakarta.ejb.TransactionAttributeType;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.welvatec.exceptions.PbException;
import ru.welvatec.smev.Entity.CheckPoolQueueData;
import ru.welvatec.smev.Entity.CheckPoolQueueData.QueuePoolType;
import ru.welvatec.smev.TimersSettings;

@Stateless
public class CheckPoolQueueDataFacade extends SmevCommonDao<CheckPoolQueueData, Long> implements CheckPoolQueueDataFacadeLocal {

	/**
	 * Requests at most one row for the type; returns null when the type has no poll record yet.
	 */
	@Override
	public CheckPoolQueueData findPollTime(QueuePoolType queuePoolType) {
		Map<String, Object> args = new HashMap<>();
		args.put("queuePoolType", queuePoolType);
		List<CheckPoolQueueData> pollRecordList = executeNamedQuery("CheckPoolQueueData.findPollRecord",
				args, CheckPoolQueueData.class, 1);
		if(!pollRecordList.isEmpty()) {
			return pollRecordList.getFirst();
		}
		return null;
	}

	/**
	 * REQUIRES_NEW commits the poll timestamp on its own, so a rollback in the caller's
	 * transaction does not undo it.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	@Override
	public CheckPoolQueueData updateOrCreatePollRecordNewTransaction(QueuePoolType queuePoolType) {
		// Reuses the existing record for the type and creates one only when none is found,
		// stamping the current time either way.
		CheckPoolQueueData checkPoolQueueData = findPollTime(queuePoolType);
		boolean exist = checkPoolQueueData != null;
		if (exist) {
			checkPoolQueueData.setStartDate(new Date());
			this.edit(checkPoolQueueData);
		} else{
			checkPoolQueueData = new CheckPoolQueueData();
			checkPoolQueueData.setQueuePoolType(queuePoolType);
			checkPoolQueueData.setStartDate(new Date());
			this.create(checkPoolQueueData);
		}
		return checkPoolQueueData;
	}

	/** Метод возвращает false, если с последнего опроса очереди прошло больше интервала опроса и допустимой задержки
	 * @param queuePoolType тип очереди
	 * @return true, если записи об опросе нет или опрос не просрочен
	 */
	@Override
	public boolean checkQueuePool(QueuePoolType queuePoolType) throws PbException {
		boolean ret = true;
		CheckPoolQueueData checkPoolQueueData = findPollTime(queuePoolType);
		boolean exist = checkPoolQueueData != null;
		if(exist) {
			Date now = new Date();
			// Deadline is the last poll start plus the interval plus the allowed delay. For
			// example, an interval of 60 s and a delay of 30 s give 90 000 ms after the start.
			Date overdueDate = new Date(checkPoolQueueData.getStartDate().getTime() + obtainPoolInterval(queuePoolType) + obtainPoolIntervalDelay(queuePoolType));
			// A deadline equal to the current time already counts as overdue.
			if(!overdueDate.after(now)) {
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Возвращает интервал опроса очереди
	 * @param queuePoolType тип очереди
	 * @return интервал в ms из настроек
	 */
	private long obtainPoolInterval(QueuePoolType queuePoolType) throws PbException{
		long intervalSeconds;
		switch (queuePoolType) {
			case SMEV_RECEIVE_QUEUE_POOL:
				intervalSeconds = TimersSettings.getInstance().getSmev3ReceivePoolInterval();
				break;
			case SMEV_ONE_POOL:
				intervalSeconds = TimersSettings.getInstance().getSmev3OnePoolInterval();
				break;
			// Only the two known queue types have an interval; any other type fails here rather
			// than falling back to a default.
			default:
				throw new PbException("Ошибка определения интервала опроса очереди СМЭВ. Неизвестный тип очереди СМЭВ");
		}
		// The setting is held in a long before the multiplication by 1000, so seconds become
		// milliseconds without int overflow.
		return intervalSeconds * 1000;
	}

	/**
	 * Возвращает максимальное время отставания исполнения очереди от опроса (в настройках задаётся в секундах)
	 * @param queuePoolType тип очереди
	 * @return интервал в ms из настроек
	 */
	private long obtainPoolIntervalDelay(QueuePoolType queuePoolType){
		// The same delay applies to every queue type. The 1000L keeps the seconds-to-milliseconds
		// product in long arithmetic.
		return TimersSettings.getInstance().getSmev3CheckQueuePoolMaxDelay() * 1000L;
	}

}
