/*
 * Status values stored in message records and used by the SmevMessageRecordFacade lookups.
 */
package ru.welvatec.smev;

/**
 * Статус записи о сообщении; имена совпадают с SmevStatusType.
 */
public enum SmevStatusCode {
    PROCESSED,
    ERROR,
    COMPLETED,
    OUTDATE,
    WAIT_GETTING,
    ANSWER
}
