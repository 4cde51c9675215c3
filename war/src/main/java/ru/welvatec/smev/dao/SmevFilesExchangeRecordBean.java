/*
 * Stateless bean implementing SmevFilesExchangeRecord on top of SmevCommonDao: each finder packs
 * its arguments into a name-to-value map and runs a named query, returning either the whole list
 * or its first row.
 */
package ru.welvatec.smev.dao;

import jakarta.ejb.Stateless;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.welvatec.smev.Entity.SmevFilesExchange;
import ru.welvatec.smev.SmevStatusCode;

@Stateless
public class SmevFilesExchangeRecordBean extends SmevCommonDao<SmevFilesExchange, Long> implements SmevFilesExchangeRecord {

	public SmevFilesExchangeRecordBean() { }

	@Override
	public SmevFilesExchange findByMessageId(String messageId) {
		Map<String, Object> args = new HashMap<>();
		args.put("messageId", messageId);
		List<SmevFilesExchange> res = executeNamedQuery("SmevFilesExchange.findByMessageId",
				args, SmevFilesExchange.class);
		// A null or empty result yields null; with several matches the first returned row wins.
		if(res != null && res.size() > 0) {
			return res.get(0);
		}
		return null;
	}

	@Override
	public List<SmevFilesExchange> findByStatus(SmevStatusCode status) {
		Map<String, Object> args = new HashMap<>();
		args.put("status", status);
		return executeNamedQuery("SmevFilesExchange.findByStatus",
				args, SmevFilesExchange.class);
	}

}
