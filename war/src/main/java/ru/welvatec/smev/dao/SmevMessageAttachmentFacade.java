/*
 * Attachment lookups by message id, one or all, plus a listing that builds attachments from two
 * selected columns without their content.
 */
package ru.welvatec.smev.dao;

import jakarta.ejb.Stateless;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.welvatec.smev.Entity.SmevMessageAttachment;

@Stateless
public class SmevMessageAttachmentFacade extends SmevCommonDao<SmevMessageAttachment, Long> implements SmevMessageAttachmentFacadeLocal {

	@Override
	public SmevMessageAttachment findMessageAttachment(String messageId, String uuid) {
		Map<String, Object> args = new HashMap<>();
		args.put("messageId", messageId);
		args.put("uuid", uuid);
		return obtainRowByNamedQuery(SmevMessageAttachment.QUERY_FIND_BY_MESSAGE_ID_AND_UUID, args, SmevMessageAttachment.class);
	}

	@Override
	public List<SmevMessageAttachment> findMessageAttachment(String messageId) {
		Map<String, Object> args = new HashMap<>();
		args.put("messageId", messageId);
		return executeNamedQuery(SmevMessageAttachment.QUERY_FIND_BY_MESSAGE_ID, args, SmevMessageAttachment.class);
	}

	@Override
	public List<SmevMessageAttachment> findMessageAttachmentWithoutData(String messageId) {
		Map<String, Object> args = new HashMap<>();
		args.put("messageId", messageId);
		// Each row's two String columns go, in order, to the constructor with null as the third
		// argument; the results are new objects outside the persistence context, so changing them
		// saves nothing, and the returned list is unmodifiable.
		return executeNamedQuery(SmevMessageAttachment.QUERY_FIND_NAMES_BY_MESSAGE_ID, args, Object[].class).stream()
				.map(row -> new SmevMessageAttachment((String) row[0], (String) row[1], null))
				.toList();
	}
}
