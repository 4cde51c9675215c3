/*
 * Runs a second self-re-arming, non-persistent EJB timer that polls the SMEV 3 queue of incoming
 * requests through SmevAsyncService.checkSmevReceiveQueuePool. It starts when either of two
 * receive activity flags in TimersSettings is on, and uses its own receive interval. Each tick
 * records the poll attempt and calls the check, then schedules the next tick only on success. It
 * reads and writes the same stop flag and description as SmevOnePoolTimer, so an error in either
 * timer stops both.
 */
package ru.welvatec.smev;

import jakarta.annotation.Resource;
import jakarta.ejb.EJB;
import jakarta.ejb.LocalBean;
import jakarta.ejb.Lock;
import jakarta.ejb.LockType;
import jakarta.ejb.Singleton;
import jakarta.ejb.Timeout;
import jakarta.ejb.Timer;
import jakarta.ejb.TimerConfig;
import jakarta.ejb.TimerService;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import ru.welvatec.smev.Entity.CheckPoolQueueData;
import ru.welvatec.smev.dao.CheckPoolQueueDataFacadeLocal;

/**
 * The container serializes every call under the WRITE lock, which keeps poolInterval and the timer
 * re-creation consistent between init, timeout and stopTimer.
 */
@Singleton
@LocalBean
@Lock(LockType.WRITE)
public class SmevReceivePoolTimer {

    @Resource
    private TimerService timerService;
    @EJB
    private Config config;
    @EJB
    private SmevAsyncService ejbSmev;
    @EJB
    private CheckPoolQueueDataFacadeLocal ejbCheckPoolQueue;

    private static final Logger LOGGER = Logger.getLogger(SmevReceivePoolTimer.class.getName());
    private final String TIMER_NAME = "SmevReceivePoolTimer";
    /**
     * Milliseconds between ticks. Only init assigns it, and every later re-arm in timeout reuses
     * the value.
     */
    private Long poolInterval;

    /**
     * TIMER_NAME as info lets stopTimer find this timer, and non-persistent means it is lost on
     * restart until init runs again.
     */
    private final TimerConfig timerConfig = new TimerConfig(TIMER_NAME, false);

    public void init() {
        try {
            // One shared interval serves both activity flags, so enabling either one starts the
            // same timer.
            if (TimersSettings.getInstance().isSmev3ReceivePoolActivity() ||
                    TimersSettings.getInstance().isSmev3Receive13PoolActivity()) {
                LOGGER.info("Запуск дополнительного таймера опроса единой очереди СМЭВ.3...");
                // Seconds from settings are converted to milliseconds in long arithmetic, e.g. 15
                // gives 15000.
                poolInterval = TimersSettings.getInstance().getSmev3ReceivePoolInterval() * 1000L;
                LOGGER.info("Интервал работы таймера опроса единой очереди СМЭВ3: " + TimersSettings.getInstance().getSmev3ReceivePoolInterval() + " сек.");
                timerService.createSingleActionTimer(poolInterval, timerConfig);
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Ошибка при запуске таймера опроса единой очереди СМЭВ.3", ex);
        }
    }

    /**
     * Each expiry is a one-shot event, and the chain continues only through the
     * createSingleActionTimer call in the success branch.
     */
    @Timeout
    public void timeout(Timer timer) {

        try {
            //Запишем данные о текущей попытке обработки единой очереди входящих запросов СМЭВ3
            ejbCheckPoolQueue.updateOrCreatePollRecordNewTransaction(CheckPoolQueueData.QueuePoolType.SMEV_RECEIVE_QUEUE_POOL);

            // If the flag is already set, from this timer or the single-queue timer, the tick only
            // logs and does not re-arm.
            if (!TimersSettings.getInstance().isSmev3StopByErrorLimit()) {

                //Функция возвращает описание возникшей ошибки, если оно есть в случае неудачи
                String err = ejbSmev.checkSmevReceiveQueuePool();
                // A returned string means the check failed. Storing it as the stop description and
                // not re-arming ends this polling chain.
                if (err != null) {
                    TimersSettings.getInstance().setSmev3StopByErrorLimit(true);
                    TimersSettings.getInstance().setSmev3StopByErrorDescription(err);
                    LOGGER.severe("Опрос единой очереди СМЭВ.3 прекращен. Ошибка в обработчике единой очереди входящих запросов СМЭВ.3: " + err);
                }
                else {
                    //Перезапускаем одноразовый таймер на следующий интервал
                    timerService.createSingleActionTimer(poolInterval, timerConfig);
                }
            } else {
                LOGGER.log(Level.SEVERE, "Опрос единой очереди СМЭВ.3 прекращен. Ошибка в обработчике единой очереди входящих запросов СМЭВ.3");
            }
        } catch (Exception ex) {
            // Exceptions halt polling the same way, recording the current time so the matching log
            // entries can be found.
            TimersSettings.getInstance().setSmev3StopByErrorLimit(true);
            TimersSettings.getInstance().setSmev3StopByErrorDescription("Остановка произошла " + new Date() + ". Подробности доступны в логах за указанное время.");
            LOGGER.log(Level.SEVERE, "Опрос единой очереди СМЭВ.3 прекращен. Ошибка в обработчике единой очереди входящих запросов СМЭВ.3", ex);
        }
    }

    /**
     * Stops the pending tick by cancelling the first timer whose info equals TIMER_NAME. Errors
     * are logged rather than thrown.
     */
    public void stopTimer() {
        try {
            for (Timer timer : timerService.getTimers()) {
                if (timer.getInfo().equals(TIMER_NAME)) {
                    LOGGER.info("Остановлен таймер " + TIMER_NAME);
                    timer.cancel();
                    break;
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Ошибка в процессе оставноки обработчика единой очереди СМЭВ.3", ex);
        }

    }
}
