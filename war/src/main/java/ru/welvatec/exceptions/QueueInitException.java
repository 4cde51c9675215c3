package ru.welvatec.exceptions;

/**
 * Ошибка инициализации очереди обмена.
 */
public class QueueInitException extends Exception {
}
