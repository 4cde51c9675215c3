package ru.welvatec.smev.ver1_3;

import jakarta.ejb.Local;
import jakarta.xml.soap.SOAPMessage;

import java.util.Map;

import org.w3c.dom.Document;

import ru.gosuslugi.smev3.ver_1_3.GetRequestResponse;
import ru.gosuslugi.smev3.ver_1_3.GetResponseResponse;
import ru.welvatec.smev.SmevInt;
import ru.welvatec.smev.exceptions.SmevExchangeException;

/**
 * Разбор полученных по схеме 1.3 сообщений: обработчик статуса ответа и вложения.
 */
@Local
public interface SmevMessageHelperScheme13Int {

    /**
     * Сервис, который определяет статус ответа по его содержимому
     */
    SmevInt obtainServiceByResponse(GetResponseResponse response);

    /**
     * Вложения ответа по именам
     */
    Map<String, byte[]> prepareMapAttachment(GetResponseResponse response, SOAPMessage soapMessage, Document docResponse,
            Boolean testMode) throws SmevExchangeException;

    /**
     * Вложения полученного запроса по именам
     */
    Map<String, byte[]> prepareMapAttachment(GetRequestResponse requestResponse, SOAPMessage soapMessage,
            Document docResponse, Boolean testMode) throws SmevExchangeException;
}
