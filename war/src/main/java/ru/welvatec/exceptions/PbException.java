/*
 * Checked exception that carries only a message, with no cause.
 */
package ru.welvatec.exceptions;

/**
 * Ошибка прикладной логики коннектора.
 */
public class PbException extends Exception {

    public PbException(String message) {
        super(message);
    }
}
