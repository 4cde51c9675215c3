/*
 * Polls SMEV 3 queues in two directions: checkSmevQueuePool polls for answers to outgoing
 * requests, and checkSmevReceiveQueuePool polls for requests sent by other systems. Each method
 * walks the abonent names from TimersSettings and, for each name, runs a scheme 1.3 loop and then
 * a scheme 1.1 loop through the matching injected bean. Each loop repeats a single-poll call until
 * the bean reports an empty queue or the per-queue call limit is hit. A run of consecutive
 * failures that reaches its limit aborts the whole method and returns the last error text. After
 * polling, PROCESSED records whose time is too old are set to OUTDATE, and a null return means the
 * run was not aborted.
 */
package ru.welvatec.smev;

import jakarta.ejb.EJB;
import jakarta.ejb.Stateless;

import java.sql.Date;
import java.util.List;
import java.util.logging.Level;

import ru.welvatec.PbDateUtils;
import ru.welvatec.smev.Entity.SmevMessageRecord;
import ru.welvatec.smev.Entity.SmevReceivedRequestRecord;

/**
 * Функционал модуля "Запрос данных по технологии СМЭВ.3" через очереди
 */
@Stateless
public class SmevAsyncServiceImpl
        extends Smev
        implements SmevAsyncService {

    /**
     * Делегирование функционала работы с СМЭВ по схеме версии 1.1
     */
    @EJB(beanName = "SmevAsyncScheme11Service")
    protected SmevAsyncSchemeService ejbAsyncService11;

    /**
     * Делегирование функционала работы с СМЭВ по схеме версии 1.3
     */
    @EJB(beanName = "SmevAsyncScheme13Service")
    protected SmevAsyncSchemeService ejbAsyncService13;

    /**
     * {@inheritDoc}
     */
    @Override
    public String checkSmevQueuePool() {
        LOGGER.info("Старт опроса очереди СМЭВ.3.");
        
        // Caps calls per abonent and scheme; with a value of 5 a queue that never reports empty is
        // left after the fifth call, and a value of 0 or less still allows exactly one call.
        long queueMaxScorer = TimersSettings.getInstance().getSmev3OnePoolAmount();
        long queueScorer = 0;
        // errScorer is reset by a successful call only, not for a new queue or scheme.
        // errMaxScorer therefore caps the number of failed calls in a row across every abonent
        // and both schemes in one run.
        long errScorer = 0;
        // With a value of 3, three failed calls in a row end the method, even if they are spread
        // over two queues.
        long errMaxScorer = TimersSettings.getInstance().getSmev3OnePoolErrorScorer();
        // Holds the last failure message; it is returned only on abort or an outdate-check
        // failure, so failures followed by successes still end in a null result.
        String resError = null;
        Boolean smevEmptyPool;

        // пройдется по всем очередям из конфига
        for (String abonentName : TimersSettings.getInstance().getSmev3OnePoolAbonent()) {

            // проверяет очередь на исходящие сообщения схема 1.3
            if (!ejbMsgHelper.findMessageRecord(SmevStatusCode.PROCESSED, SchemeVersionCode.SHCEME_1_3).isEmpty()
                    || (config.getUsingStatusMessages() && !ejbMsgHelper.findReceivedMessageRecordByStatusAndScheme(
                            SmevStatusCode.ANSWER, SchemeVersionCode.SHCEME_1_3).isEmpty()) ) {

                // Scheme 1.3 is polled only when PROCESSED outgoing 1.3 records exist, or, with
                // status messages enabled, received 1.3 records in ANSWER status exist.
                LOGGER.info("Старт опроса очереди СМЭВ.3 по схеме 1.3 (" + abonentName + ")");
                // Reset for every abonent and scheme so each loop starts with a fresh call quota.
                smevEmptyPool = false;
                queueScorer = 0;
                do {
                    try {
                        // Incremented before the call, so failed calls also use up the quota.
                        queueScorer++;
                        // A true result means the bean found nothing more to fetch from this
                        // queue.
                        smevEmptyPool = ejbAsyncService13.handleOnePoolRequest(abonentName);
                        errScorer = 0;
                    } catch (Exception ex) {
                        errScorer++;
                        // After a failure smevEmptyPool keeps its earlier value, so the loop goes
                        // on unless one of the limits below is reached.
                        resError = ex.getMessage() == null ? "Неопознанная ошибка" : ex.getMessage();
                        LOGGER.log(Level.SEVERE,
                            String.format("Ошибка при отправке запроса ответа СМЭВ.3 (очередь %s): %s", abonentName, resError),
                                ex
                        );
                    }
                    // The quota check runs before the error check; with a quota of 10 and an error
                    // limit of 3, a third straight failure on call 10 ends only this queue, and
                    // the streak carries into the next loop.
                    if (smevEmptyPool || queueScorer >= queueMaxScorer) {
                        LOGGER.info("Опрос очереди СМЭВ.3 по схеме 1.3 (" + abonentName + ") завершен");
                        // Forces the do-while to end when the quota, not the bean, stopped the
                        // loop.
                        smevEmptyPool = true;
                    } else if (errScorer >= errMaxScorer) {
                        LOGGER.info(
                                String.format("Опрос очередей СМЭВ.3 прекращен. Остановка произошла на очереди %s. Общее количество полученных подряд ошибок = %s",
                                        abonentName, errScorer)
                        );
                        // Returning here skips the remaining abonents, the scheme 1.1 loop and the
                        // outdate check.
                        return resError;
                    } // заполняется если все сообщения в очереди опрошены
                } while (!smevEmptyPool);

            } // end if
            // проверяет очередь на исходящие сообщения схема 1.1.

            if (!ejbMsgHelper.findMessageRecord(SmevStatusCode.PROCESSED, SchemeVersionCode.SHCEME_1_1).isEmpty()
                    || !ejbMsgHelper.findMessageRecord(SmevStatusCode.PROCESSED, null).isEmpty()
                    || (config.getUsingStatusMessages() && !ejbMsgHelper.findReceivedMessageRecordByStatusAndScheme(
                            SmevStatusCode.ANSWER, SchemeVersionCode.SHCEME_1_1).isEmpty()) ) {
                // Besides scheme 1.1 records, PROCESSED records with a null scheme version also
                // start this loop.
                LOGGER.info("Старт опроса очереди СМЭВ.3 по схеме 1.1 (" + abonentName + ")");
                smevEmptyPool = false;
                queueScorer = 0;
                do {
                    try {
                        queueScorer++;
                        // Same loop rules as the scheme 1.3 loop, but calls go to the 1.1 bean.
                        smevEmptyPool = ejbAsyncService11.handleOnePoolRequest(abonentName);
                        errScorer = 0;
                    } catch (Exception ex) {
                        errScorer++;
                        resError = ex.getMessage() == null ? "Неопознанная ошибка" : ex.getMessage();
                        LOGGER.log(Level.SEVERE,
                                String.format("Ошибка при отправке запроса ответа СМЭВ.3 (очередь %s): %s", abonentName, resError),
                                ex
                        );
                    }
                    // The quota check again takes priority over the error limit.
                    if (smevEmptyPool || queueScorer >= queueMaxScorer) {
                        LOGGER.info("Опрос очереди СМЭВ.3 по схеме 1.1 (" + abonentName + ") завершен");
                        smevEmptyPool = true;
                    } else if (errScorer >= errMaxScorer) {
                        LOGGER.info(
                                String.format("Опрос очередей СМЭВ.3 прекращен. Остановка произошла на очереди %s. Общее количество полученных подряд ошибок = %s",
                                        abonentName, errScorer)
                        );
                        // Ends the whole method, so the outdate check does not run in this run.
                        return resError;
                    } // заполняется если все сообщения в очереди опрошены
                } while (!smevEmptyPool);

            } // end if

        } // end for

        // проверка на устаревание запросов --------------------
        try {
            LOGGER.info("Проверка устаревания запросов...");
            int countOldRequest = 0;

            // The one-argument lookup passes no scheme version, unlike the checks before the
            // polling loops.
            List<SmevMessageRecord> requestsProcessedStatus = ejbMsgHelper.findMessageRecord(SmevStatusCode.PROCESSED);
            Date daterequest;
            // The current time is read once, so every record in this pass is compared with the
            // same moment.
            Date now = new Date(PbDateUtils.obtainCurrentTime().getTime());
            for (SmevMessageRecord oneRequest : requestsProcessedStatus) {
                // Records without a time are never marked as outdated.
                daterequest = oneRequest.getTime() == null ? null : new Date(oneRequest.getTime().getTime());

                // A record is outdated only when PbDateUtils.diffDates(now, daterequest) is
                // strictly greater than 15; a result of exactly 15 leaves it PROCESSED.
                if (daterequest != null
                        && PbDateUtils.diffDates(now, daterequest) > 15L) {
                    SmevStatusCode status = SmevStatusCode.OUTDATE;
                    String errMsg = "Превышено время обработки запроса в СМЭВ. " + String.format(
                            "Запрос с id=%s устарел.", oneRequest.getMessageId());
                    // The text is cut to 3999 characters; errMsg is never null here, so only the
                    // length check matters.
                    if (errMsg != null && errMsg.length() > 3999) {
                        errMsg = errMsg.substring(0, 3999);
                    }
                    // The two trailing arguments are passed as null; only the status and message
                    // are set here.
                    ejbMsgHelper.updateMessageRecordNewTransaction(oneRequest.getMessageId(), status, errMsg, null, null);
                    // Counts only records whose update call returned without an exception.
                    countOldRequest++;
                }
            }
            LOGGER.info("Окончание устаревания запросов. Устарело - " + countOldRequest + " запросов.");
        } catch (Exception ex) {
            // Any exception stops the pass; records updated before it are not rolled back by this
            // method.
            resError = ex.getMessage() == null ? "Неопознанная ошибка" : ex.getMessage();
            LOGGER.log(Level.SEVERE,
                    String.format("Ошибка во время процесса устаревания запросов : %s", resError),
                    ex
            );
            return resError;
        }
        // --------------------------------------------------------------------

        LOGGER.info("Опрос очереди СМЭВ.3 завершен.");

        // Reached only when no loop was aborted and the outdate pass finished.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String checkSmevReceiveQueuePool() {
        LOGGER.info("Старт опроса очереди СМЭВ.3 на наличие запросов от других ИС.");

        // Incoming polling has its own per-queue call limit but shares the error limit setting
        // with outgoing polling.
        long queueMaxScorer = TimersSettings.getInstance().getSmev3ReceivePoolAmount();
        long queueScorer = 0;
        // As in outgoing polling, errScorer counts failed calls in a row over all abonents and both
        // schemes.
        long errScorer = 0;
        long errMaxScorer = TimersSettings.getInstance().getSmev3OnePoolErrorScorer();
        String resError = null;
        Boolean smevEmptyPool;

        // пройдется по всем очередям из конфига
        for (String abonentName : TimersSettings.getInstance().getSmev3ReceivePoolAbonent()) {
            // проверяет очередь на входящие сообщения схема 1.3
            if (TimersSettings.getInstance().isSmev3Receive13PoolActivity()) {
                // Unlike outgoing polling, the 1.3 loop depends only on the
                // isSmev3Receive13PoolActivity setting, not on any stored records.
                LOGGER.info("Старт опроса очереди СМЭВ.3 по схеме 1.3 (" + abonentName + ") на наличие запросов от других ИС");
                smevEmptyPool = false;
                queueScorer = 0;
                do {
                    try {
                        queueScorer++;
                        // A true result ends this queue's loop; an exception leaves smevEmptyPool
                        // false.
                        smevEmptyPool = ejbAsyncService13.handleReceivePoolRequest(abonentName);
                        errScorer = 0;
                    } catch (Exception ex) {
                        errScorer++;
                        resError = ex.getMessage() == null ? "Неопознанная ошибка" : ex.getMessage();
                        LOGGER.log(Level.SEVERE,
                                String.format("Ошибка при отправке запроса ответа СМЭВ.3 (очередь %s) на наличие запросов от других ИС: %s", abonentName, resError),
                                ex
                        );
                    }
                    // A quota of 1 gives one call per queue, whatever the bean returns.
                    if (smevEmptyPool || queueScorer >= queueMaxScorer) {
                        LOGGER.info("Опрос очереди СМЭВ.3 по схеме 1.3 (" + abonentName + ") на наличие запросов от других ИС завершен");
                        smevEmptyPool = true;
                    } else if (errScorer >= errMaxScorer) {
                        LOGGER.info(
                                String.format("Опрос очередей СМЭВ.3 на наличие запросов от других ИС прекращен. Остановка произошла на очереди %s. Общее количество полученных подряд ошибок = %s",
                                        abonentName, errScorer)
                        );
                        // Skips the remaining abonents, the scheme 1.1 loop and the outdate check
                        // for received requests.
                        return resError;
                    } // заполняется если все сообщения в очереди опрошены
                } while (!smevEmptyPool);

            } // end if

            // проверяет очередь на входящие сообщения схема 1.1.
            if (TimersSettings.getInstance().isSmev3ReceivePoolActivity()) {
                // The scheme 1.1 loop is controlled by a separate setting, so either scheme can be
                // switched off on its own.
                LOGGER.info("Старт опроса очереди СМЭВ.3 по схеме 1.1 (" + abonentName + ") на наличие запросов от других ИС");
                smevEmptyPool = false;
                queueScorer = 0;
                do {
                    try {
                        queueScorer++;
                        // Uses the same loop rules as the 1.3 loop, with calls going to the 1.1
                        // bean.
                        smevEmptyPool = ejbAsyncService11.handleReceivePoolRequest(abonentName);
                        errScorer = 0;
                    } catch (Exception ex) {
                        errScorer++;
                        resError = ex.getMessage() == null ? "Неопознанная ошибка" : ex.getMessage();
                        LOGGER.log(Level.SEVERE,
                                String.format("Ошибка при отправке запроса ответа СМЭВ.3 (очередь %s) на наличие запросов от других ИС: %s", abonentName, resError),
                                ex
                        );
                    }
                    if (smevEmptyPool || queueScorer >= queueMaxScorer) {
                        LOGGER.info("Опрос очереди СМЭВ.3 по схеме 1.1 (" + abonentName + ") на наличие запросов от других ИС завершен");
                        smevEmptyPool = true;
                    } else if (errScorer >= errMaxScorer) {
                        LOGGER.info(
                                String.format("Опрос очередей СМЭВ.3 на наличие запросов от других ИС прекращен. Остановка произошла на очереди %s. Общее количество полученных подряд ошибок = %s",
                                        abonentName, errScorer)
                        );
                        // The error streak counted here may include failures left over from the
                        // 1.3 loop or from earlier abonents.
                        return resError;
                    } // заполняется если все сообщения в очереди опрошены
                } while (!smevEmptyPool);

            } // end if
        } // end for

        // проверка на устаревание запросов --------------------
        try {
            LOGGER.info("Проверка устаревания запросов пришедших от других ИС ...");
            int countOldRequest = 0;

            // Only received requests in PROCESSED status are checked for age.
            List<SmevReceivedRequestRecord> requestsReceivedProcessedStatus = ejbMsgHelper.findReceivedMessageRecord(SmevStatusCode.PROCESSED);
            Date daterequest;
            for (SmevReceivedRequestRecord oneRequest : requestsReceivedProcessedStatus) {
                daterequest = oneRequest.getTime() == null ? null : new Date(oneRequest.getTime().getTime());
                // The current time is read again for each record, unlike the outgoing pass, which
                // reads it once.
                Date now = new Date(PbDateUtils.obtainCurrentTime().getTime());
                if (daterequest != null
                        && PbDateUtils.diffDates(now, daterequest) > 15L) {
                    SmevStatusCode status = SmevStatusCode.OUTDATE;
                    String errMsg = "Превышено время обработки запроса СМЭВ пришедшего от другой ИС. " + String.format(
                            "Запрос с id=%s устарел.", oneRequest.getMessageId());
                    if (errMsg != null && errMsg.length() > 3999) {
                        errMsg = errMsg.substring(0, 3999);
                    }
                    // The received-request update takes only the id, status and message.
                    ejbMsgHelper.updateMessageReceivedRecordNewTransaction(oneRequest.getMessageId(), status, errMsg);
                    countOldRequest++;
                }
            }
            LOGGER.info("Окончание устаревания запросов пришедших от других ИС. Устарело - " + countOldRequest + " запросов.");
        } catch (Exception ex) {
            resError = ex.getMessage() == null ? "Неопознанная ошибка" : ex.getMessage();
            // The exception object is not passed here, so this log entry has no stack trace,
            // unlike the other handlers.
            LOGGER.log(Level.SEVERE,
                    String.format("Ошибка во время процесса устаревания запросов пришедших от других ИС: %s", resError)
            );
            return resError;
        }
        // --------------------------------------------------------------------

        LOGGER.info("Опрос очереди СМЭВ.3 на наличие запросов от других ИС завершен.");

        // Null tells the caller the incoming run finished without an abort or an outdate-check
        // failure.
        return null;
    }
}
