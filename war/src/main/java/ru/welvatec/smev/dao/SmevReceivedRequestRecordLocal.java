/*
 * Local EJB contract for SmevReceivedRequestRecord persistence keyed by Long, implemented by
 * SmevReceivedRequestRecordBean: single-record lookups by id, message id or answer message id, and
 * list queries by status combined with scheme version, request code, abonent or date.
 */
package ru.welvatec.smev.dao;

import jakarta.ejb.Local;

import java.util.Date;
import java.util.List;

import ru.welvatec.smev.Entity.SmevReceivedRequestRecord;
import ru.welvatec.smev.SchemeVersionCode;
import ru.welvatec.smev.SmevStatusCode;

@Local
public interface SmevReceivedRequestRecordLocal extends GenericDAO<SmevReceivedRequestRecord, Long> {

	SmevReceivedRequestRecord findById(Long id);

	SmevReceivedRequestRecord findByMessageId(String messageId);

	SmevReceivedRequestRecord findByAnswerMessageId(String answerMessageId);

	List<SmevReceivedRequestRecord> findByStatusAndRequestCode(SmevStatusCode status, String requestCode);

	List<SmevReceivedRequestRecord> findByStatus(SmevStatusCode status);

	List<SmevReceivedRequestRecord> findByStatus(SmevStatusCode status, SchemeVersionCode schemeVersion);

	List<SmevReceivedRequestRecord> findByStatusAndRequestCodeAndAbonent(SmevStatusCode status, String requestCode, String abonentId);

	List<SmevReceivedRequestRecord> findByDateAndRequestCodeAndAbonent(Date date, String requestCode, String abonentId);

	/**
	 * Overload of the status, request code and abonent query taking maxResults; the bean runs the
	 * same named query for both forms.
	 */
	List<SmevReceivedRequestRecord> findByStatusAndRequestCodeAndAbonent(SmevStatusCode status, String requestCode, String abonentId, Integer maxResults);
}
