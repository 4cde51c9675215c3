package ru.welvatec.smev;

import java.util.List;

/**
 * Модуль приёма входящих запросов СМЭВ.
 */
public interface SmevReceive {

    /**
     * Пространства имён запросов, которые обрабатывает модуль
     */
    List<String> availableURNs();
}
