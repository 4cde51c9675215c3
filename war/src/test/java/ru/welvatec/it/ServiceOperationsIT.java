/*
 * Integration tests that drive the endpoints under SERVICE in the deployed program and check the
 * answer bodies by substring or through the element helper. Each test posts or queues a message,
 * waits for its status or listing to change, and then asserts. Every test works on a fresh random
 * UUID, so records from other tests or earlier runs never match. receiveNotaryRequest is the
 * shared setup for tests that need a stored incoming request. status, acknowledge, element, read
 * and enc hold the HTTP, XML and file steps that several tests share.
 */
package ru.welvatec.it;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The service operations (rest/service/...) driven through the running program and the SMEV stand-in.
 */
class ServiceOperationsIT {

    /**
     * Every service URL is built from this base. Query values are appended as they are, so
     * anything that can hold separators, such as a file path, goes through enc first.
     */
    private static final String SERVICE = Connector.REST + "service/";
    private static final String XML = "application/xml";

    @BeforeAll
    static void start() throws Exception {
        Connector.start();
    }

    @Test
    void statusOfSentFnsRequestIsProcessedThenCompleted() throws Exception {
        // ИдЗапроса is a new UUID on each run, so a repeated run never posts the same request
        // identifier. The body of the answer carries the MessageID read below.
        String sent = Connector.post(Connector.REST + "fns/foreignAccounts", XML,
                "<PbFNSForeignAccountsRequest xmlns=\"urn:welvatec-ru:abonent:fns.v1.0\" idAbonent=\"omega\">"
                + "<tns:ELLELINRequest xmlns:tns=\"urn://x-artefacts-fns-ellelin/root/314-07/4.0.0\" НомЗапр=\"25132\""
                + " ИННКО=\"7725114488\" БИК=\"044525111\" ДатаЗапр=\"2024-08-01T00:00:00\" ИдЗапроса=\"" + UUID.randomUUID() + "\">"
                + "<tns:СвЮЛ ОГРН=\"1085032323529\" ИННЮЛ=\"5032198458\" НаимОрг=\"ГОРИЗОНТ\"/>"
                + "<tns:СвБанкИно ПрОрг=\"1\" ОКСМ=\"196\" НаимБанкИно=\"BANK OF CYPRUS\"/>"
                + "<tns:СвСчетИно ДатаОткр=\"2024-03-01\" НомСчет=\"CY58002006550000000103889400\"/>"
                + "</tns:ELLELINRequest></PbFNSForeignAccountsRequest>").body();
        String id = Connector.attr(sent, "MessageID");
        // Right after sending, with no reply fed yet, the record must already be PROCESSED. status
        // answers null when the body has no Status element, and that fails this assert.
        assertEquals("PROCESSED", status(id));

        // The reply reaches the program through its polling and not within this call. That is why
        // COMPLETED is waited for instead of asserted at once.
        Connector.reply(id, "<Content><tns:ELLELINResponse"
                + " xmlns:tns=\"urn://x-artefacts-fns-ellelin/root/314-07/4.0.0\"/></Content>");
        Connector.await(60, () -> "COMPLETED".equals(status(id)));
    }

    @Test
    void rejectedAnswerIsListedAndAcknowledged() throws Exception {
        String id = receiveNotaryRequest();
        Connector.post(Connector.REST + "notary/sendNotaryIssuanceConfirmationResponse", XML,
                "<PbNotaryIssuanceConfirmationResponse xmlns=\"urn:welvatec-ru:abonent:notary.v1.0\" MessageID=\"" + id + "\">"
                + "<ns1:response xmlns:ns1=\"urn://ru.fciit/credit-org-requests-envelope/1.0.0\"><ns1:respondent>organization_1</ns1:respondent>"
                + "<ns1:data><ns1:response-xml>response.xml</ns1:response-xml><ns1:response-xml-signature>response.xml.sig</ns1:response-xml-signature>"
                + "</ns1:data></ns1:response></PbNotaryIssuanceConfirmationResponse>");
        // The outgoing answer has a MessageID of its own, taken from what the stub recorded as
        // sent for the request. Rejecting that id is what puts the original request into the error
        // list.
        Connector.reply(Connector.attr(NotaryRequestsIT.sent(id), "MessageID"), "<Rejected code=\"ACCESS_DENIED\">отказ</Rejected>");

        // MessageId and RequestCode must sit next to each other. This ties the listed entry to
        // this request and its type, and not just to any mention of the id.
        Connector.await(60, () -> Connector.get(SERVICE + "obtainErrorReceivedMessages?abonent=omega").body()
                .contains("<MessageId>" + id + "</MessageId><RequestCode>NotaryRequest</RequestCode>"));
        // The acknowledgement must carry no Error element. Afterwards the request is COMPLETED and
        // has left the error list.
        String ack = acknowledge(id);
        assertFalse(ack.contains("<Error>"), ack);
        assertEquals("COMPLETED", status(id));
        assertFalse(Connector.get(SERVICE + "obtainErrorReceivedMessages?abonent=omega").body().contains(id));
    }

