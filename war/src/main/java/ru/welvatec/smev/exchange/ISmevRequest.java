package ru.welvatec.smev.exchange;

import java.util.List;

import ru.welvatec.smev.Abonent;

/**
 * Запрос в СМЭВ, построенный из данных абонента.
 *
 * @param <T> данные запроса абонента
 */
public interface ISmevRequest<T> {

    /**
     * Идентификатор абонента из данных запроса; null, если не указан
     */
    String extractAbonentId(T requestData);

    /**
     * Код маршрутизации из данных запроса; null, если не указан
     */
    String extractRoutingCode(T requestData);

    /**
     * Строит запрос в СМЭВ для абонента
     */
    void createSmevRequest(Abonent abonent, T requestData) throws Exception;

    /**
     * Построенный запрос в СМЭВ
     */
    Object getSmevRequest();

    /**
     * Абонент, для которого построен запрос
     */
    Abonent getAbonent();

    /**
     * Классы JAXB-контекста запроса
     */
    Class[] getJaxbContextRequest();

    /**
     * Идентификаторы элементов, которые надо дополнительно подписать
     */
    List<String> elemsToSign();
}
