/*
 * Stores each attachment body as its own row, tied to a message only by the indexed messageId
 * column that all three named queries filter on. Content is a SerialBlob; the names query yields
 * Object[] pairs of messageId and uuid, not entities, so callers must index into the array.
 */
package ru.welvatec.smev.Entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Index;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;

import javax.sql.rowset.serial.SerialBlob;

/**
 * An attachment of a message: the id of the message it came with, its uuid (the attachment's file
 * name) and its content.
 */
@Entity
@Table(name = "SMEV_MESSAGE_ATTACHMENT",
        indexes = {
                @Index(name = "idx_smev_message_attachment_message_id", columnList = "messageId"),
        })
@NamedQueries({
        @NamedQuery(name = SmevMessageAttachment.QUERY_FIND_BY_MESSAGE_ID,
                query = "SELECT u FROM SmevMessageAttachment u WHERE u.messageId = :messageId"),
        @NamedQuery(name = SmevMessageAttachment.QUERY_FIND_BY_MESSAGE_ID_AND_UUID,
                query = "SELECT u FROM SmevMessageAttachment u WHERE u.messageId = :messageId AND u.uuid = :uuid"),
        // Names only, so the content is not read.
        @NamedQuery(name = SmevMessageAttachment.QUERY_FIND_NAMES_BY_MESSAGE_ID,
                query = "SELECT u.messageId, u.uuid FROM SmevMessageAttachment u WHERE u.messageId = :messageId"),
})
public class SmevMessageAttachment extends BaseEntityWithId {

    private static final long serialVersionUID = 1L;

    // The annotations and callers share these strings, so a query is renamed in one place.
    public static final String QUERY_FIND_BY_MESSAGE_ID = "SmevMessageAttachment.findByMessageId";
    public static final String QUERY_FIND_BY_MESSAGE_ID_AND_UUID = "SmevMessageAttachment.findByMessageIdAndUuid";
    public static final String QUERY_FIND_NAMES_BY_MESSAGE_ID = "SmevMessageAttachment.findNamesByMessageId";

    // No constraint makes messageId plus uuid unique, so the same pair can be stored more than
    // once and the pair query can then match several rows.
    @Column
    private String messageId;
    @Column
    private String uuid;
    @Column
    private SerialBlob response;

    // No-argument constructor that JPA needs to build entities from rows.
    public SmevMessageAttachment() {
    }

    public SmevMessageAttachment(String messageId, String uuid, SerialBlob response) {
        this.messageId = messageId;
        this.uuid = uuid;
        this.response = response;
    }

    public String getUuid() {
        return uuid;
    }

    public SerialBlob getResponse() {
        return response;
    }

    public void setResponse(SerialBlob response) {
        this.response = response;
    }
}
