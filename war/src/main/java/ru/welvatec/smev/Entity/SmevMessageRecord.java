/*
 * Maps one row of SMEV_MESSAGE_RECORD: a message with a unique messageId, a status, a service
 * code, a request timestamp, a scheme version, an error text and a response blob. Seven named
 * queries select rows by message id, by id, by status alone or with scheme version or service
 * code, by status and service code after a given time, or all rows. The composite
 * status-plus-serviceCode index serves the service-filtered lookups. The two constructors fill
 * different fields, so which one is used decides which queries can find the record before any
 * setter runs.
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
@Table(name = "SMEV_MESSAGE_RECORD",
        indexes = {
                @Index(name = "idx_smev_message_record_message_id",
                        columnList = "messageId"),
                @Index(name = "idx_smev_message_record_status",
                        columnList = "status"),
                @Index(name = "idx_smev_message_record_status_service",
                        columnList = "status,serviceCode"),
        })
@NamedQueries({
        // In the time-bounded query the comparison is strict: with :time bound to 10:00:00, a
        // record whose time is exactly 10:00:00 is not returned; a null status or serviceCode
        // never satisfies any of the equality filters.
        @NamedQuery(name= SmevMessageRecord.QUERY_FIND_BY_MESSAGE_ID,query = "SELECT u FROM SmevMessageRecord u WHERE u.messageId = :messageId"),
        @NamedQuery(name = SmevMessageRecord.QUERY_FIND_BY_ID, query = "SELECT u FROM SmevMessageRecord u WHERE u.id = :id"),
        @NamedQuery(name = SmevMessageRecord.QUERY_FIND_BY_STATUS, query = "SELECT u FROM SmevMessageRecord u WHERE u.status = :status"),
        @NamedQuery(name = SmevMessageRecord.QUERY_FIND_BY_STATUS_AND_SCHEME_VERSION, query = "SELECT u FROM SmevMessageRecord u WHERE u.status = :status AND u.schemeVersion = :schemeVersion"),
        @NamedQuery(name = SmevMessageRecord.QUERY_FIND_BY_STATUS_AND_SERVICE, query = "SELECT u FROM SmevMessageRecord u WHERE u.status = :status AND u.serviceCode = :serviceCode"),
        @NamedQuery(name = SmevMessageRecord.QUERY_SELECT, query = "SELECT u FROM SmevMessageRecord u"),
        @NamedQuery(name = SmevMessageRecord.QUERY_FIND_BY_STATUS_AND_SERVICE_AND_REQUEST_TIME, query = "SELECT u FROM SmevMessageRecord u WHERE u.time > :time AND u.status = :status AND u.serviceCode = :serviceCode"),

})

public class SmevMessageRecord extends BaseEntityWithId {

    protected static final long serialVersionUID = 1L;

    public static final String QUERY_FIND_BY_MESSAGE_ID="SmevMessageRecord.findByMessageId";
    public static final String QUERY_FIND_BY_ID="SmevMessageRecord.findById";
    public static final String QUERY_FIND_BY_STATUS="SmevMessageRecord.findByStatus";
    public static final String QUERY_FIND_BY_STATUS_AND_SCHEME_VERSION="SmevMessageRecord.findByStatusAndSchemeVersion";
    public static final String QUERY_FIND_BY_STATUS_AND_SERVICE="SmevMessageRecord.findByStatusAndService";
    public static final String QUERY_FIND_BY_STATUS_AND_SERVICE_AND_REQUEST_TIME="SmevMessageRecord.findByStatusAndServiceAndRequestTime";
    public static final String QUERY_SELECT = "SmevMessageRecord.select";
    // Unique constraint, so a duplicate messageId is rejected by the database and findByMessageId
    // returns at most one row.
    @Column(unique = true)
    private String messageId;
    @Column
    @Enumerated(EnumType.STRING)
    private SmevStatusCode status;
    // Held as a full timestamp in the REQUESTTIME column, which lets the time-bounded query
    // compare both date and time of day.
    @Column(name="REQUESTTIME")
    @Temporal(TemporalType.TIMESTAMP)
    private Date time;
    @Column
    private String serviceCode;

    @Column
    @Enumerated(EnumType.STRING)
    private SchemeVersionCode schemeVersion;
    // The column is declared 4000 characters long; a longer errMsg may not fit when the row is
    // written.
    @Column(length = 4000)
    private String errMsg;
    // Response payload as a serial JDBC blob; it takes part in equals and hashCode through
    // SerialBlob's own equality.
    @Column
    private SerialBlob response;

    public SmevMessageRecord() {
    }


    // For a newly registered message: status, errMsg and response stay null, so the record matches
    // none of the status queries until setStatus is called.
    public SmevMessageRecord(String messageId, String serviceCode, Date time, SchemeVersionCode schemeVersion) {
        this.serviceCode = serviceCode;
        this.messageId = messageId;
        this.time = time;
        this.schemeVersion = schemeVersion;
    }

    // For a record that already carries a result: time and schemeVersion stay null, so neither the
    // time-bounded nor the scheme-version query returns it.
    public SmevMessageRecord(String messageId, String serviceCode, SmevStatusCode status, SerialBlob response) {
        this.serviceCode = serviceCode;
        this.messageId = messageId;
        this.status = status;
        this.response = response;
    }

    public String getMessageId() {
        return messageId;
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

    public String getServiceCode() {
        return serviceCode;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setStatus(SmevStatusCode status) {
        this.status = status;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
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

    public SerialBlob getResponse() {
        return response;
    }

    public void setResponse(SerialBlob response) {
        this.response = response;
    }

    @Override
    public boolean equals(Object o) {
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain SmevMessageRecord; the superclass check runs before any field of this class is
        // compared.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        SmevMessageRecord that = (SmevMessageRecord) o;
        return Objects.equals(messageId, that.messageId) &&
                Objects.equals(status, that.status) &&
                Objects.equals(time, that.time) &&
                Objects.equals(serviceCode, that.serviceCode) &&
                Objects.equals(schemeVersion, that.schemeVersion) &&
                Objects.equals(errMsg, that.errMsg) &&
                Objects.equals(response, that.response);
    }

    @Override
    public int hashCode() {
        // Built from every field that has a setter, so any setter call changes the hash; a record
        // must not be modified while it is held in a HashSet or used as a HashMap key.
        return Objects.hash(super.hashCode(), messageId, status, time, serviceCode, schemeVersion, errMsg, response);
    }
}
