/*
 * Persists SMEV exchange state through the injected DAO beans: outgoing message records, received
 * request records, their attachments and file-exchange records. XML payloads arrive as DOM
 * Documents, are serialized by an identity Transformer into SerialBlobs, and come back as freshly
 * parsed Documents. Each NewTransaction method is marked REQUIRES_NEW and only calls its plain
 * twin, so its work commits or rolls back on its own, apart from any transaction the caller holds.
 * Attachments are rows keyed by message id alone, shared by outgoing and received messages.
 * Checked failures from blob and XML handling are rethrown as IllegalStateException.
 */
package ru.welvatec.smev;

import jakarta.ejb.EJB;
import jakarta.ejb.Stateless;
import jakarta.ejb.TransactionAttribute;
import jakarta.ejb.TransactionAttributeType;
import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.sql.rowset.serial.SerialBlob;
import javax.sql.rowset.serial.SerialException;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

import ru.welvatec.smev.Entity.SmevFilesExchange;
import ru.welvatec.smev.Entity.SmevMessageAttachment;
import ru.welvatec.smev.Entity.SmevMessageRecord;
import ru.welvatec.smev.Entity.SmevReceivedRequestRecord;
import ru.welvatec.smev.dao.SmevFilesExchangeRecord;
import ru.welvatec.smev.dao.SmevMessageAttachmentFacadeLocal;
import ru.welvatec.smev.dao.SmevMessageRecordFacadeLocal;
import ru.welvatec.smev.dao.SmevReceivedRequestRecordLocal;

/**
 * Хранение сообщений СМЭВ, их вложений и записей файлового обмена.
 * Documents are stored as their XML bytes and parsed back namespace-aware.
 */
@Stateless
public class SmevMessageHelperBean implements SmevMessageHelper {

    /**
     * Used only to warn when an update finds no record; those methods then return null instead of
     * throwing.
     */
    private static final Logger LOGGER = Logger.getLogger(SmevMessageHelperBean.class.getName());

    /**
     * DAO for outgoing message records, which hold the request and later the reply in one blob
     * field.
     */
    @EJB
    private SmevMessageRecordFacadeLocal messageRecords;

    /**
     * DAO for received request records.
     */
    @EJB
    private SmevReceivedRequestRecordLocal receivedRecords;

    /**
     * DAO for attachment rows of both record kinds.
     */
    @EJB
    private SmevMessageAttachmentFacadeLocal attachments;

    /**
     * DAO for file-exchange records; their status update goes through em instead.
     */
    @EJB
    private SmevFilesExchangeRecord filesExchangeRecords;

    /**
     * Container-managed persistence context joined to the current transaction; entities read
     * through it stay managed until that transaction ends.
     */
    @PersistenceContext
    private EntityManager em;

    @Override
    public SmevMessageRecord findMessageRecord(String messageId) {
        // updateMessageRecord treats a null result here as no record.
        return messageRecords.findByMessageId(messageId);
    }

