/*
 * Reads the connector's properties file and exposes the values through getters. Each getter calls
 * ensureLoaded, so the first access loads the file if loadConfiguration has not yet run. Loading
 * parses scalar settings with defaults, builds a KeyBox and an Abonent for each listed subscriber,
 * writes timer settings into the TimersSettings singleton, and collects namespaces from every
 * injected SmevOutcome and SmevReceive bean. A missing required value, an unreadable file or a key
 * problem aborts with ConfigReadException and leaves loaded false, so a later call retries.
 * Malformed numbers escape as NumberFormatException.
 */
package ru.welvatec.smev;

import jakarta.ejb.LocalBean;
import jakarta.ejb.Singleton;
import jakarta.enterprise.inject.Any;
import jakarta.enterprise.inject.Instance;
import jakarta.inject.Inject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

import ru.welvatec.eds.EdsException;
import ru.welvatec.eds.KeyBox;
import ru.welvatec.exceptions.ConfigReadException;

/**
 * Настройки коннектора СМЭВ из файла, указанного в системном свойстве
 * ru.welvatec.jsmev.config.location. Загружаются loadConfiguration при старте приложения или при
 * первом обращении к настройкам; заполняют и TimersSettings.
 */
@Singleton
@LocalBean
public class Config {
    private static final Logger LOGGER = Logger.getLogger(Config.class.getName());

    private static final String CONFIG_FILE_LOCATION = "ru.welvatec.jsmev.config.location";

    /**
     * Модули исходящих запросов
     */
    @Inject
    @Any
    private Instance<SmevOutcome> outcomes;

    /**
     * Модули приёма входящих запросов
     */
    @Inject
    @Any
    private Instance<SmevReceive> receivers;

    /**
     * Set only at the very end of loadConfiguration, after every other field has been filled.
     */
    private boolean loaded;

    private String smevUrl;
    private String smevUrl13;
    private int timeout;
    private Path journalFolder;
    private boolean usingStatusMessages;
    private boolean takeResponsesWithoutBaseRecord;
    private boolean notificationActivity;
    private String notificationURL;
    private Set<String> notificationRequestCodes;
    private boolean useS3Store;
    private String s3Endpoint;
    private String s3Bucket;
    private String s3AccessKey;
    private String s3SecretKey;
    private String s3Region;
    private String ftpHost;
    private int ftpPort;
    private String ftpUser;
    private String ftpPassword;
    /**
     * Keyed by subscriber name exactly as listed in smev.abonents, after trimming.
     */
    private Map<String, Abonent> abonents;
    /**
     * Merged from all SmevOutcome modules; when two modules use the same key, the module iterated
     * later wins.
     */
    private Map<String, RequestNamespaces> availableRequestsNamespaces;
    private Set<String> availableNamespaces;

