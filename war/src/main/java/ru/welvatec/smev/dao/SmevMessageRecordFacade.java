/*
 * Message record lookups, each filling a parameter map and running a named query through
 * SmevCommonDao; single-row finders return null when nothing matches, and list finders return an
 * empty list. The one exception is findByStatus with a null scheme version, which runs an inline
 * query instead.
 */
package ru.welvatec.smev.dao;

import jakarta.ejb.Stateless;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.welvatec.smev.Entity.SmevMessageRecord;
import ru.welvatec.smev.SchemeVersionCode;
import ru.welvatec.smev.SmevStatusCode;

@Stateless
public class SmevMessageRecordFacade extends SmevCommonDao<SmevMessageRecord, Long> implements SmevMessageRecordFacadeLocal {

	@Override
	public SmevMessageRecord findById(Long id) {
		Map<String, Object> args = new HashMap<>();
		args.put("id", id);
		return obtainRowByNamedQuery(SmevMessageRecord.QUERY_FIND_BY_ID, args, SmevMessageRecord.class);
	}

	@Override
	public SmevMessageRecord findByMessageId(String messageId) {
		Map<String, Object> args = new HashMap<>();
		args.put("messageId", messageId);
		return obtainRowByNamedQuery(SmevMessageRecord.QUERY_FIND_BY_MESSAGE_ID, args, SmevMessageRecord.class);
	}

	/**
	 * A null scheme version finds the records stored without one (a comparison with a null
	 * parameter would match nothing).
	 */
	@Override
	public List<SmevMessageRecord> findByStatus(SmevStatusCode status, SchemeVersionCode schemeVersion) {
		if (schemeVersion == null) {
			// Example: status ERROR with no version returns the ERROR records whose schemeVersion
			// column is NULL, never those that have a version.
			return em.createQuery("SELECT u FROM SmevMessageRecord u WHERE u.status = :status AND u.schemeVersion IS NULL",
					SmevMessageRecord.class).setParameter("status", status).getResultList();
		}
		Map<String, Object> args = new HashMap<>();
		args.put("status", status);
		args.put("schemeVersion", schemeVersion);
		return executeNamedQuery(SmevMessageRecord.QUERY_FIND_BY_STATUS_AND_SCHEME_VERSION, args, SmevMessageRecord.class);
	}

	@Override
	public List<SmevMessageRecord> findByStatus(SmevStatusCode status) {
		Map<String, Object> args = new HashMap<>();
		args.put("status", status);
		return executeNamedQuery(SmevMessageRecord.QUERY_FIND_BY_STATUS, args, SmevMessageRecord.class);
	}

	@Override
	public List<SmevMessageRecord> findByStatusAndServiceCode(SmevStatusCode status, String serviceCode) {
		// Passes a null limit, which SmevCommonDao reads as no limit.
		return findByStatusAndServiceCode(status, serviceCode, null);
	}

	@Override
	public List<SmevMessageRecord> findByStatusAndServiceCodeAndRequestTime(SmevStatusCode status, String serviceCode, Date requestTime) {
		Map<String, Object> args = new HashMap<>();
		args.put("status", status);
		args.put("serviceCode", serviceCode);
		// The map keys status, serviceCode and time must match the parameter names declared in the
		// named query.
		args.put("time", requestTime);
		return executeNamedQuery(SmevMessageRecord.QUERY_FIND_BY_STATUS_AND_SERVICE_AND_REQUEST_TIME, args, SmevMessageRecord.class);
	}

	@Override
	public List<SmevMessageRecord> findByStatusAndServiceCode(SmevStatusCode status, String serviceCode, Integer maxResults) {
		Map<String, Object> args = new HashMap<>();
		args.put("status", status);
		args.put("serviceCode", serviceCode);
		// For example, maxResults 10 returns at most ten rows; null returns them all.
		return executeNamedQuery(SmevMessageRecord.QUERY_FIND_BY_STATUS_AND_SERVICE, args, SmevMessageRecord.class, maxResults);
	}

	@Override
	public List<SmevMessageRecord> select(Integer maxResults) {
		// No parameters are bound, so the named query must declare none.
		return executeNamedQuery(SmevMessageRecord.QUERY_SELECT, null, SmevMessageRecord.class, maxResults);
	}
}
