/*
 * Merges inline attachments, read from their DataHandlers, and stored files, fetched through
 * FTPHelper by uuid and file name, into one map keyed by name; the accessor functions let
 * unrelated JAXB types feed it.
 */
package ru.welvatec.smev;

import jakarta.activation.DataHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import ru.welvatec.ftp.FTPHelper;
import ru.welvatec.smev.exceptions.SmevExchangeException;

/**
 * Вложения полученного из СМЭВ сообщения по именам: переданные в сообщении и переданные через
 * файловое хранилище СМЭВ (по uuid и имени файла из FSAttachmentsList). Общая часть схем 1.1 и 1.3.
 */
public final class ReceivedAttachments {

    private ReceivedAttachments() {
    }

    public static <C, F> Map<String, byte[]> collect(Config config,
            List<C> contents, Function<C, String> id, Function<C, DataHandler> content,
            List<F> files, Function<F, String> uuid, Function<F, String> fileName) throws SmevExchangeException {
        // Insertion order is kept: inline items first, then files; a file whose name equals an
        // inline id overwrites those bytes in place.
        Map<String, byte[]> attachments = new LinkedHashMap<>();
        for (C attachment : contents) {
            // The stream is closed even when reading fails; the whole attachment is held in
            // memory.
            try (InputStream in = content.apply(attachment).getInputStream()) {
                attachments.put(id.apply(attachment), in.readAllBytes());
            } catch (IOException ex) {
                throw new SmevExchangeException("Ошибка чтения вложения " + id.apply(attachment), ex);
            }
        }
        for (F file : files) {
            try {
                attachments.put(fileName.apply(file), FTPHelper.downloadFile(config, uuid.apply(file), fileName.apply(file)));
            } catch (RuntimeException ex) {
                throw new SmevExchangeException("Ошибка получения файла " + fileName.apply(file) + " из файлового хранилища СМЭВ", ex);
            }
        }
        return attachments;
    }
}
