package ru.welvatec.smev;

import jakarta.ejb.Local;

/**
 * Опрос очередей СМЭВ.3 таймерами.
 */
@Local
public interface SmevAsyncService {

    /**
     * Опрос очереди ответов на исходящие запросы и устаревание запросов
     *
     * @return описание ошибки, остановившей опрос, или null
     */
    String checkSmevQueuePool();

    /**
     * Опрос очереди запросов от других ИС и устаревание полученных запросов
     *
     * @return описание ошибки, остановившей опрос, или null
     */
    String checkSmevReceiveQueuePool();
}
