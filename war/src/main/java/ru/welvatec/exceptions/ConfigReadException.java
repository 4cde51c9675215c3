/*
 * Unchecked exception for missing or unreadable settings. Config throws it from loading, including
 * loads triggered by its getters.
 */
package ru.welvatec.exceptions;

/**
 * Ошибка чтения настроек.
 */
public class ConfigReadException extends RuntimeException {

    public ConfigReadException(String message) {
        super(message);
    }

    public ConfigReadException(String message, Throwable cause) {
        super(message, cause);
    }
}
