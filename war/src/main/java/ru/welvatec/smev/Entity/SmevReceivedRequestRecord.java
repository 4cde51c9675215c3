/*
 * Maps one row of SMEV_RECIVED_REQUEST_RECORD: a received request with a unique messageId, which
 * can later be linked to a unique answerMessageId. Each row also keeps a status, a request
 * timestamp, a request code, a scheme version, error text, the request payload as a blob and an
 * abonent string. Eight named queries find rows by either identifier, by id, by status alone or
 * with scheme version, request code or request code plus abonent, and by request code and abonent
 * after a given time. Composite indexes cover the status, requestCode and abonent combinations
 * those queries filter on.
 */
package ru.welvatec.smev.Entity;

import jakarta.persistence.Access;
import jakarta.persistence.AccessType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Index;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.util.Date;
import java.util.Objects;

import javax.sql.rowset.serial.SerialBlob;

import ru.welvatec.smev.SchemeVersionCode;
import ru.welvatec.smev.SmevStatusCode;

@Access(value = AccessType.FIELD)
@Entity
@Table(name = "SMEV_RECIVED_REQUEST_RECORD",
        indexes = {
                @Index(name = "idx_rec_req_message_id",
                        columnList = "messageId"),
                @Index(name = "idx_rec_req_answer_message_id",
                        columnList = "answerMessageId"),
                @Index(name = "idx_rec_req_status",
                        columnList = "status"),
                @Index(name = "idx_rec_req_status_request_code",
                        columnList = "status,requestCode"),
                @Index(name = "idx_rec_req_status_request_code_abonent",
                        columnList = "status,requestCode,abonent"),
        })
@NamedQueries({
        // Because answerMessageId is unique, its lookup returns at most one row, and a null
        // answerMessageId never matches. The date-bounded query ignores status and keeps only
        // times strictly after :time: with :time at 09:00:00, a request at exactly 09:00:00 is
        // left out and one at 09:00:01 is returned.
        @NamedQuery(name= SmevReceivedRequestRecord.QUERY_FIND_BY_MESSAGE_ID,query = "SELECT u FROM SmevReceivedRequestRecord u WHERE u.messageId = :messageId"),
        @NamedQuery(name= SmevReceivedRequestRecord.QUERY_FIND_BY_ANSWER_MESSAGE_ID,query = "SELECT u FROM SmevReceivedRequestRecord u WHERE u.answerMessageId = :answerMessageId"),
        @NamedQuery(name = SmevReceivedRequestRecord.QUERY_FIND_BY_ID, query = "SELECT u FROM SmevReceivedRequestRecord u WHERE u.id = :id"),
        @NamedQuery(name = SmevReceivedRequestRecord.QUERY_FIND_BY_STATUS, query = "SELECT u FROM SmevReceivedRequestRecord u WHERE u.status = :status"),
        @NamedQuery(name = SmevReceivedRequestRecord.QUERY_FIND_BY_STATUS_AND_SCHEME_VERSION, query = "SELECT u FROM SmevReceivedRequestRecord u WHERE u.status = :status AND u.schemeVersion = :schemeVersion"),
        @NamedQuery(name = SmevReceivedRequestRecord.QUERY_FIND_BY_STATUS_AND_REQUEST_CODE, query = "SELECT u FROM SmevReceivedRequestRecord u WHERE u.status = :status AND u.requestCode = :requestCode"),
        @NamedQuery(name = SmevReceivedRequestRecord.QUERY_FIND_BY_STATUS_AND_REQUEST_CODE_AND_ABONENT, query = "SELECT u FROM SmevReceivedRequestRecord u WHERE u.status = :status AND u.requestCode = :requestCode AND u.abonent = :abonent"),
        @NamedQuery(name = SmevReceivedRequestRecord.QUERY_FIND_BY_DATE_AND_REQUEST_CODE_AND_ABONENT, query = "SELECT u FROM SmevReceivedRequestRecord u WHERE u.time > :time AND u.requestCode = :requestCode AND u.abonent = :abonent"),
})

public class SmevReceivedRequestRecord extends BaseEntityWithId {

    protected static final long serialVersionUID = 1L;

