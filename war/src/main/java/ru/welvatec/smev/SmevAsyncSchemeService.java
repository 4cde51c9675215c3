package ru.welvatec.smev;

import jakarta.ejb.Local;
import jakarta.xml.soap.SOAPException;

import ru.welvatec.smev.exceptions.SmevExchangeException;
import ru.welvatec.smev.exceptions.SmevParseResponseException;

/**
 * Обработка одного сообщения очереди СМЭВ по одной версии схемы.
 */
@Local
public interface SmevAsyncSchemeService {

    /**
     * Получение одного ответа (GetResponse) для абонента
     *
     * @return true, если очередь пуста
     */
    Boolean handleOnePoolRequest(String abonentName) throws SmevExchangeException, SmevParseResponseException;

    /**
     * Получение одного входящего запроса (GetRequest) для абонента
     *
     * @return true, если очередь пуста
     */
    Boolean handleReceivePoolRequest(String abonentName) throws SmevExchangeException, SmevParseResponseException, SOAPException;
}
