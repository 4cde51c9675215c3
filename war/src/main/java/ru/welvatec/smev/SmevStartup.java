/*
 * Runs once at deployment as a startup singleton: it loads configuration, then initializes the
 * one-pool, receive and queue-check timers, and the files timer only when its system property
 * exists.
 */
package ru.welvatec.smev;

import jakarta.annotation.PostConstruct;
import jakarta.ejb.EJB;
import jakarta.ejb.Singleton;
import jakarta.ejb.Startup;

import ru.welvatec.smev3.files.SmevFilesTimer;

/**
 * Запуск коннектора при развёртывании: загрузка конфигурации и регистрация модулей, затем запуск
 * таймеров опроса очередей СМЭВ.
 */
@Singleton
@Startup
public class SmevStartup {

    @EJB
    private Config config;
    @EJB
    private SmevOnePoolTimer onePoolTimer;
    @EJB
    private SmevReceivePoolTimer receivePoolTimer;
    @EJB
    private SmevCheckPoolQueueTimer checkPoolQueueTimer;
    @EJB
    private SmevFilesTimer filesTimer;

    @PostConstruct
    public void start() {
        // An exception thrown here ends start before any timer is initialized.
        config.loadConfiguration();
        onePoolTimer.init();
        receivePoolTimer.init();
        checkPoolQueueTimer.init();
        // Обмен запросами через файлы, если задан файл его настроек
        if (System.getProperty("ru.welvatec.jsmev.files.config.location") != null)
            filesTimer.init();
    }
}
