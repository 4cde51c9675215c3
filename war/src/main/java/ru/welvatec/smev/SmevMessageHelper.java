/*
 * Declares the local business interface for storing and looking up SMEV message records,
 * attachments, received request records and file-exchange records. Records are found by message
 * id, answer id, status code, scheme version, service code, abonent or date. Request and response
 * bodies are passed in as DOM Documents and rebuilt from records as Documents. Attachments go in
 * and out as byte arrays, keyed by string ids. Many operations come in pairs: a plain method and a
 * NewTransaction method that takes the same parameters in the same order and returns the same
 * type, so a caller can switch between them without changing arguments.
 */
package ru.welvatec.smev;

import jakarta.ejb.Local;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.sql.rowset.serial.SerialException;

import org.w3c.dom.Document;

import ru.welvatec.smev.Entity.SmevFilesExchange;
import ru.welvatec.smev.Entity.SmevMessageAttachment;
import ru.welvatec.smev.Entity.SmevMessageRecord;
import ru.welvatec.smev.Entity.SmevReceivedRequestRecord;

@Local
public interface SmevMessageHelper {
    
    /**
     * Lookup by message id returns one record, while the overloads below take a status code and
     * return a list.
     */
    public SmevMessageRecord findMessageRecord(String messageId);
    
    public List<SmevMessageRecord> selectTest();
    
    public SmevMessageRecord findMessageRecordNewTransaction(String messageId);
    
    List<SmevMessageRecord> findMessageRecord(SmevStatusCode statusCode);
    
    List<SmevMessageRecord> findMessageRecord(SmevStatusCode statusCode, SchemeVersionCode schemeVersion);
    
    /**
     * The statusCode and errMsg passed here are the initial state of the outgoing request;
     * updateMessageRecord changes them later by messageId.
     */
    public SmevMessageRecord saveMessageRecord(String messageId, Date requestDate, String serviceCode,
                                               SmevStatusCode statusCode, String errMsg, Document request,
                                               SchemeVersionCode schemeVersion);
    
    public SmevMessageRecord saveMessageRecordNewTransaction(String messageId, Date requestDate, String serviceCode,
                                               SmevStatusCode statusCode, String errMsg, Document request, SchemeVersionCode schemeVersion);    
    
    /**
     * The attachments map goes from a string key to raw bytes, in the same form that
     * saveSmevReceivedRequestRecord takes for responses.
     */
    public SmevMessageRecord updateMessageRecord(String messageId, SmevStatusCode statusCode, String errMsg, 
                                                 Document response, Map<String, byte[]> attachments);
    
    public SmevMessageRecord updateMessageRecordNewTransaction(String messageId, SmevStatusCode statusCode, String errMsg,
                                                 Document response, Map<String, byte[]> attachments);    
    
    public Document prepareResponseObject(SmevMessageRecord messageRecord);
    
    /**
     * An attachment is identified by the pair of messageId and attachmentId; the overload that
     * takes only messageId returns every attachment of that message as a list.
     */
    public SmevMessageAttachment saveMessageAttachment(String messageId, String attachmentId, byte[] attachmentBody);
    
    public SmevMessageAttachment findMessageAttachment(String messageId, String attachmentId);
    
    public List<SmevMessageAttachment> findMessageAttachment(String messageId);
    
    /**
     * Both SerialException and IOException are checked, so every caller must catch them or declare
     * them.
     */
    public byte[] prepareAttachmentData(SmevMessageAttachment attachmentRecord) throws SerialException, IOException;
    
    /**
     * The received-request finders narrow the status filter by scheme version, by service code, or
     * by service code and abonent; the last one replaces status with a date.
     */
    List<SmevReceivedRequestRecord> findReceivedMessageRecord(SmevStatusCode statusCode);
    
    List<SmevReceivedRequestRecord> findReceivedMessageRecordByStatusAndScheme(SmevStatusCode statusCode, SchemeVersionCode schemeVersion);
    
    List<SmevReceivedRequestRecord> findReceivedMessageRecordByStatusAndServiceCode(SmevStatusCode statusCode, String serviceCode);
    
    List<SmevReceivedRequestRecord> findReceivedMessageRecordByStatusAndServiceCodeAndAbonent(SmevStatusCode statusCode, String serviceCode, String abonent);
    
    List<SmevReceivedRequestRecord> findReceivedMessageRecordByDateAndServiceCodeAndAbonent(Date date, String serviceCode, String abonent);
    
    public SmevReceivedRequestRecord updateMessageReceivedRecordNewTransaction(String messageId, SmevStatusCode statusCode, String errorText);    
    
    public SmevReceivedRequestRecord findMessageReceivedRecord(String messageId);
    
    /**
     * These lookups go from an answer id back to the received request it answered, the reverse of
     * markMessageReceivedRecordAnswered.
     */
    public SmevReceivedRequestRecord findMessageReceivedRecordByAnswerMessageId(String answerId);
    
    public SmevReceivedRequestRecord findMessageReceivedRecordByAnswerMessageIdNewTransaction(String answerId);
    
    public SmevReceivedRequestRecord findMessageReceivedRecordNewTransaction(String messageId);
    
    public SmevReceivedRequestRecord updateMessageReceivedRecord(String messageId, SmevStatusCode statusCode, String errorText); 
    
    /**
     * Links a received request, found by messageId, to the id of the answer sent for it.
     */
    public SmevReceivedRequestRecord markMessageReceivedRecordAnswered(String messageId, String answerId);
    
    public SmevReceivedRequestRecord markMessageReceivedRecordAnsweredNewTransaction(String messageId, String answerId);
    
    /**
     * This method and saveSmevReceivedRequestRecord take the same nine parameters in the same
     * order; only the name of the attachment-map parameter differs.
     */
    public SmevReceivedRequestRecord saveSmevReceivedRequestRecordNewTransaction(String messageId, Date messageDate, String serviceCode, 
                                                SmevStatusCode statusCode, String errorText, Document responseObject, String abonent, Map<String, byte[]> responseAttachments,
                                                SchemeVersionCode schemeVersion);    
    
    public SmevReceivedRequestRecord saveSmevReceivedRequestRecord(String messageId, Date messageDate, String serviceCode, 
                                                SmevStatusCode statusCode, String errorText, Document responseObject, String abonent, Map<String, byte[]> responseAttachmentsMap,
                                                SchemeVersionCode schemeVersion);
    
    public Document prepareReceivedRequestObject(SmevReceivedRequestRecord messageRecord);
    
    /**
     * Every argument is a String, so the message id, attachment id, attachment guid and answer
     * must be passed in exactly this order.
     */
    public byte[] prepareAttachment(String messageId, String attachmentId, String attachmentGuid, String answer);
    
    /**
     * A files-exchange record is created from a request message guid and a transport id, but
     * updateSmevFilesExchangeNewTransaction finds it by an attachment guid.
     */
    public SmevFilesExchange saveSmevFilesExchangeNewTransaction(String requestMessageGuid, String transportId, 
     SmevStatusCode statusCode, boolean endTransmission);
    
    public SmevFilesExchange updateSmevFilesExchangeNewTransaction(String attachmentGuid, SmevStatusCode statusCode);
    
    List<SmevFilesExchange> findSmevFilesExchangeRecord(SmevStatusCode statusCode);

    
}
