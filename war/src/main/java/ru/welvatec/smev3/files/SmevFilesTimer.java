/*
 * Runs a non-persistent EJB interval timer that exchanges requests through directories. On each
 * tick request files are parsed, sent through the inherited sendOutcomeRequest and moved to the
 * processed directory. Afterwards, exchanges in PROCESSED state whose message record reached
 * COMPLETED get their response written to the responses directory and are marked COMPLETED. Every
 * failure goes through addError into the shared TimerFilesSettings error list, and once that list
 * outgrows the configured maximum the timer cancels itself; init must run first, since it loads
 * FilesConfig and creates the timer.
 */
package ru.welvatec.smev3.files;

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

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

import ru.welvatec.smev.Entity.SmevFilesExchange;
import ru.welvatec.smev.Entity.SmevMessageRecord;
import ru.welvatec.smev.Smev;
import ru.welvatec.smev.SmevStatusCode;

/**
 * Таймер обмена запросами через файлы: отправляет в СМЭВ файлы запросов из каталога исходящих
 * запросов, переносит их в каталог обработанных и записывает полученные ответы в каталог ответов
 * под именем файла запроса. Write lock: init, timeout и stopTimer не выполняются одновременно.
 */
@Singleton
@LocalBean
@Lock(LockType.WRITE)
public class SmevFilesTimer extends Smev {

    private static final Logger LOGGER = Logger.getLogger(SmevFilesTimer.class.getName());
    private static final String TIMER_NAME = "SmevFilesTimer";

    @Resource
    private TimerService timerService;
    @EJB
    private FilesConfig filesConfig;

    /**
     * Non-persistent timer whose info is TIMER_NAME; stopTimer finds timers by that info, and
     * since a non-persistent timer does not survive a server restart, init has to be called again
     * after one.
     */
    private final TimerConfig timerConfig = new TimerConfig(TIMER_NAME, false);

    /**
     * Перезачитывает настройки и запускает таймер с заданным в них интервалом.
     */
    public void init() {
        try {
            filesConfig.loadConfiguration();
            // The setting is in seconds: 60 gives 60000 ms, used both as the first delay and as
            // the period.
            long interval = TimerFilesSettings.getInstance().getSmevFilesTimerInterval() * 1000L;
            LOGGER.info("Запуск таймера обмена запросами через файлы, интервал " + TimerFilesSettings.getInstance().getSmevFilesTimerInterval() + " сек.");
            // Each call creates another timer with the same info, so stopTimer cancels every one
            // of them.
            timerService.createIntervalTimer(interval, interval, timerConfig);
            // The stopped flag is cleared only after the timer exists, so a failure while loading
            // settings or creating the timer leaves it true.
            TimerFilesSettings.getInstance().setTimerStopped(false);
        } catch (Exception ex) {
            addError("Ошибка при запуске таймера обмена запросами через файлы", ex);
        }
    }

    @Timeout
    public void timeout(Timer timer) {
        try {
            // Both steps share one try, so an exception escaping sendRequestFiles, such as an
            // unreadable outgoing directory, skips writing responses on that tick.
            sendRequestFiles();
            writeResponseFiles();
        } catch (Exception ex) {
            addError("Ошибка обмена запросами через файлы", ex);
        }
        // The size of the whole list is compared, not a per-tick count: with a maximum of 5 the
        // timer stops once the list holds 6 entries.
        if (TimerFilesSettings.getInstance().getErrors().size() > TimerFilesSettings.getInstance().getMaxCountErrors()) {
            LOGGER.severe("Обмен запросами через файлы прекращен: превышено число ошибок");
            // A direct call on this instance, so it runs within the current locked timeout call
            // without passing through the container.
            stopTimer();
        }
    }

    public void stopTimer() {
        try {
            for (Timer timer : timerService.getTimers()) {
                if (TIMER_NAME.equals(timer.getInfo())) {
                    LOGGER.info("Остановлен таймер " + TIMER_NAME);
                    timer.cancel();
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Ошибка при остановке таймера обмена запросами через файлы", ex);
        }
        // Set even if cancelling failed, so the flag records a stop request rather than a
        // confirmed cancellation.
        TimerFilesSettings.getInstance().setTimerStopped(true);
    }

    /**
     * Каждый файл запроса отправляется в СМЭВ (идентификатор обмена - имя файла) и переносится в
     * каталог обработанных; файл, который не удалось отправить, остаётся на месте.
     */
    private void sendRequestFiles() throws IOException {
        // Namespace-aware parsing keeps the request's element namespaces on the element passed to
        // sendOutcomeRequest.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        try (DirectoryStream<Path> files = Files.newDirectoryStream(filesConfig.getPathToOutcomeRequests())) {
            for (Path file : files) {
                if (!Files.isRegularFile(file))
                    continue;
                String fileName = file.getFileName().toString();
                try {
                    Element element = factory.newDocumentBuilder().parse(file.toFile()).getDocumentElement();
                    // The file name is passed as the exchange identifier; writeResponseFiles later
                    // names the response file after getExternalMessageId.
                    sendOutcomeRequest(element, filesConfig.getAbonentName(), fileName);
                    // The move happens only after a successful send, so a file that fails to parse
                    // or send stays in the outgoing directory and is tried again next tick;
                    // REPLACE_EXISTING overwrites a processed file of the same name.
                    Files.move(file, filesConfig.getPathToOutcomeProcessedRequests().resolve(fileName), StandardCopyOption.REPLACE_EXISTING);
                    LOGGER.info("Файл запроса " + fileName + " отправлен в СМЭВ");
                } catch (Exception ex) {
                    addError("Ошибка при отправке файла запроса " + fileName, ex);
                }
            }
        }
    }

    /**
     * Ответ на отправленный запрос записывается, когда запись сообщения получила статус COMPLETED.
     */
    private void writeResponseFiles() {
        // Exchanges still in PROCESSED are checked again on every tick until their message record
        // reaches COMPLETED.
        for (SmevFilesExchange exchange : ejbMsgHelper.findSmevFilesExchangeRecord(SmevStatusCode.PROCESSED)) {
            try {
                SmevMessageRecord record = ejbMsgHelper.findMessageRecord(exchange.getMessageId());
                if (record != null && SmevStatusCode.COMPLETED == record.getStatus()) {
                    Path file = filesConfig.getPathToOutcomeResponses().resolve(exchange.getExternalMessageId());
                    // The response object is written by a default identity transformer straight
                    // into the file, overwriting any file of that name.
                    TransformerFactory.newInstance().newTransformer().transform(
                            new DOMSource(ejbMsgHelper.prepareResponseObject(record)), new StreamResult(file.toFile()));
                    // Marking the exchange COMPLETED in its own transaction takes it out of the
                    // PROCESSED query, so later ticks skip it.
                    ejbMsgHelper.updateSmevFilesExchangeNewTransaction(exchange.getExternalMessageId(), SmevStatusCode.COMPLETED);
                    LOGGER.info("Ответ на запрос " + exchange.getExternalMessageId() + " записан в файл " + file);
                }
            } catch (Exception ex) {
                addError("Ошибка при записи ответа на запрос " + exchange.getExternalMessageId(), ex);
            }
        }
    }

    private void addError(String description, Exception ex) {
        LOGGER.log(Level.SEVERE, description, ex);
        // Each entry is the current date, the description and the exception message; this is the
        // list timeout compares with the maximum.
        TimerFilesSettings.getInstance().getErrors().add(new Date() + " " + description + ": " + ex.getMessage());
    }
}
