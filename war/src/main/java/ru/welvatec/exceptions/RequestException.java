/*
 * Unchecked JAX-RS exception whose HTTP response uses the given status; the message and cause are
 * kept on the exception.
 */
package ru.welvatec.exceptions;

import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.Response;

/**
 * Ошибка запроса: JAX-RS отвечает на неё переданным HTTP-статусом.
 */
public class RequestException extends WebApplicationException {

    public RequestException(Response.Status status, String message, Throwable cause) {
        super(message, cause, status);
    }
}
