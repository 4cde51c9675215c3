/*
 * Maps one row of the SMEV_FILES_EXCHANGE table, which pairs an external message identifier with a
 * unique message identifier and stores a status and an incoming flag with them. Two named queries
 * look rows up by message identifier or by status, and each filtered column has its own index.
 * Callers pass the QUERY_* constants to the persistence provider and bind the messageId or status
 * parameter.
 */
package ru.welvatec.smev.Entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Index;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;

import ru.welvatec.smev.SmevStatusCode;

@Entity
@Table(name = "SMEV_FILES_EXCHANGE",
        indexes = {
                @Index(name = "idx_smev_files_exchange_record_message_id",
                        columnList = "messageId"),
                @Index(name = "idx_smev_files_exchange_record_status",
                        columnList = "status"),
        })
@NamedQueries({
        // The annotation names come from the constants below, so both stay in step; the bound
        // parameter must be named exactly messageId or status.
        @NamedQuery(name=SmevFilesExchange.QUERY_FIND_BY_MESSAGE_ID,query = "SELECT u FROM SmevFilesExchange u WHERE u.messageId = :messageId"),
        @NamedQuery(name=SmevFilesExchange.QUERY_FIND_BY_STATUS,query = "SELECT u FROM SmevFilesExchange u WHERE u.status = :status"),
})
public class SmevFilesExchange extends BaseEntityWithId {
    private static final long serialVersionUID = 1L;

    public static final String QUERY_FIND_BY_MESSAGE_ID="SmevFilesExchange.findByMessageId";
    public static final String QUERY_FIND_BY_STATUS="SmevFilesExchange.findByStatus";

    @Column
    private String externalMessageId;
    // Unique constraint: inserting a second row with the same messageId fails once it reaches the
    // database, so findByMessageId yields at most one row.
    @Column(unique = true)
    private String messageId;
    // Stored as the constant's name, so renaming a SmevStatusCode constant makes rows already
    // saved under the old name fail to load.
    @Column
    @Enumerated(EnumType.STRING)
    private SmevStatusCode status;
    @Column (name="IS_INCOME")
    private boolean isIncome;

    public SmevFilesExchange(String externalMessageId, String messageId, SmevStatusCode status, boolean isIncome) {
        this.externalMessageId = externalMessageId;
        this.messageId = messageId;
        this.status = status;
        this.isIncome = isIncome;
    }

    // No-argument constructor that JPA needs to build instances when it loads rows.
    public SmevFilesExchange() {

    }

    public String getExternalMessageId() {
        return externalMessageId;
    }

    public void setExternalMessageId(String externalMessageId) {
        this.externalMessageId = externalMessageId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public SmevStatusCode getStatus() {
        return status;
    }

    public void setStatus(SmevStatusCode status) {
        this.status = status;
    }

    public boolean isIncome() {
        return isIncome;
    }

    public void setIncome(boolean income) {
        isIncome = income;
    }
}
