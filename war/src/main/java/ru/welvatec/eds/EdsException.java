/*
 * Checked exception for failures in signing, verifying or loading keys; it keeps the underlying
 * cause when one is given.
 */
package ru.welvatec.eds;

/**
 * Ошибка подписи или проверки ЭП.
 */
public class EdsException extends Exception {

    private static final long serialVersionUID = 1L;

    public EdsException(String message) {
        super(message);
    }

    public EdsException(String message, Throwable cause) {
        super(message, cause);
    }
}
