/*
 * Checked exception for SMEV exchange failures, which can carry a fault code.
 */
package ru.welvatec.smev.exceptions;

/**
 * Ошибка обмена со СМЭВ.
 */
public class SmevExchangeException extends Exception {

    /**
     * Код SOAP Fault, если СМЭВ ответил ошибкой.
     */
    private String faultCode;

    public SmevExchangeException(String message) {
        super(message);
    }

    public SmevExchangeException(String message, Throwable cause) {
        super(message, cause);
    }

    public SmevExchangeException(Throwable cause) {
        super(cause);
    }

    /**
     * The only constructor that sets faultCode, so the others leave it null; a literal null second
     * argument is ambiguous with the cause overload.
     */
    public SmevExchangeException(String message, String faultCode) {
        super(message);
        this.faultCode = faultCode;
    }

    public String getFaultCode() {
        return faultCode;
    }
}
