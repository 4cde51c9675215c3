/*
 * Checked exception for request preparation failures that carries a message only.
 */
package ru.welvatec.smev.exceptions;

/**
 * Ошибка подготовки запроса в СМЭВ.
 */
public class SmevPrepareRequestException extends Exception {

    public SmevPrepareRequestException(String message) {
        super(message);
    }
}
