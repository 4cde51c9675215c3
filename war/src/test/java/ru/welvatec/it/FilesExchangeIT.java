/*
 * Integration tests of the folder-based exchange. The folder paths come from
 * config/files.properties, resolved against the project root. A request file dropped into the
 * outgoing folder must be sent to the stub and moved to the processed folder. Once the stub is
 * given a reply, a file of the same name must appear in the replies folder. The second test drives
 * the timer through the files/ REST endpoints and reads its error list from checkStateTimer. Both
 * tests use a random file name and delete it from outgoing in finally, so a failed run leaves
 * nothing for the timer to pick up later.
 */
package ru.welvatec.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Request exchange through files: the files timer sends the request files of the outgoing folder,
 * moves them to the processed folder and writes SMEV's replies to the replies folder; files/...
 * controls the timer. Folders as in config/files.properties.
 */
class FilesExchangeIT {

    private static final String FILES = Connector.REST + "files/";
    private static Path outgoing;
    private static Path processed;
    private static Path replies;

    @BeforeAll
    static void start() throws Exception {
        // The program must be running before the folders are used.
        Connector.start();
        Properties props = new Properties();
        // The file is read through a UTF-8 Reader, because Properties.load with an InputStream
        // would assume ISO-8859-1.
        try (Reader rd = Files.newBufferedReader(Connector.ROOT.resolve("config/files.properties"), StandardCharsets.UTF_8)) {
            props.load(rd);
        }
        // Configured paths may be relative. They are resolved against the project root, which is
        // also the working directory start.sh runs in.
        outgoing = Connector.ROOT.resolve(props.getProperty("exchange.files.path.outcome.request"));
        processed = Connector.ROOT.resolve(props.getProperty("exchange.files.path.outcome.processed.request"));
        replies = Connector.ROOT.resolve(props.getProperty("exchange.files.path.outcome.response"));
    }

    @Test
    void requestFileIsSentAndItsReplyWritten() throws Exception {
        // A unique name keeps this file apart from leftovers and from the other test. The reply
        // file is looked up under the same name.
        String name = "ellelin-" + UUID.randomUUID() + ".xml";
        try {
            // This snapshot of the stub's sent list, taken before the drop, lets sentMessageId
            // tell the new message from any ELLELINRequest sent earlier by other tests.
            String before = Connector.get(Connector.STUB + "admin/sent").body();
            drop(name, """
                    <?xml version="1.0" encoding="UTF-8"?>
                    <tns:ELLELINRequest НомЗапр="25132" ИННКО="7725114488" БИК="044525111" ДатаЗапр="2024-08-01T00:00:00" ИдЗапроса="00000000-0000-0000-0000-000000000001" xmlns:tns="urn://x-artefacts-fns-ellelin/root/314-07/4.0.0">
                      <tns:СвЮЛ ОГРН="1085032323529" ИННЮЛ="5032198458" НаимОрг="ОБЩЕСТВО С ОГРАНИЧЕННОЙ ОТВЕТСТВЕННОСТЬЮ &quot;ГОРИЗОНТ&quot;"/>
                      <tns:СвБанкИно ПрОрг="1" ОКСМ="196" НаимБанкИно="BANK OF CYPRUS PUBLIC COMPANY LTD"/>
                      <tns:СвСчетИно ДатаОткр="2024-03-01" НомСчет="CY58002006550000000103889400"/>
                    </tns:ELLELINRequest>""");

            // The file appearing in processed shows the timer handled it, and only then is the
            // MessageID looked up.
            Connector.await(30, () -> Files.exists(processed.resolve(name)));
            assertTrue(Files.notExists(outgoing.resolve(name)));
            String messageId = sentMessageId(before);

            // Posted directly: the check only needs the <Queued element, not the MessageID that
            // Connector.reply would extract.
            String reply = Connector.post(Connector.STUB + "admin/reply", "application/xml", """
                    <Reply MessageID="%s"><Content>
                      <tns:ELLELINResponse НомОтв="12777" ДатаОтв="2024-08-01T09:12:00" ИдЗапроса="00000000-0000-0000-0000-000000000001" xmlns:tns="urn://x-artefacts-fns-ellelin/root/314-07/4.0.0">
                        <tns:Справка НомЗапр="25132" КодНалУвед="1" ДатаОткр="2024-03-01" ИННКО="7725114488" НомСправ="1371245" ДатаЗапр="2024-08-01T00:00:00" ДатаСправ="2024-08-01T07:22:00"/>
                      </tns:ELLELINResponse>
                    </Content></Reply>""".formatted(messageId)).body();
            assertTrue(reply.contains("<Queued"), reply);

            Path replyFile = replies.resolve(name);
            // The content check ties the reply file to this reply's НомСправ value, not just to
            // any file of that name.
            Connector.await(40, () -> Files.exists(replyFile)
                    && new String(Files.readAllBytes(replyFile), StandardCharsets.UTF_8).contains("НомСправ=\"1371245\""));
        } finally {
            // Only outgoing is cleaned up; the copies in processed and replies are left in place.
            Files.deleteIfExists(outgoing.resolve(name));
        }
    }

