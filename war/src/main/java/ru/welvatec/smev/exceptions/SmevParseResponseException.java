/*
 * Checked exception for failures reading an SMEV reply, with constructors for a message, a cause,
 * or both.
 */
package ru.welvatec.smev.exceptions;

/**
 * Ошибка разбора ответа СМЭВ.
 */
public class SmevParseResponseException extends Exception {

    public SmevParseResponseException(String message) {
        super(message);
    }

    public SmevParseResponseException(String message, Throwable cause) {
        super(message, cause);
    }

    public SmevParseResponseException(Throwable cause) {
        super(cause);
    }
}