    /**
     * synchronized, so concurrent callers cannot run two loads at once. Calling it again rereads
     * the file and replaces every field and map.
     */
    public synchronized void loadConfiguration() {
        LOGGER.info("Загрузка конфигурации коннектора СМЭВ...");
        final Properties confProps;
        try {
            confProps = loadConfigFile();
        } catch (final IOException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
            throw new ConfigReadException("Ошибка при загрузке конфигурации СМЭВ", ex);
        }

        smevUrl = required(confProps, "smev.url");
        // Defaults to smevUrl: with only smev.url set, both getters return the same address.
        smevUrl13 = confProps.getProperty("smev.url13", smevUrl);
        // Milliseconds, 30000 by default; a non-numeric value throws NumberFormatException.
        timeout = Integer.parseInt(confProps.getProperty("smev.timeout", "30000"));
        // The relative default "journal" is resolved against the process working directory when
        // used.
        journalFolder = Paths.get(confProps.getProperty("smev.journal.folder", "journal"));
        usingStatusMessages = Boolean.parseBoolean(confProps.getProperty("smev.status.messages.use", "false"));
        takeResponsesWithoutBaseRecord = Boolean.parseBoolean(confProps.getProperty("smev.responses.without.record.take", "false"));

        notificationActivity = Boolean.parseBoolean(confProps.getProperty("smev.notification.activity", "false"));
        notificationURL = confProps.getProperty("smev.notification.url");
        // An empty default gives an empty set; "A, B,,A" yields {A, B}.
        notificationRequestCodes = new HashSet<>(readList(confProps, "smev.notification.request.codes", ""));

        useS3Store = Boolean.parseBoolean(confProps.getProperty("smev.s3.use", "false"));
        s3Endpoint = confProps.getProperty("smev.s3.endpoint");
        s3Bucket = confProps.getProperty("smev.s3.bucket");
        s3AccessKey = confProps.getProperty("smev.s3.access.key");
        s3SecretKey = confProps.getProperty("smev.s3.secret.key");
        s3Region = confProps.getProperty("smev.s3.region");
        ftpHost = confProps.getProperty("smev.ftp.host");
        // Port defaults to 21, the standard FTP control port.
        ftpPort = Integer.parseInt(confProps.getProperty("smev.ftp.port", "21"));
        ftpUser = confProps.getProperty("smev.ftp.user");
        ftpPassword = confProps.getProperty("smev.ftp.password");

        LOGGER.info("...Загрузка списка абонентов...");
        final List<String> abonentNames = readList(confProps, "smev.abonents", "");
        abonents = new HashMap<>();
        for (final String name : abonentNames) {
            // Per-subscriber settings use the prefix abonent.<name>.; name x reads
            // abonent.x.keystore and abonent.x.keystore.password.
            final String prefix = "abonent." + name + ".";
            try {
                // The key alias defaults to the subscriber name and the SMEV certificate alias to
                // "smev". The keystore is read right here, so one bad file stops the whole load.
                final KeyBox keyBox = new KeyBox(required(confProps, prefix + "keystore"),
                        required(confProps, prefix + "keystore.password"),
                        confProps.getProperty(prefix + "key.alias", name),
                        confProps.getProperty(prefix + "smev.cert.alias", "smev"));
                // A name listed twice builds its KeyBox twice, and the second entry replaces the
                // first.
                abonents.put(name, new Abonent(name,
                        Boolean.parseBoolean(confProps.getProperty(prefix + "test.mode", "false")), keyBox));
            } catch (final EdsException ex) {
                throw new ConfigReadException("Ошибка при загрузке ключей абонента " + name, ex);
            }
            LOGGER.info("...абонент " + name);
        }

        // Интервалы таймеров в секундах. Списки абонентов по умолчанию - все абоненты.
        final String allAbonents = String.join(",", abonentNames);
        // TimersSettings is a shared singleton written on every load. Subscriber lists fall back
        // to allAbonents, so ["a", "b"] becomes "a,b" and an unset timer list covers every
        // subscriber.
        final TimersSettings timers = TimersSettings.getInstance();
        timers.setSmev3OnePoolActivity(Boolean.parseBoolean(confProps.getProperty("smev.timer.onepool.activity", "false")));
        timers.setSmev3OnePoolInterval(Long.parseLong(confProps.getProperty("smev.timer.onepool.interval", "60")));
        timers.setSmev3OnePoolAmount(Long.parseLong(confProps.getProperty("smev.timer.onepool.amount", "100")));
        timers.setSmev3OnePoolErrorScorer(Long.parseLong(confProps.getProperty("smev.timer.errors.count", "10")));
        timers.setSmev3OnePoolAbonent(readList(confProps, "smev.timer.onepool.abonents", allAbonents));
        timers.setSmev3ReceivePoolActivity(Boolean.parseBoolean(confProps.getProperty("smev.timer.receive.activity", "false")));
        timers.setSmev3Receive13PoolActivity(Boolean.parseBoolean(confProps.getProperty("smev.timer.receive13.activity", "false")));
        timers.setSmev3ReceivePoolInterval(Long.parseLong(confProps.getProperty("smev.timer.receive.interval", "60")));
        timers.setSmev3ReceivePoolAmount(Long.parseLong(confProps.getProperty("smev.timer.receive.amount", "100")));
        timers.setSmev3ReceivePoolAbonent(readList(confProps, "smev.timer.receive.abonents", allAbonents));
        timers.setSmev3CheckQueuePoolActivity(Boolean.parseBoolean(confProps.getProperty("smev.timer.check.activity", "false")));
        timers.setSmev3CheckQueuePoolInterval(Long.parseLong(confProps.getProperty("smev.timer.check.interval", "300")));
        timers.setSmev3CheckQueuePoolMaxDelay(Long.parseLong(confProps.getProperty("smev.timer.check.max.delay", "60")));

        LOGGER.info("...Регистрация модулей...");
        availableRequestsNamespaces = new HashMap<>();
        // Iterating the Instance visits every available SmevOutcome bean.
        for (final SmevOutcome outcome : outcomes) {
            availableRequestsNamespaces.putAll(outcome.availableRequestsNamespaces());
        }
        availableNamespaces = new HashSet<>();
        for (final SmevReceive receive : receivers) {
            // Union of URNs from all receive modules; duplicates collapse into one entry.
            availableNamespaces.addAll(receive.availableURNs());
        }
        LOGGER.info("...исходящие запросы: " + availableRequestsNamespaces.keySet() + ", входящие запросы: " + availableNamespaces);

        loaded = true;
        LOGGER.info("Загрузка конфигурации коннектора СМЭВ завершена.");
    }

