/*
 * Immutable holder for one subscriber, built by Config from the settings: its name, its test-mode
 * flag and its loaded KeyBox.
 */
package ru.welvatec.smev;

import ru.welvatec.eds.KeyBox;

/**
 * Абонент СМЭВ: имя, признак тестового режима и ключи для подписи сообщений.
 */
public class Abonent {

    private final String name;
    private final boolean testMode;
    private final KeyBox keyBoxSmev;

    public Abonent(String name, boolean testMode, KeyBox keyBoxSmev) {
        this.name = name;
        this.testMode = testMode;
        this.keyBoxSmev = keyBoxSmev;
    }

    public String getName() {
        return name;
    }

    /**
     * В тестовом режиме сообщения в СМЭВ помечаются как тестовые.
     */
    public boolean isTestMode() {
        return testMode;
    }

    public KeyBox getKeyBoxSmev() {
        return keyBoxSmev;
    }
}
