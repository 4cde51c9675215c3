/*
 * Stateless bean serving SmevReceivedRequestRecord queries for SmevReceivedRequestRecordLocal,
 * built on SmevCommonDao. Each finder fills a map from named-query parameter names to argument
 * values and hands it, with the query name and entity class, to executeNamedQuery or
 * obtainRowByNamedQuery. Single-record finders take the first row of the list, so duplicates in
 * the table are narrowed to one without notice; list finders return the helper's result unchanged.
 */
package ru.welvatec.smev.dao;

import jakarta.ejb.Stateless;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.welvatec.smev.Entity.SmevReceivedRequestRecord;
import ru.welvatec.smev.SchemeVersionCode;
import ru.welvatec.smev.SmevStatusCode;

@Stateless
public class SmevReceivedRequestRecordBean extends SmevCommonDao<SmevReceivedRequestRecord, Long>
		implements SmevReceivedRequestRecordLocal {

	public SmevReceivedRequestRecordBean() { }

	@Override
	public SmevReceivedRequestRecord findById(Long id) {
		Map<String, Object> args = new HashMap<>();
		args.put("id", id);
		// Delegates row extraction to obtainRowByNamedQuery instead of trimming a list here, so
		// its no-match behavior is whatever that helper does.
		return obtainRowByNamedQuery("SmevReceivedRequestRecord.findById",
				args, SmevReceivedRequestRecord.class);
	}

	@Override
	public SmevReceivedRequestRecord findByMessageId(String messageId) {
		Map<String, Object> args = new HashMap<>();
		args.put("messageId", messageId);
		List<SmevReceivedRequestRecord> res = executeNamedQuery("SmevReceivedRequestRecord.findByMessageId",
				args, SmevReceivedRequestRecord.class);
		// The null check covers the helper returning no list at all; an empty list also yields
		// null.
		if(res != null && res.size() > 0) {
			return res.get(0);
		}
		return null;
	}

	@Override
	public SmevReceivedRequestRecord findByAnswerMessageId(String answerMessageId) {
		Map<String, Object> args = new HashMap<>();
		args.put("answerMessageId", answerMessageId);
		List<SmevReceivedRequestRecord> res = executeNamedQuery("SmevReceivedRequestRecord.findByAnswerMessageId",
				args, SmevReceivedRequestRecord.class);
		if(res != null && res.size() > 0) {
			return res.get(0);
		}
		return null;
	}

	@Override
	public List<SmevReceivedRequestRecord> findByStatusAndRequestCode(SmevStatusCode status, String requestCode) {
		Map<String, Object> args = new HashMap<>();
		args.put("status", status);
		args.put("requestCode", requestCode);
		return executeNamedQuery("SmevReceivedRequestRecord.findByStatusAndRequestCode",
				args, SmevReceivedRequestRecord.class);
	}


	@Override
	public List<SmevReceivedRequestRecord> findByStatus(SmevStatusCode status) {
		Map<String, Object> args = new HashMap<>();
		args.put("status", status);
		return executeNamedQuery("SmevReceivedRequestRecord.findByStatus",
				args, SmevReceivedRequestRecord.class);
	}

	@Override
	public List<SmevReceivedRequestRecord> findByStatus(SmevStatusCode status, SchemeVersionCode schemeVersion) {
		Map<String, Object> args = new HashMap<>();
		args.put("status", status);
		args.put("schemeVersion", schemeVersion);
		// This overload runs findByStatusAndSchemeVersion, while the one-argument form runs
		// findByStatus; both bind the same status key.
		return executeNamedQuery("SmevReceivedRequestRecord.findByStatusAndSchemeVersion",
				args, SmevReceivedRequestRecord.class);
	}

	@Override
	public List<SmevReceivedRequestRecord> findByStatusAndRequestCodeAndAbonent(SmevStatusCode status, String requestCode, String abonentId) {
		Map<String, Object> args = new HashMap<>();
		args.put("status", status);
		args.put("requestCode", requestCode);
		// The key is abonent, not abonentId: map keys must match the parameter names declared in
		// the named query.
		args.put("abonent", abonentId);
		return executeNamedQuery("SmevReceivedRequestRecord.findByStatusAndRequestCodeAndAbonent",
				args, SmevReceivedRequestRecord.class);
	}

	@Override
	public List<SmevReceivedRequestRecord> findByDateAndRequestCodeAndAbonent(Date date, String requestCode, String abonentId) {
		Map<String, Object> args = new HashMap<>();
		// The date is bound under the key time, which the named query must declare.
		args.put("time", date);
		args.put("requestCode", requestCode);
		args.put("abonent", abonentId);
		return executeNamedQuery("SmevReceivedRequestRecord.findByDateAndRequestCodeAndAbonent",
				args, SmevReceivedRequestRecord.class);
	}

	@Override
	public List<SmevReceivedRequestRecord> findByStatusAndRequestCodeAndAbonent(SmevStatusCode status, String requestCode, String abonentId, Integer maxResults) {
		Map<String, Object> args = new HashMap<>();
		args.put("status", status);
		args.put("requestCode", requestCode);
		args.put("abonent", abonentId);
		// Shares the named query with the three-argument overload and only adds maxResults, passed
		// to the four-argument executeNamedQuery, the same form findPollTime uses with 1 to fetch
		// a single row.
		return executeNamedQuery("SmevReceivedRequestRecord.findByStatusAndRequestCodeAndAbonent",
				args, SmevReceivedRequestRecord.class, maxResults);
	}
}