    private static Properties loadConfigFile() throws IOException {
        // The path comes only from the system property; a blank or unset value is an error.
        final String pathToFileConfig = System.getProperty(CONFIG_FILE_LOCATION);
        if (StringUtils.isBlank(pathToFileConfig)) {
            throw new ConfigReadException("Не найден файл настроек коннектора СМЭВ. Добавьте файл или настройку " + CONFIG_FILE_LOCATION);
        }
        LOGGER.info("...Чтение конфигурации из " + pathToFileConfig);
        final Properties confProps = new Properties();
        // Read through a UTF-8 Reader, because Properties.load(InputStream) would decode the file
        // as ISO-8859-1.
        try (InputStream is = Files.newInputStream(Paths.get(pathToFileConfig));
             Reader rd = new InputStreamReader(is, StandardCharsets.UTF_8)) {
            confProps.load(rd);
        }
        return confProps;
    }

    private static String required(final Properties confProps, final String paramName) {
        final String value = confProps.getProperty(paramName);
        // A blank value counts as missing. The returned value is trimmed, so "  a  " becomes "a".
        if (StringUtils.isBlank(value)) {
            throw new ConfigReadException("Настройка " + paramName + " не заполнена");
        }
        return value.trim();
    }

    /**
     * Список через запятую, элементы без пробелов по краям, пустые пропускаются.
     */
    private static List<String> readList(final Properties confProps, final String paramName, final String defaultValue) {
        final List<String> list = new ArrayList<>();
        // split on an empty string yields one empty item, which the blank check drops, so empty
        // input gives an empty list.
        for (final String item : confProps.getProperty(paramName, defaultValue).split(",")) {
            if (!item.isBlank()) {
                list.add(item.trim());
            }
        }
        return list;
    }

    private void ensureLoaded() {
        // Loads only while loaded is false; after a failed load, the next getter tries again.
        if (!loaded) {
            loadConfiguration();
        }
    }

    /**
     * Адрес СМЭВ
     */
    public String getSmevUrl() {
        ensureLoaded();
        return smevUrl;
    }

    /**
     * Адрес СМЭВ для схемы 1.3
     */
    public String getSmevUrl13() {
        ensureLoaded();
        return smevUrl13;
    }

    /**
     * Таймаут соединения со СМЭВ, мс
     */
    public int getTimeout() {
        ensureLoaded();
        return timeout;
    }

    /**
     * Папка журнала SOAP-сообщений
     */
    public Path getJournalFolder() {
        ensureLoaded();
        return journalFolder;
    }

    /**
     * Абонент по имени; null, если такого нет
     */
    public Abonent getAbonent(String name) {
        ensureLoaded();
        // Returns null for an unknown name, so callers must check the result.
        return abonents.get(name);
    }

    /**
     * Обрабатывать статусные сообщения на отправленные ответы
     */
    public boolean getUsingStatusMessages() {
        ensureLoaded();
        return usingStatusMessages;
    }

    /**
     * Подтверждать ответы, для которых нет записи об исходящем запросе
     */
    public boolean getTakeResponsesWithoutBaseRecord() {
        ensureLoaded();
        return takeResponsesWithoutBaseRecord;
    }

    /**
     * Отправлять уведомления о пришедших ответах
     */
    public boolean isNotificationActivity() {
        ensureLoaded();
        return notificationActivity;
    }

    public String getNotificationURL() {
        ensureLoaded();
        return notificationURL;
    }

    /**
     * Коды запросов, об ответах на которые отправляются уведомления
     */
    public Set<String> getNotificationRequestCodes() {
        ensureLoaded();
        // Returns the internal mutable set itself; the map getters below likewise return their
        // internal maps.
        return notificationRequestCodes;
    }

    /**
     * Передавать большие вложения через S3-хранилище, а не через FTP
     */
    public boolean getUseS3Store() {
        ensureLoaded();
        return useS3Store;
    }

    public String getS3Endpoint() {
        ensureLoaded();
        return s3Endpoint;
    }

    public String getS3Bucket() {
        ensureLoaded();
        return s3Bucket;
    }

    public String getS3AccessKey() {
        ensureLoaded();
        return s3AccessKey;
    }

    public String getS3SecretKey() {
        ensureLoaded();
        return s3SecretKey;
    }

    public String getS3Region() {
        ensureLoaded();
        return s3Region;
    }

    public String getFtpHost() {
        ensureLoaded();
        return ftpHost;
    }

    public int getFtpPort() {
        ensureLoaded();
        return ftpPort;
    }

    public String getFtpUser() {
        ensureLoaded();
        return ftpUser;
    }

    public String getFtpPassword() {
        ensureLoaded();
        return ftpPassword;
    }

    /**
     * Исходящие запросы всех модулей по пространству имён запроса
     */
    public Map<String, RequestNamespaces> getAvailableRequestsNamespaces() {
        ensureLoaded();
        return availableRequestsNamespaces;
    }

    /**
     * Пространства имён входящих запросов всех модулей
     */
    public Set<String> getAvailableNamespaces() {
        ensureLoaded();
        return availableNamespaces;
    }
}
