package ru.welvatec.smev;

import ru.gosuslugi.smev3.ver_1_1.GetResponseResponse;
import ru.welvatec.smev.exceptions.SmevExchangeException;

/**
 * Обмен со СМЭВ.
 */
public interface SmevInt {

    /**
     * Статус ответа по содержимому сервиса (схема 1.1); null, если содержимое статуса не задаёт.
     */
    SmevStatusCode checkGetResponseStatusByService(GetResponseResponse response) throws SmevExchangeException;

    /**
     * Статус ответа по содержимому сервиса (схема 1.3); null, если содержимое статуса не задаёт.
     */
    SmevStatusCode checkGetResponseStatusByService(ru.gosuslugi.smev3.ver_1_3.GetResponseResponse response) throws SmevExchangeException;
}
