package ru.welvatec.smev.exchange;

import ru.welvatec.abonent.error_v1.ErrorCodeEnum;

/**
 * Ответ абоненту, построенный из ответа СМЭВ.
 *
 * @param <R> ответ абоненту
 */
public interface ISmevResponse<R> {

    /**
     * Ответ абоненту с ошибкой
     */
    R buildError(ErrorCodeEnum code, String errorDescription, String data);

    /**
     * Классы JAXB-контекста ответа СМЭВ
     */
    Class[] getJaxbContextResponse();

    /**
     * Ответ абоненту из разобранного ответа СМЭВ
     */
    R parseResponse(Object smevResponse) throws Exception;
}
