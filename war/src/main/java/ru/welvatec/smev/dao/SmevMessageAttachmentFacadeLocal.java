/*
 * Local EJB view of the attachment DAO, adding lookups to the inherited create and edit.
 */
package ru.welvatec.smev.dao;

import jakarta.ejb.Local;

import java.util.List;

import ru.welvatec.smev.Entity.SmevMessageAttachment;

@Local
public interface SmevMessageAttachmentFacadeLocal extends GenericDAO<SmevMessageAttachment, Long> {

	/**
	 * Returns the attachment of the message with this uuid, or null.
	 */
	SmevMessageAttachment findMessageAttachment(String messageId, String uuid);

	/**
	 * All attachments of the message, content included; an empty list when it has none.
	 */
	List<SmevMessageAttachment> findMessageAttachment(String messageId);

	/**
	 * The attachments of the message with their names only; their content is not read.
	 */
	List<SmevMessageAttachment> findMessageAttachmentWithoutData(String messageId);
}
