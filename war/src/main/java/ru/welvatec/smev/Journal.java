/*
 * Serializes a SOAP message with writeTo into a per-day folder and returns the file path, so
 * callers can record where the copy went.
 */
package ru.welvatec.smev;

import jakarta.xml.soap.SOAPException;
import jakarta.xml.soap.SOAPMessage;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;

/**
 * Журнал SOAP-сообщений обмена со СМЭВ: каждое сообщение пишется в отдельный файл в папке журнала,
 * в подпапку текущего дня.
 */
public class Journal {

    private final Config config;

    public Journal(Config config) {
        this.config = config;
    }

    /**
     * Сохраняет SOAP-сообщение в файл &lt;папка журнала&gt;/&lt;дата&gt;/&lt;name&gt;_&lt;тип запроса&gt;.xml
     *
     * @param soapMessage сообщение
     * @param name        имя файла (без даты)
     * @param requestType тип запроса
     * @return путь к файлу
     */
    public String writeSoapToFile(SOAPMessage soapMessage, String name, SmevRequestType requestType) throws IOException, SOAPException {
        // LocalDate.now uses the JVM default time zone and prints in ISO yyyy-MM-dd form.
        Path folder = config.getJournalFolder().resolve(LocalDate.now().toString());
        // Creates missing parents too and does nothing when the folder already exists.
        Files.createDirectories(folder);
        Path file = folder.resolve(name + "_" + requestType.getTypeCode() + ".xml");
        // With no open options an existing file is truncated, so the same name and request type
        // written twice in a day keeps only the last message.
        try (OutputStream os = Files.newOutputStream(file)) {
            soapMessage.writeTo(os);
        }
        return file.toString();
    }
}