    @Test
    void createdAttachmentIsReadAndDownloaded() throws Exception {
        String id = UUID.randomUUID().toString();
        // Non-ASCII text makes the byte comparisons fail if any step changes the encoding. Adding
        // the id makes each run's content different.
        byte[] data = ("вложение " + id).getBytes(StandardCharsets.UTF_8);
        String create = "<CreateAttachmentRequest><MessageId>" + id + "</MessageId><UUID>a.bin</UUID><Data>"
                + Base64.getEncoder().encodeToString(data) + "</Data></CreateAttachmentRequest>";
        assertFalse(Connector.post(SERVICE + "createAttachment", XML, create).body().contains("<Error>"));

        String got = Connector.get(SERVICE + "getAttachment?MessageID=" + id + "&fileName=a.bin").body();
        // getAttachment returns the content Base64-encoded in a Data element, and decoding it must
        // give back the exact bytes.
        assertArrayEquals(data, Base64.getDecoder().decode(element(got, "Data")));
        // downloadFile writes into a fresh temporary directory, passed as an encoded absolute
        // path. The reply names the full target file, and the bytes on disk are compared
        // afterwards.
        Path dir = Files.createTempDirectory("download");
        assertEquals("Файл сохранен " + dir.resolve("a.bin"),
                Connector.get(SERVICE + "downloadFile?MessageID=" + id + "&fileName=a.bin&path=" + enc(dir.toString())).body());
        assertArrayEquals(data, Files.readAllBytes(dir.resolve("a.bin")));

        // A second create with the same MessageId and UUID is answered with text that contains
        // EditExisted.
        String again = Connector.post(SERVICE + "createAttachment", XML, create).body();
        assertTrue(again.contains("EditExisted"), again);
    }

    @Test
    void savedReplyIsCheckedAndImportedAsRecord() throws Exception {
        String id = receiveNotaryRequest();
        Path saved;
        // The raw received messages are looked up under run/journal, and the one wanted is the
        // _GetRequest.xml file that contains this MessageID. orElseThrow fails the test if there
        // is none. The try block closes the stream that Files.walk opens over the directory tree.
        try (Stream<Path> files = Files.walk(Connector.ROOT.resolve("run/journal"))) {
            saved = files.filter(f -> f.toString().endsWith("_GetRequest.xml") && read(f).contains(id)).findFirst().orElseThrow();
        }
        Path dir = Files.createTempDirectory("journal");
        // Replacing organization_1 alters signed content. checkSign must answer true for the saved
        // file and false for the changed copy.
        Path changed = Files.writeString(dir.resolve("changed.xml"), read(saved).replace("organization_1", "organization_2"));
        assertEquals("true", Connector.get(SERVICE + "checkSign?filePath=" + enc(saved.toString())).body());
        assertEquals("false", Connector.get(SERVICE + "checkSign?filePath=" + enc(changed.toString())).body());

        // The saved answer's own request is stored already: import a copy of it, its Body indented, under a new MessageID.
        String newId = UUID.randomUUID().toString();
        // replace swaps every occurrence of the old id, so the copy keeps none of the stored
        // MessageID.
        Path copy = Files.writeString(dir.resolve("copy.xml"), read(saved).replace(id, newId).replace(":Body>", ":Body>\n  "));
        // createRecord answers with the MessageID of the imported record. That record then reads
        // as PROCESSED and appears in the notary listing for omega.
        assertEquals(newId, Connector.post(SERVICE + "createRecord?abonent=omega&filePath=" + enc(copy.toString()), XML, "").body());
        assertEquals("PROCESSED", status(newId));
        assertTrue(Connector.get(Connector.REST + "notary/getNotaryIssuanceConfirmationRequests?abonent=omega").body()
                .contains("MessageID=\"" + newId + "\""));

        // Importing the same file again is refused with a message that the record is already in
        // the database.
        String twice = Connector.post(SERVICE + "createRecord?abonent=omega&filePath=" + enc(copy.toString()), XML, "").body();
        assertTrue(twice.contains("уже присутствует в базе"), twice);
    }

