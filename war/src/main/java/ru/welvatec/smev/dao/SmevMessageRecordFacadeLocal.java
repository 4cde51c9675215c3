/*
 * Local EJB contract for SmevMessageRecord persistence keyed by Long, adding single-row lookups by
 * id or message id and list queries by status, optionally narrowed by scheme version, service code
 * or request time.
 */
package ru.welvatec.smev.dao;

import jakarta.ejb.Local;

import java.util.Date;
import java.util.List;

import ru.welvatec.smev.Entity.SmevMessageRecord;
import ru.welvatec.smev.SchemeVersionCode;
import ru.welvatec.smev.SmevStatusCode;

@Local
public interface SmevMessageRecordFacadeLocal extends GenericDAO<SmevMessageRecord, Long> {

	SmevMessageRecord findById(Long id);

	SmevMessageRecord findByMessageId(String messageId);

	List<SmevMessageRecord> findByStatus(SmevStatusCode status, SchemeVersionCode schemeVersion);

	List<SmevMessageRecord> findByStatus(SmevStatusCode status);

	List<SmevMessageRecord> findByStatusAndServiceCode(SmevStatusCode status, String serviceCode);

	List<SmevMessageRecord> findByStatusAndServiceCodeAndRequestTime(SmevStatusCode status, String serviceCode, Date requestTime);

	/**
	 * Overload of the status-and-service-code query that also takes a maxResults value.
	 */
	List<SmevMessageRecord> findByStatusAndServiceCode(SmevStatusCode status, String serviceCode, Integer maxResults);

	List<SmevMessageRecord> select(Integer maxResults);
}
