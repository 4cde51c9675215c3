/*
 * Holds one process-wide instance with the file-exchange timer settings, its stopped flag and the
 * error list shared by SmevFilesTimer and whoever reads it.
 */
package ru.welvatec.smev3.files;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Настройки таймера обмена запросами через файлы (заполняет FilesConfig), его состояние и список
 * ошибок. Интервал в секундах.
 */
public class TimerFilesSettings {

    private static final TimerFilesSettings INSTANCE = new TimerFilesSettings();

    /**
     * Volatile fields make values set by one thread, such as a settings load, visible to the timer
     * thread without locking.
     */
    private volatile long smevFilesTimerInterval;
    private volatile int maxCountErrors;
    // Таймер считается остановленным, пока его не запустил init.
    private volatile boolean timerStopped = true;
    /**
     * Copy-on-write list: callers add to it directly through getErrors, and readers can iterate
     * while the timer appends without ConcurrentModificationException.
     */
    private final List<String> errors = new CopyOnWriteArrayList<>();

    private TimerFilesSettings() {
    }

    public static TimerFilesSettings getInstance() {
        return INSTANCE;
    }

    public long getSmevFilesTimerInterval() {
        return smevFilesTimerInterval;
    }

    public void setSmevFilesTimerInterval(long smevFilesTimerInterval) {
        this.smevFilesTimerInterval = smevFilesTimerInterval;
    }

    /**
     * Число ошибок, после превышения которого таймер останавливается
     */
    public int getMaxCountErrors() {
        return maxCountErrors;
    }

    public void setMaxCountErrors(int maxCountErrors) {
        this.maxCountErrors = maxCountErrors;
    }

    public boolean isTimerStopped() {
        return timerStopped;
    }

    public void setTimerStopped(boolean timerStopped) {
        this.timerStopped = timerStopped;
    }

    public List<String> getErrors() {
        return errors;
    }
}