    public static final String QUERY_FIND_BY_MESSAGE_ID="SmevReceivedRequestRecord.findByMessageId";
    public static final String QUERY_FIND_BY_ANSWER_MESSAGE_ID="SmevReceivedRequestRecord.findByAnswerMessageId";
    public static final String QUERY_FIND_BY_ID="SmevReceivedRequestRecord.findById";
    public static final String QUERY_FIND_BY_STATUS="SmevReceivedRequestRecord.findByStatus";
    public static final String QUERY_FIND_BY_STATUS_AND_SCHEME_VERSION="SmevReceivedRequestRecord.findByStatusAndSchemeVersion";
    public static final String QUERY_FIND_BY_STATUS_AND_REQUEST_CODE="SmevReceivedRequestRecord.findByStatusAndRequestCode";
    public static final String QUERY_FIND_BY_STATUS_AND_REQUEST_CODE_AND_ABONENT="SmevReceivedRequestRecord.findByStatusAndRequestCodeAndAbonent";
    public static final String QUERY_FIND_BY_DATE_AND_REQUEST_CODE_AND_ABONENT="SmevReceivedRequestRecord.findByDateAndRequestCodeAndAbonent";
    // Unique constraint, so a second record with the same messageId is rejected by the database.
    @Column(unique = true)
    private String messageId;
    // Also unique; neither constructor sets it, so every new record starts with it null until
    // setAnswerMessageId is called.
    @Column(unique = true)
    private String answerMessageId;

    @Column
    @Enumerated(EnumType.STRING)
    private SmevStatusCode status;
    // Full timestamp in REQUESTTIME; the date-bounded query compares against this field.
    @Column(name = "REQUESTTIME")

    @Temporal(TemporalType.TIMESTAMP)
    private Date time;
    @Column
    private String requestCode;
    @Column
    @Enumerated(EnumType.STRING)
    private SchemeVersionCode schemeVersion;
    @Column(length = 4000)
    private String errMsg;
    // Request payload; the second constructor stores its response argument here, as the class has
    // no other blob field.
    @Column
    private SerialBlob request;
    // Compared by equality in two queries, so a record with a null abonent is never returned by
    // them.
    @Column
    private String abonent;

    public SmevReceivedRequestRecord() {
    }


    // status, answerMessageId, errMsg and request stay null here, so no status-based query finds
    // this record until setStatus is called, though the date-bounded query can.
    public SmevReceivedRequestRecord(String messageId, String requestCode, String abonent, Date time, SchemeVersionCode schemeVersion) {
        this.requestCode = requestCode;
        this.messageId = messageId;
        this.abonent = abonent;
        this.time = time;
        this.schemeVersion = schemeVersion;
    }

    // time, schemeVersion and answerMessageId stay null here, so the date-bounded and
    // scheme-version queries cannot return such a record.
    public SmevReceivedRequestRecord(String messageId, String requestCode, SmevStatusCode status, SerialBlob response, String abonent) {
        this.requestCode = requestCode;
        this.messageId = messageId;
        this.status = status;
        this.request = response;
        this.abonent = abonent;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getAnswerMessageId() {
        return answerMessageId;
    }

    public SmevStatusCode getStatus() {
        return status;
    }

    public String getErrMsg() {
        return errMsg;
    }


    public Date getTime() {
        return time;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public String getAbonent() {
        return abonent;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setAnswerMessageId(String answerMessageId) {
        this.answerMessageId = answerMessageId;
    }

    public void setStatus(SmevStatusCode status) {
        this.status = status;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public SchemeVersionCode getSchemeVersion() {
        return schemeVersion;
    }

    public void setSchemeVersion(SchemeVersionCode schemeVersion) {
        this.schemeVersion = schemeVersion;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public SerialBlob getRequest() {
        return request;
    }

    public void setRequest(SerialBlob request) {
        this.request = request;
    }

    public void setAbonent(String abonent) {
        this.abonent = abonent;
    }

    @Override
    public boolean equals(Object o) {
        // The exact class check rejects subclasses, and the superclass comparison must pass before
        // the nine fields below are compared.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        SmevReceivedRequestRecord that = (SmevReceivedRequestRecord) o;
        return Objects.equals(messageId, that.messageId) &&
                Objects.equals(answerMessageId, that.answerMessageId) &&
                Objects.equals(status, that.status) &&
                Objects.equals(time, that.time) &&
                Objects.equals(requestCode, that.requestCode) &&
                Objects.equals(schemeVersion, that.schemeVersion) &&
                Objects.equals(errMsg, that.errMsg) &&
                Objects.equals(request, that.request) &&
                Objects.equals(abonent, that.abonent);
    }

    @Override
    public int hashCode() {
        // Covers every field that has a setter, so changing any of them alters the hash; do not
        // mutate a record while it is a key in a hash-based collection.
        return Objects.hash(super.hashCode(), messageId, answerMessageId, status, time, requestCode, schemeVersion, errMsg, request, abonent);
    }
}
