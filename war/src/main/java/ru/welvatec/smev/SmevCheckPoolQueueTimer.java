/*
 * Runs a self-rescheduling watchdog timer that checks whether the SMEV queue-polling timers are
 * still running, and raises a stop flag in TimersSettings when they are not. init must run first:
 * it reads TimersSettings, stores the check interval and schedules the first check after the
 * longest active polling interval plus the allowed delay. Each timeout asks
 * CheckPoolQueueDataFacadeLocal about each active pool type and schedules the next single-action
 * timer only if every check passes. On a failed check or an exception it sets the stop flag and
 * stops rescheduling, which ends the chain.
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
 * With a singleton under a WRITE lock, the container serializes calls, so init and timeout never
 * run at the same time on this instance.
 */
@Singleton
@LocalBean
@Lock(LockType.WRITE)
public class SmevCheckPoolQueueTimer {

    @Resource
    private TimerService    timerService;
    @EJB
    private Config          config;
    @EJB
    private SmevAsyncService ejbSmev;
    @EJB
    private CheckPoolQueueDataFacadeLocal ejbCheckPoolQueue;
    
    private static final Logger LOGGER = Logger.getLogger(SmevCheckPoolQueueTimer.class.getName());
    
    private final String TIMER_NAME = "SmevCheckPoolQueueTimer";
    
    /**
     * Check period in milliseconds, set by init and reused by every timeout to schedule the next
     * run; it stays null if init returned early.
     */
    private Long poolInterval;
    /**
     * The timer is non-persistent, so it does not survive a server restart and init has to
     * schedule it again.
     */
    private final TimerConfig timerConfig = new TimerConfig(TIMER_NAME, false);

    public void init() {
        try {
            // No timer is created when the watchdog itself is disabled, or when none of the three
            // polling timers it watches is active.
            if (!TimersSettings.getInstance().isSmev3CheckQueuePoolActivity()) {
                return;
            }
            
            if (!TimersSettings.getInstance().isSmev3ReceivePoolActivity() &&
                !TimersSettings.getInstance().isSmev3Receive13PoolActivity() &&
                !TimersSettings.getInstance().isSmev3OnePoolActivity()) {
                return;
            }        
            
            LOGGER.info("Запуск дополнительного таймера проверки состояний таймеров опроса очередей СМЭВ...");
            
            poolInterval = TimersSettings.getInstance().getSmev3CheckQueuePoolInterval() * 1000L;        
        
            // The first check waits for the longest active polling interval plus the maximum
            // delay, in seconds. For example, a receive interval of 60, a one-pool interval of 90
            // and a delay of 30 give 90 + 30 = 120 s, or 120000 ms.
            Long startInterval = 0L;
            if (TimersSettings.getInstance().isSmev3ReceivePoolActivity() ||
                TimersSettings.getInstance().isSmev3Receive13PoolActivity()) {
                startInterval = TimersSettings.getInstance().getSmev3ReceivePoolInterval();
            }
            
            if (TimersSettings.getInstance().isSmev3OnePoolActivity() && 
                startInterval.compareTo(Long.valueOf(TimersSettings.getInstance().getSmev3OnePoolInterval())) < 0) {
                startInterval = TimersSettings.getInstance().getSmev3OnePoolInterval();
            }    
        
            startInterval += TimersSettings.getInstance().getSmev3CheckQueuePoolMaxDelay();
            startInterval *= 1000;
        
            LOGGER.info("Таймер проверки состояний таймеров опроса очередей СМЭВ будет запущен через " + startInterval / 1000 + " сек.");
            LOGGER.info("Интервал работы таймера проверки состояний таймеров опроса очередей СМЭВ: " + TimersSettings.getInstance().getSmev3CheckQueuePoolInterval() + " сек.");
            
            timerService.createSingleActionTimer(startInterval, timerConfig);        
            
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Ошибка при запуске таймера проверки состояний таймеров опроса очередей СМЭВ", ex);
        }
    }      
    
    @Timeout
    public void timeout(Timer timer) {

        // Each pool check passes when its pollers are inactive; otherwise the facade decides.
        // Because of short-circuiting, the SMEV_ONE_POOL query runs only if the receive check
        // passed.
        boolean checkPoolQueue;
        
        try {    
            checkPoolQueue = (!TimersSettings.getInstance().isSmev3ReceivePoolActivity() && !TimersSettings.getInstance().isSmev3Receive13PoolActivity()) || 
                ejbCheckPoolQueue.checkQueuePool(CheckPoolQueueData.QueuePoolType.SMEV_RECEIVE_QUEUE_POOL);

            checkPoolQueue = checkPoolQueue && (!TimersSettings.getInstance().isSmev3OnePoolActivity() || 
                ejbCheckPoolQueue.checkQueuePool(CheckPoolQueueData.QueuePoolType.SMEV_ONE_POOL));            

            if (!checkPoolQueue) {
                // The description is written only on the first stop, so a stop reason that is
                // already recorded is kept. The flag is set either way, and the return skips
                // rescheduling.
                if (!TimersSettings.getInstance().isSmev3StopByErrorLimit()) {
                    TimersSettings.getInstance().setSmev3StopByErrorDescription("С последнего опроса очереди СМЭВ прошло больше интервала опроса и допустимой задержки. Остановка произошла " + new Date() + ".");
                    LOGGER.severe("Опрос очередей СМЭВ прекращен: " + TimersSettings.getInstance().getSmev3StopByErrorDescription());
                }
                TimersSettings.getInstance().setSmev3StopByErrorLimit(true);                    
                return;
            }             
                
            // A fresh single-action timer is created after each successful check instead of a
            // repeating one, so skipping this call is all it takes to stop.
            timerService.createSingleActionTimer(poolInterval, timerConfig);             
        } catch (Exception ex) {
            // Any exception, including one from the facade, stops polling and overwrites the
            // description without checking the flag.
            TimersSettings.getInstance().setSmev3StopByErrorLimit(true);
            TimersSettings.getInstance().setSmev3StopByErrorDescription("Остановка произошла " + new Date() + ". Подробности доступны в логах за указанное время.");
            LOGGER.log(Level.SEVERE, "Опрос очередей СМЭВ прекращен. Ошибка в таймере опроса состояний обработчиков очередей запросов СМЭВ", ex);
        }              
    }        
}
