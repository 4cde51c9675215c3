/*
 * Moves attachment bytes to and from an FTP server whose host, port and credentials come from
 * Config. Each public call opens its own connection through execute. execute connects, logs in,
 * switches to passive mode and binary type, runs the action and logs out, and the connection is
 * closed in finally whatever happens. check turns every refused reply into an IOException, and
 * execute rethrows it as UncheckedIOException with host and port added.
 */
package ru.welvatec.ftp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import ru.welvatec.smev.Config;

/**
 * Файловое хранилище СМЭВ на FTP для больших вложений: каждый файл лежит в папке, названной по
 * UUID вложения. Ошибки обмена выбрасываются как UncheckedIOException.
 */
public class FTPHelper {

    private static final Logger LOG = Logger.getLogger(FTPHelper.class.getName());

    /**
     * A step run on an already logged-in client; any IOException it throws is wrapped by execute.
     */
    private interface FtpAction<T> {
        T run(FTPClient ftp) throws IOException;
    }

    /**
     * Выгружает вложение в папку guid под именем name.
     */
    public static void uploadFile(Config config, String guid, String name, byte[] content) {
        execute(config, ftp -> {
            // the folder may exist already; storing the file below tells whether it is usable
            ftp.makeDirectory(guid);
            try (InputStream in = new ByteArrayInputStream(content)) {
                // The path is guid/name relative to the login directory. A false result from
                // storeFile means the server refused the write, and check adds the server's reply
                // to the message.
                check(ftp, ftp.storeFile(guid + "/" + name, in), "запись " + guid + "/" + name);
            }
            LOG.log(Level.INFO, "Вложение {0}/{1} ({2} байт) выгружено на FTP",
                    new Object[]{guid, name, content.length});
            return null;
        });
    }

    /**
     * Читает файл name из папки uuid (как их передаёт ссылка на вложение).
     */
    public static byte[] downloadFile(Config config, String uuid, String name) {
        // The whole file is buffered in memory and returned as one byte array.
        return execute(config, ftp -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            check(ftp, ftp.retrieveFile(uuid + "/" + name, out), "чтение " + uuid + "/" + name);
            return out.toByteArray();
        });
    }

    private static <T> T execute(Config config, FtpAction<T> action) {
        FTPClient ftp = new FTPClient();
        try {
            ftp.connect(config.getFtpHost(), config.getFtpPort());
            // After connect, the greeting's reply code must be a positive completion, otherwise
            // the server refused the session.
            check(ftp, FTPReply.isPositiveCompletion(ftp.getReplyCode()), "подключение");
            check(ftp, ftp.login(config.getFtpUser(), config.getFtpPassword()), "вход");
            // Set after login and before any data transfer, so the data connections of this
            // session use passive mode.
            ftp.enterLocalPassiveMode();
            // Binary type transfers bytes unchanged, which signed or compressed attachments need.
            check(ftp, ftp.setFileType(FTP.BINARY_FILE_TYPE), "двоичный режим");
            T result = action.run(ftp);
            // logout is sent only on success; on error the finally block just disconnects.
            ftp.logout();
            return result;
        } catch (IOException ex) {
            throw new UncheckedIOException("Ошибка обмена с FTP " + config.getFtpHost() + ":"
                    + config.getFtpPort() + ": " + ex.getMessage(), ex);
        } finally {
            // Disconnect errors are logged at FINE only, so they neither replace the result nor
            // hide the original exception.
            if (ftp.isConnected()) {
                try {
                    ftp.disconnect();
                } catch (IOException ex) {
                    LOG.log(Level.FINE, "FTP disconnect", ex);
                }
            }
        }
    }

    /**
     * getReplyString holds the server's last reply; it is trimmed of its trailing line break
     * before being added to the message.
     */
    private static void check(FTPClient ftp, boolean ok, String step) throws IOException {
        if (!ok)
            throw new IOException("FTP: не выполнено " + step + ": " + ftp.getReplyString().trim());
    }
}
