/*
 * Loads the file-exchange settings from a properties file and keeps them in a singleton bean. The
 * file's location comes from a JVM system property. loadConfiguration reads the file, passes the
 * timer interval and the error limit to the shared TimerFilesSettings, and resolves six
 * directories through readPath. readPath creates missing directories and rejects paths that are
 * not directories. The income request codes are read from a comma-separated value. The getters
 * return values from the latest load and are null before the first load.
 */
package ru.welvatec.smev3.files;

import jakarta.ejb.LocalBean;
import jakarta.ejb.Singleton;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

import ru.welvatec.exceptions.ConfigReadException;

@Singleton
@LocalBean
public class FilesConfig {
    private static final Logger LOGGER = Logger.getLogger(FilesConfig.class.getName());

    /**
     * This is the name of a system property, not a path. Its value must point to the properties
     * file.
     */
    private static final String CONFIG_FILE_LOCATION = "ru.welvatec.jsmev.files.config.location";


    /**
     * This stays null when "exchange.files.abonent" is absent, because no default is given.
     */
    private String    abonentName;
    private Path      pathToOutcomeRequests;
    private Path      pathToOutcomeProcessedRequests;
    private Path      pathToOutcomeResponses;
    private Path      pathToIncomeRequests;
    private Path      pathToIncomeResponses;
    private Path      pathToIncomeProcessedRequests;
    private Set<String> incomeRequestCodes = new HashSet<>();


    /**
     * The method is synchronized, so two reloads cannot interleave their writes to these fields.
     */
    public synchronized void loadConfiguration(){
            LOGGER.info("Загрузка конфигурации модуля СМЭВ...");
        try {
            final Properties confProps = loadConfigFile();
            LOGGER.log(Level.INFO, "...Загрузка списка абонентов...");

            // The defaults are 120 and 10. A non-numeric value throws NumberFormatException, which
            // the IOException handler below does not catch.
            TimerFilesSettings.getInstance().setSmevFilesTimerInterval(Long.parseLong(confProps.getProperty("exchange.files.timer.check.interval", "120")));
            TimerFilesSettings.getInstance().setMaxCountErrors(Integer.parseInt(confProps.getProperty("exchange.files.timer.errors.count", "10")));

            abonentName = confProps.getProperty("exchange.files.abonent");

            // Passing a null defaultDir makes each directory setting mandatory: a blank value
            // throws instead of falling back.
            pathToOutcomeRequests = Paths.get(readPath("exchange.files.path.outcome.request", "каталог исходящих запросов", confProps,null));
            pathToOutcomeProcessedRequests = Paths.get(readPath("exchange.files.path.outcome.processed.request","каталог для обработанных исходящих запросов",confProps,null));

            pathToOutcomeResponses = Paths.get(readPath("exchange.files.path.outcome.response","каталог для ответов на исходящие",confProps, null));
            pathToIncomeRequests = Paths.get(readPath("exchange.files.path.income.request", "каталог входящих запросов", confProps, null));
            pathToIncomeResponses = Paths.get(readPath("exchange.files.path.income.response", "каталог ответов на входящие запросы", confProps, null));
            pathToIncomeProcessedRequests = Paths.get(readPath("exchange.files.path.income.processed.request", "каталог для обработанных входящих запросов", confProps, null));
            // The value is comma-separated, with whitespace trimmed from each entry. For example,
            // "01, 02" yields {"01", "02"}; blank entries are skipped, and a reload replaces the set.
            final String incomeRequestCodesStr = confProps.getProperty("exchange.files.income.request.types","");
            // An empty value splits to [""], which is blank and is skipped, so the result is an
            // empty set.
            final String[] incomeRequestCodesMas  = incomeRequestCodesStr.split(",");
            incomeRequestCodes.clear();
            for(final String incomeRequestCode : incomeRequestCodesMas){
                if (!incomeRequestCode.isBlank())
                    incomeRequestCodes.add(incomeRequestCode.trim());
            }
        } catch(final IOException ex){
            LOGGER.log(Level.SEVERE,null,ex);
            // The IOException is logged and then rethrown wrapped, so callers get one exception
            // type for read failures.
            throw new ConfigReadException("Ошибка при загрузке конфигурации СМЭВ",ex);
        }
        LOGGER.info("Загрузка конфигурации модуля СМЭВ завершена.");

    }