    @Test
    void errorPaths() throws Exception {
        // A random id that was never stored sends each endpoint down its not-found branch.
        String unknown = UUID.randomUUID().toString();
        assertTrue(acknowledge(unknown).contains("<Error>"));
        // For an unknown MessageID this endpoint answers HTTP 204, while the others report the
        // case in their body.
        assertEquals(204, Connector.get(SERVICE + "obtainMessageStatus?MessageID=" + unknown).statusCode());
        assertTrue(Connector.get(SERVICE + "getAttachment?MessageID=" + unknown).body().contains("NO_DATA"));
        assertEquals("Вложение не найдено",
                Connector.get(SERVICE + "downloadFile?MessageID=" + unknown + "&fileName=a.bin&path=/tmp").body());
        // The path points to a file under run that does not exist. checkSign answers false for it,
        // and createRecord answers that the file does not exist.
        String missing = enc(Connector.ROOT.resolve("run/" + unknown + ".xml").toString());
        assertEquals("false", Connector.get(SERVICE + "checkSign?filePath=" + missing).body());
        assertTrue(Connector.post(SERVICE + "createRecord?abonent=omega&filePath=" + missing, XML, "").body()
                .contains("Указанный файл не существует"));
    }

    /**
     * Queues a notary request (a line break in a text of its signed content) at the stand-in and waits until
     * the connector has stored it; answers its MessageID.
     */
    private static String receiveNotaryRequest() throws Exception {
        // queue is called with scheme 1.1 and answers the queued envelope as text. Its MessageID
        // attribute is the id of the record that is waited for.
        String id = Connector.attr(NotaryRequestsIT.queue("1.1",
                "<ns1:request xmlns:ns1=\"urn://ru.fciit/credit-org-requests-envelope/1.0.0\"><ns1:recipient>organization_1\nbranch_1</ns1:recipient>"
                + "<ns1:data><ns1:request-xml>request.xml</ns1:request-xml><ns1:request-xml-signature>request.xml.sig</ns1:request-xml-signature>"
                + "<ns1:attachment>scan.pdf</ns1:attachment></ns1:data></ns1:request>"), "MessageID");
        // The method returns only once the record is PROCESSED, so callers can look it up or
        // answer it straight away.
        Connector.await(60, () -> "PROCESSED".equals(status(id)));
        return id;
    }

    private static String status(String id) throws Exception {
        // An unknown id gets a body without a Status element, as with the 204 answer. null is
        // returned in that case, so callers can compare with equals and element never fails the
        // test while await is still polling.
        String body = Connector.get(SERVICE + "obtainMessageStatus?MessageID=" + id).body();
        return body.contains("<Status>") ? element(body, "Status") : null;
    }

    private static String acknowledge(String id) throws Exception {
        // The raw body is returned, and callers decide between success and failure by looking for
        // an Error element.
        return Connector.post(SERVICE + "acknowledgeProcessedErrorReceivedMessage", XML,
                "<AcknowledgeProcessedErrorMessageRequest><MessageId>" + id + "</MessageId></AcknowledgeProcessedErrorMessageRequest>").body();
    }

    private static String element(String xml, String name) {
        // The pattern matches only an element without attributes or nested tags, and the first one
        // found wins. For example, <Status>PROCESSED</Status> gives PROCESSED. If nothing matches,
        // the test fails and the XML is shown.
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        assertTrue(m.find(), xml);
        return m.group(1);
    }

    private static String read(Path file) {
        // An unchecked exception wraps any read failure so that this method can be called inside
        // stream filter lambdas, which cannot throw checked exceptions.
        try {
            return Files.readString(file, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static String enc(String value) {
        // Encodes a value for a query parameter as UTF-8. For example, a slash becomes %2F and a
        // space becomes +.
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