    @Test
    void timerIsControlledAndCollectsErrors() throws Exception {
        String name = "unknown-" + UUID.randomUUID() + ".xml";
        try {
            // The test starts from a running timer with an empty error list, whatever earlier
            // tests or runs left behind.
            assertEquals("true", Connector.get(FILES + "clearErrorsAndRestartTimer").body());
            assertTrue(state().startsWith("Состояние таймера: работает\nОшибки: "), state());

            assertEquals("true", Connector.get(FILES + "stopTimer").body());
            assertTrue(state().startsWith("Состояние таймера: остановлен"), state());
            // The namespace belongs to no module, so every attempt to send this file fails and
            // records an error.
            drop(name, "<Request xmlns=\"urn://example.org/no-module/1.0\"/>");
            // For five seconds the timer stays stopped. Afterwards the file must still be in
            // outgoing, and no error naming it may have been recorded.
            Thread.sleep(5000);
            assertTrue(Files.exists(outgoing.resolve(name)));
            assertTrue(!state().contains(name), state());

            assertEquals("true", Connector.get(FILES + "clearErrorsAndRestartTimer").body());
            // After the restart the timer tries the file, fails, and lists its name among the
            // errors. The file stays in outgoing because it was never sent.
            Connector.await(20, () -> state().contains(name));
            assertTrue(state().startsWith("Состояние таймера: работает"), state());
            assertTrue(Files.exists(outgoing.resolve(name)));

            // The file stays and fails on every run, until the errors pass the configured count.
            Connector.await(30, () -> state().startsWith("Состояние таймера: остановлен"));
        } finally {
            Files.deleteIfExists(outgoing.resolve(name));
            // This leaves a running timer with a clean error list for the tests that follow, even
            // when an assertion above failed.
            assertEquals("true", Connector.get(FILES + "clearErrorsAndRestartTimer").body());
        }
    }

    private static String state() throws Exception {
        return Connector.get(FILES + "checkStateTimer").body();
    }

    /** Writes the file beside the folder and moves it in, so the timer never reads it half written. */
    private static void drop(String name, String content) throws Exception {
        Files.createDirectories(outgoing);
        // resolveSibling puts the temporary file in outgoing's parent, on the same file system as
        // required by ATOMIC_MOVE. If an atomic move is not possible, the move throws instead of
        // copying.
        Path tmp = Files.writeString(outgoing.resolveSibling(name), content, StandardCharsets.UTF_8);
        Files.move(tmp, outgoing.resolve(name), StandardCopyOption.ATOMIC_MOVE);
    }

    /** The MessageID of the ELLELINRequest the stand-in holds that was not in the earlier list. */
    private static String sentMessageId(String before) throws Exception {
        // Splitting on "<Message " gives one chunk per message, plus a leading chunk with no
        // message in it. The first ELLELINRequest whose MessageID is absent from the earlier list
        // is returned. For example, if before held id a and the list now holds a and b, the chunk
        // for b is returned.
        for (String message : Connector.get(Connector.STUB + "admin/sent").body().split("<Message ")) {
            // \b stops a longer attribute name ending in MessageID from matching, so only the
            // message's own id is taken.
            Matcher m = Pattern.compile("\\bMessageID=\"([^\"]+)\"").matcher(message);
            if (message.contains("ELLELINRequest") && m.find() && !before.contains(m.group(1))) {
                return m.group(1);
            }
        }
        throw new AssertionError("The stand-in holds no new ELLELINRequest");
    }
}
