/*
 * Holds one process-wide set of polling-timer settings, reached through getInstance and created
 * eagerly with the class. Each field is volatile, so a write from one thread is seen by later
 * reads in others, but fields are written one at a time: a reader may see a new interval next to
 * an old amount while they are being refilled. Until the setters run, flags are false, numbers are
 * zero and the abonent lists are empty. The list getters return the stored list itself, so a
 * change made through one is seen by every reader.
 */
package ru.welvatec.smev;

import java.util.ArrayList;
import java.util.List;

/**
 * Настройки таймеров опроса очередей СМЭВ.3 (заполняет Config) и признак их остановки по ошибке.
 * Интервалы и задержки в секундах.
 */
public class TimersSettings {

    /**
     * Built during class initialization, which the JVM runs once, so no lazy locking is needed.
     */
    private static final TimersSettings INSTANCE = new TimersSettings();

    private volatile boolean smev3OnePoolActivity;
    private volatile long smev3OnePoolInterval;
    private volatile long smev3OnePoolAmount;
    private volatile long smev3OnePoolErrorScorer;
    /**
     * Starts as an empty list rather than null; the setter may replace it with any list, null
     * included.
     */
    private volatile List<String> smev3OnePoolAbonent = new ArrayList<>();

    private volatile boolean smev3ReceivePoolActivity;
    /**
     * Only the activity flag is kept per scheme; there is a single receive interval, amount and
     * abonent list.
     */
    private volatile boolean smev3Receive13PoolActivity;
    private volatile long smev3ReceivePoolInterval;
    private volatile long smev3ReceivePoolAmount;
    private volatile List<String> smev3ReceivePoolAbonent = new ArrayList<>();

    private volatile boolean smev3CheckQueuePoolActivity;
    private volatile long smev3CheckQueuePoolInterval;
    /**
     * Zero until set, which allows no delay beyond the interval.
     */
    private volatile long smev3CheckQueuePoolMaxDelay;

    /**
     * The flag and its description are separate volatile writes, so a reader may see one updated
     * without the other.
     */
    private volatile boolean smev3StopByErrorLimit;
    private volatile String smev3StopByErrorDescription;

    /**
     * Private so that getInstance stays the only way to reach the settings.
     */
    private TimersSettings() {
    }

    public static TimersSettings getInstance() {
        return INSTANCE;
    }

    public boolean isSmev3OnePoolActivity() {
        return smev3OnePoolActivity;
    }

    public void setSmev3OnePoolActivity(boolean smev3OnePoolActivity) {
        this.smev3OnePoolActivity = smev3OnePoolActivity;
    }

    public long getSmev3OnePoolInterval() {
        return smev3OnePoolInterval;
    }

    public void setSmev3OnePoolInterval(long smev3OnePoolInterval) {
        this.smev3OnePoolInterval = smev3OnePoolInterval;
    }

    /**
     * Наибольшее число обращений к одной очереди за один опрос
     */
    public long getSmev3OnePoolAmount() {
        return smev3OnePoolAmount;
    }

    public void setSmev3OnePoolAmount(long smev3OnePoolAmount) {
        this.smev3OnePoolAmount = smev3OnePoolAmount;
    }

    /**
     * Число ошибок обмена за один опрос, после которого опрос останавливается
     */
    public long getSmev3OnePoolErrorScorer() {
        return smev3OnePoolErrorScorer;
    }

    public void setSmev3OnePoolErrorScorer(long smev3OnePoolErrorScorer) {
        this.smev3OnePoolErrorScorer = smev3OnePoolErrorScorer;
    }

    public List<String> getSmev3OnePoolAbonent() {
        return smev3OnePoolAbonent;
    }

    public void setSmev3OnePoolAbonent(List<String> smev3OnePoolAbonent) {
        // Stores the reference as passed, so later changes to the caller's list show through the
        // getter.
        this.smev3OnePoolAbonent = smev3OnePoolAbonent;
    }

    /**
     * Приём входящих запросов по схеме 1.1
     */
    public boolean isSmev3ReceivePoolActivity() {
        return smev3ReceivePoolActivity;
    }

    public void setSmev3ReceivePoolActivity(boolean smev3ReceivePoolActivity) {
        this.smev3ReceivePoolActivity = smev3ReceivePoolActivity;
    }

    /**
     * Приём входящих запросов по схеме 1.3
     */
    public boolean isSmev3Receive13PoolActivity() {
        return smev3Receive13PoolActivity;
    }

    public void setSmev3Receive13PoolActivity(boolean smev3Receive13PoolActivity) {
        this.smev3Receive13PoolActivity = smev3Receive13PoolActivity;
    }

    public long getSmev3ReceivePoolInterval() {
        return smev3ReceivePoolInterval;
    }

    public void setSmev3ReceivePoolInterval(long smev3ReceivePoolInterval) {
        this.smev3ReceivePoolInterval = smev3ReceivePoolInterval;
    }

    public long getSmev3ReceivePoolAmount() {
        return smev3ReceivePoolAmount;
    }

    public void setSmev3ReceivePoolAmount(long smev3ReceivePoolAmount) {
        this.smev3ReceivePoolAmount = smev3ReceivePoolAmount;
    }

    public List<String> getSmev3ReceivePoolAbonent() {
        return smev3ReceivePoolAbonent;
    }

    public void setSmev3ReceivePoolAbonent(List<String> smev3ReceivePoolAbonent) {
        this.smev3ReceivePoolAbonent = smev3ReceivePoolAbonent;
    }

    public boolean isSmev3CheckQueuePoolActivity() {
        return smev3CheckQueuePoolActivity;
    }

    public void setSmev3CheckQueuePoolActivity(boolean smev3CheckQueuePoolActivity) {
        this.smev3CheckQueuePoolActivity = smev3CheckQueuePoolActivity;
    }

    public long getSmev3CheckQueuePoolInterval() {
        return smev3CheckQueuePoolInterval;
    }

    public void setSmev3CheckQueuePoolInterval(long smev3CheckQueuePoolInterval) {
        this.smev3CheckQueuePoolInterval = smev3CheckQueuePoolInterval;
    }

    /**
     * Допустимая задержка очередного опроса сверх его интервала
     */
    public long getSmev3CheckQueuePoolMaxDelay() {
        return smev3CheckQueuePoolMaxDelay;
    }

    public void setSmev3CheckQueuePoolMaxDelay(long smev3CheckQueuePoolMaxDelay) {
        this.smev3CheckQueuePoolMaxDelay = smev3CheckQueuePoolMaxDelay;
    }

    public boolean isSmev3StopByErrorLimit() {
        return smev3StopByErrorLimit;
    }

    public void setSmev3StopByErrorLimit(boolean smev3StopByErrorLimit) {
        this.smev3StopByErrorLimit = smev3StopByErrorLimit;
    }

    public String getSmev3StopByErrorDescription() {
        return smev3StopByErrorDescription;
    }

    /**
     * Set independently of the flag, so it may still hold an earlier text after the flag is
     * cleared.
     */
    public void setSmev3StopByErrorDescription(String smev3StopByErrorDescription) {
        this.smev3StopByErrorDescription = smev3StopByErrorDescription;
    }
}