    /**
     * This method is static, so it can be called without the bean. It throws when the system
     * property is unset or blank.
     */
    public static Properties loadConfigFile() throws IOException {
        Properties confProps = new Properties();
        final String pathToFileConfig = System.getProperty(CONFIG_FILE_LOCATION);
        if(!StringUtils.isBlank(pathToFileConfig))
        {
            LOGGER.info("...Чтение конфигурации из " + pathToFileConfig);

            // The reader decodes the file as UTF-8 rather than the ISO-8859-1 that
            // Properties.load(InputStream) assumes, so Cyrillic values can be written in the file
            // as is. try-with-resources closes both streams.
            try (InputStream is = Files.newInputStream(Paths.get(pathToFileConfig));
                 Reader rd = new InputStreamReader(is, "UTF-8")) {
                confProps.load(rd);
            }
            return confProps;
        }
        throw new ConfigReadException("Для модуля работы со смэв через файлы не найден файл настроек. Добавьте файл или настройку " + CONFIG_FILE_LOCATION);

    }

    public String getAbonentName() {
        return abonentName;
    }

    public Path getPathToOutcomeRequests()
    {
        return pathToOutcomeRequests;
    }

    public Path getPathToOutcomeProcessedRequests()
    {
        return pathToOutcomeProcessedRequests;
    }

    public Path getPathToOutcomeResponses()
    {
        return pathToOutcomeResponses;
    }

    public Path getPathToIncomeRequests()
    {
        return pathToIncomeRequests;
    }

    public Path getPathToIncomeResponses()
    {
        return pathToIncomeResponses;
    }

    public Path getPathToIncomeProcessedRequests()
    {
        return pathToIncomeProcessedRequests;
    }

    /**
     * This returns the live set, which each reload clears and refills in place.
     */
    public Set<String> getIncomeRequestCodes() {
        return incomeRequestCodes;
    }

    /**
     * A blank value falls back to defaultDir, and a null defaultDir makes the setting required.
     * The method returns the canonical path string, and it creates the directory if it does not
     * exist.
     */
    public static String readPath(String paramName, String name, Properties confProps, File defaultDir) throws IOException {
        final String paramValue = confProps.getProperty(paramName);
        final File file;
        if(StringUtils.isBlank(paramValue))
        {
            if(defaultDir == null)
                throw new ConfigReadException("Настройка " + paramName + " не заполнена");
            file = defaultDir;
        }
        else
            try {
                // Paths.get throws InvalidPathException on a malformed string, which is rethrown
                // as a configuration error naming the setting.
                file = Paths.get(paramValue).toFile();
            } catch (final InvalidPathException ex) {
                throw new ConfigReadException("Настройка " + paramName + " заполнена некорректно", ex);
            }
        // The canonical form makes the path absolute and removes "." and "..". For example, "./in"
        // with working directory /opt/app becomes "/opt/app/in".
        final String path = file.getCanonicalPath();
        if(!file.exists())
        {
            LOGGER.log(Level.INFO, "...каталог " + path + " не существует. Пробуем создать.");
            // createDirectories also creates any missing parent directories. A failure here
            // propagates as IOException.
            Files.createDirectories(file.toPath());
        }
        else if(!file.isDirectory())
            throw new ConfigReadException("Путь '" + path + "' не найден или не является директорией");
        // The logged line and the returned value both use the canonical path, not the raw setting.
        LOGGER.log(Level.INFO, "..." + name + ": " + path);
        return path;

    }




}