    /**
     * Reads one row, so that a database that cannot be read fails here.
     */
    @Override
    public List<SmevMessageRecord> selectTest() {
        return messageRecords.select(1);
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public SmevMessageRecord findMessageRecordNewTransaction(String messageId) {
        // A plain self-call, not through the container, so no new interceptor runs; the lookup
        // happens inside the transaction the container opened for this method.
        return findMessageRecord(messageId);
    }

    @Override
    public List<SmevMessageRecord> findMessageRecord(SmevStatusCode statusCode) {
        return messageRecords.findByStatus(statusCode);
    }

    /**
     * A null scheme version finds the records stored without one.
     */
    @Override
    public List<SmevMessageRecord> findMessageRecord(SmevStatusCode statusCode, SchemeVersionCode schemeVersion) {
        return messageRecords.findByStatus(statusCode, schemeVersion);
    }

    /**
     * The 5th argument is stored as the record's errMsg: its callers pass null or a text they
     * read back with getErrMsg().
     */
    @Override
    public SmevMessageRecord saveMessageRecord(String messageId, Date requestDate, String serviceCode,
                                               SmevStatusCode statusCode, String errMsg, Document request,
                                               SchemeVersionCode schemeVersion) {
        // The request document goes into the response field; prepareResponseObject reads that
        // field, so until updateMessageRecord stores a reply it returns the request.
        SmevMessageRecord record = new SmevMessageRecord(messageId, serviceCode, requestDate, schemeVersion);
        record.setStatus(statusCode);
        record.setErrMsg(errMsg);
        // A null document stores a null blob.
        record.setResponse(toBlob(request));
        // All fields are set before create; the instance handed to create is the one returned.
        messageRecords.create(record);
        return record;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public SmevMessageRecord saveMessageRecordNewTransaction(String messageId, Date requestDate, String serviceCode,
                                               SmevStatusCode statusCode, String errMsg, Document request, SchemeVersionCode schemeVersion) {
        return saveMessageRecord(messageId, requestDate, serviceCode, statusCode, errMsg, request, schemeVersion);
    }

    /**
     * The 3rd argument is stored as the record's errMsg (its callers pass the error text). A null
     * response keeps the stored one. Returns null when no record has this message id.
     */
    @Override
    public SmevMessageRecord updateMessageRecord(String messageId, SmevStatusCode statusCode, String errMsg,
                                                 Document response, Map<String, byte[]> attachments) {
        SmevMessageRecord record = findMessageRecord(messageId);
        if (record == null) {
            LOGGER.warning("Не найдена запись сообщения " + messageId);
            return null;
        }
        // errMsg is overwritten even with null, so an update without text clears an earlier error.
        record.setStatus(statusCode);
        record.setErrMsg(errMsg);
        if (response != null) {
            record.setResponse(toBlob(response));
        }
        // The instance returned by edit, not the one loaded above, is what callers receive.
        record = messageRecords.edit(record);
        // Runs only when a record was found; each map entry inserts a new row, so passing the same
        // map twice stores each attachment twice.
        saveAttachments(messageId, attachments);
        return record;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public SmevMessageRecord updateMessageRecordNewTransaction(String messageId, SmevStatusCode statusCode, String errMsg,
                                                 Document response, Map<String, byte[]> attachments) {
        // The record change and its attachment rows commit together in the new transaction; if an
        // attachment insert throws, both roll back.
        return updateMessageRecord(messageId, statusCode, errMsg, response, attachments);
    }

    @Override
    public Document prepareResponseObject(SmevMessageRecord messageRecord) {
        // Parses a new Document on every call; null when no payload was stored.
        return toDocument(messageRecord.getResponse());
    }

    @Override
    public SmevMessageAttachment saveMessageAttachment(String messageId, String attachmentId, byte[] attachmentBody) {
        // The attachment id becomes the row's uuid, which the pair lookup matches.
        SmevMessageAttachment attachment = new SmevMessageAttachment(messageId, attachmentId, toBlob(attachmentBody));
        attachments.create(attachment);
        return attachment;
    }

    @Override
    public SmevMessageAttachment findMessageAttachment(String messageId, String attachmentId) {
        return attachments.findMessageAttachment(messageId, attachmentId);
    }

    @Override
    public List<SmevMessageAttachment> findMessageAttachment(String messageId) {
        return attachments.findMessageAttachment(messageId);
    }

    @Override
    public byte[] prepareAttachmentData(SmevMessageAttachment attachmentRecord) throws SerialException, IOException {
        SerialBlob blob = attachmentRecord.getResponse();
        // SerialBlob positions start at 1, so getBytes(1, length) copies the whole content; a row
        // without content gives null.
        return blob == null ? null : blob.getBytes(1, (int) blob.length());
    }

    @Override
    public List<SmevReceivedRequestRecord> findReceivedMessageRecord(SmevStatusCode statusCode) {
        return receivedRecords.findByStatus(statusCode);
    }

    @Override
    public List<SmevReceivedRequestRecord> findReceivedMessageRecordByStatusAndScheme(SmevStatusCode statusCode, SchemeVersionCode schemeVersion) {
        return receivedRecords.findByStatus(statusCode, schemeVersion);
    }

    @Override
    public List<SmevReceivedRequestRecord> findReceivedMessageRecordByStatusAndServiceCode(SmevStatusCode statusCode, String serviceCode) {
        // The service code is passed where the DAO names it request code.
        return receivedRecords.findByStatusAndRequestCode(statusCode, serviceCode);
    }

    @Override
    public List<SmevReceivedRequestRecord> findReceivedMessageRecordByStatusAndServiceCodeAndAbonent(SmevStatusCode statusCode, String serviceCode, String abonent) {
        return receivedRecords.findByStatusAndRequestCodeAndAbonent(statusCode, serviceCode, abonent);
    }

    @Override
    public List<SmevReceivedRequestRecord> findReceivedMessageRecordByDateAndServiceCodeAndAbonent(Date date, String serviceCode, String abonent) {
        return receivedRecords.findByDateAndRequestCodeAndAbonent(date, serviceCode, abonent);
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public SmevReceivedRequestRecord updateMessageReceivedRecordNewTransaction(String messageId, SmevStatusCode statusCode, String errorText) {
        return updateMessageReceivedRecord(messageId, statusCode, errorText);
    }

    @Override
    public SmevReceivedRequestRecord findMessageReceivedRecord(String messageId) {
        return receivedRecords.findByMessageId(messageId);
    }

    @Override
    public SmevReceivedRequestRecord findMessageReceivedRecordByAnswerMessageId(String answerId) {
        return receivedRecords.findByAnswerMessageId(answerId);
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public SmevReceivedRequestRecord findMessageReceivedRecordByAnswerMessageIdNewTransaction(String answerId) {
        return findMessageReceivedRecordByAnswerMessageId(answerId);
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public SmevReceivedRequestRecord findMessageReceivedRecordNewTransaction(String messageId) {
        return findMessageReceivedRecord(messageId);
    }

    /**
     * Returns null when no received request has this message id.
     */
    @Override
    public SmevReceivedRequestRecord updateMessageReceivedRecord(String messageId, SmevStatusCode statusCode, String errorText) {
        SmevReceivedRequestRecord record = findMessageReceivedRecord(messageId);
        if (record == null) {
            LOGGER.warning("Не найдена запись полученного запроса " + messageId);
            return null;
        }
        // Only status and errMsg change; passing null errorText erases any stored error.
        record.setStatus(statusCode);
        record.setErrMsg(errorText);
        return receivedRecords.edit(record);
    }

    /**
     * Stores the id of the answer and sets status ANSWER. Returns null when no received request
     * has this message id.
     */
    @Override
    public SmevReceivedRequestRecord markMessageReceivedRecordAnswered(String messageId, String answerId) {
        SmevReceivedRequestRecord record = findMessageReceivedRecord(messageId);
        if (record == null) {
            LOGGER.warning("Не найдена запись полученного запроса " + messageId);
            return null;
        }
        // Unlike updateMessageReceivedRecord, errMsg is left untouched here.
        record.setAnswerMessageId(answerId);
        record.setStatus(SmevStatusCode.ANSWER);
        return receivedRecords.edit(record);
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public SmevReceivedRequestRecord markMessageReceivedRecordAnsweredNewTransaction(String messageId, String answerId) {
        return markMessageReceivedRecordAnswered(messageId, answerId);
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public SmevReceivedRequestRecord saveSmevReceivedRequestRecordNewTransaction(String messageId, Date messageDate, String serviceCode,
                                                SmevStatusCode statusCode, String errorText, Document responseObject, String abonent, Map<String, byte[]> responseAttachments,
                                                SchemeVersionCode schemeVersion) {
        // Record and attachments are written in one new transaction, so a failure in either leaves
        // neither.
        return saveSmevReceivedRequestRecord(messageId, messageDate, serviceCode, statusCode, errorText, responseObject,
                abonent, responseAttachments, schemeVersion);
    }

    /**
     * The callers pass the abonent name 7th and null 5th: the 7th argument is stored as the
     * record's abonent, the 5th as its errMsg. The attachments are stored under the message id.
     */
    @Override
    public SmevReceivedRequestRecord saveSmevReceivedRequestRecord(String messageId, Date messageDate, String serviceCode,
                                                SmevStatusCode statusCode, String errorText, Document responseObject, String abonent, Map<String, byte[]> responseAttachmentsMap,
                                                SchemeVersionCode schemeVersion) {
        // The constructor order is messageId, serviceCode, abonent, date, scheme, unlike this
        // method's; serviceCode and abonent are both Strings, so a swap would still compile.
        SmevReceivedRequestRecord record = new SmevReceivedRequestRecord(messageId, serviceCode, abonent, messageDate, schemeVersion);
        record.setStatus(statusCode);
        record.setErrMsg(errorText);
        // The incoming request document is kept in the request field that
        // prepareReceivedRequestObject parses back.
        record.setRequest(toBlob(responseObject));
        receivedRecords.create(record);
        // Saved under the received message id in the table outgoing messages use too, so
        // findMessageAttachment(messageId) returns them; a null map saves none.
        saveAttachments(messageId, responseAttachmentsMap);
        return record;
    }

    @Override
    public Document prepareReceivedRequestObject(SmevReceivedRequestRecord messageRecord) {
        return toDocument(messageRecord.getRequest());
    }

    /**
     * Nothing calls it: returns the content of the message's attachment attachmentId, or null.
     */
    @Override
    public byte[] prepareAttachment(String messageId, String attachmentId, String attachmentGuid, String answer) {
        SmevMessageAttachment attachment = findMessageAttachment(messageId, attachmentId);
        try {
            return attachment == null ? null : prepareAttachmentData(attachment);
        } catch (IOException | SQLException ex) {
            // This method declares no checked exceptions, so blob read failures, SerialException
            // included, are wrapped unchecked.
            throw new IllegalStateException(ex);
        }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public SmevFilesExchange saveSmevFilesExchangeNewTransaction(String requestMessageGuid, String transportId,
     SmevStatusCode statusCode, boolean endTransmission) {
        // Every call inserts a new row; nothing checks whether a record with this request guid
        // already exists.
        SmevFilesExchange record = new SmevFilesExchange(requestMessageGuid, transportId, statusCode, endTransmission);
        filesExchangeRecords.create(record);
        return record;
    }

    /**
     * The attachment guid is the request guid saved as the record's externalMessageId. Returns
     * null when no record has it.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public SmevFilesExchange updateSmevFilesExchangeNewTransaction(String attachmentGuid, SmevStatusCode statusCode) {
        // setMaxResults(1) with getResultList avoids the exceptions getSingleResult throws for
        // zero or several rows; with several, the query has no ORDER BY, so the database picks
        // which one is updated.
        List<SmevFilesExchange> records = em.createQuery(
                "SELECT u FROM SmevFilesExchange u WHERE u.externalMessageId = :externalMessageId", SmevFilesExchange.class)
                .setParameter("externalMessageId", attachmentGuid).setMaxResults(1).getResultList();
        // No matching guid: nothing is changed and null is returned.
        if (records.isEmpty()) {
            return null;
        }
        SmevFilesExchange record = records.getFirst();
        // No edit call is needed: the entity came from the query in this method's transaction, so
        // it is managed and the new status is flushed at commit.
        record.setStatus(statusCode);
        return record;
    }

    @Override
    public List<SmevFilesExchange> findSmevFilesExchangeRecord(SmevStatusCode statusCode) {
        return filesExchangeRecords.findByStatus(statusCode);
    }

    private void saveAttachments(String messageId, Map<String, byte[]> attachmentsMap) {
        // A null map is a no-op; entries are saved in the map's iteration order.
        if (attachmentsMap != null) {
            attachmentsMap.forEach((attachmentId, body) -> saveMessageAttachment(messageId, attachmentId, body));
        }
    }

    private static SerialBlob toBlob(byte[] data) {
        try {
            // A null array maps to a null blob so absent content stays absent; SerialBlob's
            // SQLException is made unchecked.
            return data == null ? null : new SerialBlob(data);
        } catch (SQLException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static SerialBlob toBlob(Document document) {
        if (document == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A new factory per call; newTransformer() without a stylesheet is the identity
            // transform, writing the DOM as XML bytes with default output settings.
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(out));
            return toBlob(out.toByteArray());
        } catch (Exception ex) {
            throw new IllegalStateException("Не удалось сохранить XML-документ", ex);
        }
    }

    private static Document toDocument(SerialBlob blob) {
        if (blob == null) {
            // A record with no stored payload gives a null Document.
            return null;
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // DocumentBuilderFactory is not namespace-aware by default; without this the reparsed
            // DOM has no namespace URIs, and lookups such as getElementsByTagNameNS would find
            // nothing.
            factory.setNamespaceAware(true);
            // The bytes are those toBlob(Document) wrote, so the XML declaration the transformer
            // emitted tells the parser their encoding.
            return factory.newDocumentBuilder().parse(new ByteArrayInputStream(blob.getBytes(1, (int) blob.length())));
        } catch (Exception ex) {
            throw new IllegalStateException("Не удалось разобрать сохраненный XML-документ", ex);
        }
    }
}
