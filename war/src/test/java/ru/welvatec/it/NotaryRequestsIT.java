/*
 * Integration tests of notary requests that arrive from the stub. queue() posts an incoming
 * request to the stub, with inline or FTP-store attachments. The tests wait until the list
 * endpoint shows it for abonent omega, answer it with answer(), and find the outgoing message with
 * sent() by its OriginalMessageId. The first test covers schemes 1.1 and 1.3, inline and
 * store-referenced answers, and answered requests leaving the list and reaching COMPLETED. The
 * second writes a modified configuration under war/target, restarts with it, and in finally always
 * restarts without arguments. queue, sent and awaitCompleted are package-private, and
 * PollingRulesIT reuses them.
 */
package ru.welvatec.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Incoming notary requests: the receive-pool timer stores them (schemes 1.1 and 1.3, attachments inline
 * and from the FTP store), notary/getNotaryIssuanceConfirmationRequests lists them and
 * notary/sendNotaryIssuanceConfirmationResponse answers them through the SMEV stand-in.
 */
class NotaryRequestsIT {

    /**
     * The charset parameter names UTF-8, the encoding Connector.post always uses for the body.
     */
    static final String XML = "application/xml; charset=utf-8";
    private static final String LIST = Connector.REST + "notary/getNotaryIssuanceConfirmationRequests?abonent=";
    private static final String SEND = Connector.REST + "notary/sendNotaryIssuanceConfirmationResponse";
    private static final String ENVELOPE = "urn://ru.fciit/credit-org-requests-envelope/1.0.0";

    @BeforeAll
    static void start() throws Exception {
        Connector.start();
    }

    @Test
    void requestsAreListedAndAnswered() throws Exception {
        assertEquals("pong", Connector.get(Connector.REST + "notary/ping").body());
        // Any bytes will do here: they are only carried as Base64 and compared on the way back.
        byte[] zip = "PK zip of the request".getBytes();
        // Scheme 1.1 uses an ns1-prefixed envelope with an inline attachment. Scheme 1.3 below
        // uses unprefixed elements and an attachment marked ftp="true".
        String small = queue("1.1", "<ns1:request xmlns:ns1=\"" + ENVELOPE + "\"><ns1:recipient>organization_1</ns1:recipient>"
                + "<ns1:data><ns1:request-xml>request.xml</ns1:request-xml><ns1:request-xml-signature>request.xml.sig"
                + "</ns1:request-xml-signature><ns1:attachment>scan.pdf</ns1:attachment></ns1:data></ns1:request>",
                attachment("request.zip", false, zip));
        String large = queue("1.3", "<request xmlns=\"" + ENVELOPE + "\"><recipient>organization_2</recipient></request>",
                attachment("scan.zip", true, zip));
        String smallId = Connector.attr(small, "MessageID");
        String largeId = Connector.attr(large, "MessageID");

        // the receive-pool timer takes the two schemes in separate calls, in either order
        Connector.await(30, () -> Connector.get(LIST + "omega").body().contains(smallId + "\">")
                && Connector.get(LIST + "omega").body().contains(largeId + "\">"));
        String list = Connector.get(LIST + "omega").body();
        // Splitting on the attribute and subtracting one counts its occurrences. Limit -1 keeps
        // trailing empty pieces, so a match at the very end still counts. Exactly one entry means
        // the repeated polling did not store the request twice.
        assertEquals(1, list.split("MessageID=\"" + smallId + "\"", -1).length - 1, list);
        // Both the ns1-prefixed and the unprefixed envelope come back with the ns3 prefix,
        // followed by the attachment's OriginalFileName.
        assertTrue(list.contains("MessageID=\"" + smallId + "\"><ns3:request><ns3:recipient>organization_1</ns3:recipient>"), list);
        assertTrue(list.contains("<ns3:recipient>organization_2</ns3:recipient></ns3:request><ns2:OriginalFileName>scan.zip<"), list);
        assertTrue(list.contains("request.xml.sig</ns3:request-xml-signature><ns3:attachment>scan.pdf</ns3:attachment></ns3:data>"
                + "</ns3:request><ns2:OriginalFileName>request.zip<"), list);

        // 5 * 1024 * 1024 = 5242880 random bytes. The assertions on sent(largeId) below show this
        // answer goes out as a store reference, not inline.
        byte[] big = new byte[5 * 1024 * 1024];
        new Random().nextBytes(big);
        // ok() is the whole expected body, so any Error element or any change of namespace fails
        // here.
        assertEquals(ok(), Connector.post(SEND, XML, answer(smallId, zip)).body());
        assertEquals(ok(), Connector.post(SEND, XML, answer(largeId, big)).body());

        String sent = sent(smallId);
        // The ReplyTo from the Queued element must come back as the To of the response, and the
        // scheme must match the request's.
        assertTrue(sent.contains("To=\"" + Connector.attr(small, "ReplyTo") + "\" callerSignature=\"valid\" kind=\"SendResponse\" scheme=\"1.1\""), sent);
        assertTrue(sent.contains("respondent>organization_1</"), sent);
        // The small answer is inlined, so its size and its Base64 text must equal the zip bytes
        // exactly.
        assertTrue(sent.contains("<Attachment mime=\"application/zip\" name=\"response.zip\" size=\"" + zip.length + "\">"
                + Base64.getEncoder().encodeToString(zip) + "<"), sent);
        sent = sent(largeId);
        assertTrue(sent.contains("To=\"" + Connector.attr(large, "ReplyTo") + "\" callerSignature=\"valid\" kind=\"SendResponse\" scheme=\"1.3\""), sent);
        // The uploaded file's path is built from the sent message's uuid attribute.
        String uuid = Connector.attr(sent, "uuid");
        assertTrue(sent.contains("<File path=\"" + uuid + "/response.zip\" size=\"" + big.length + "\" store=\"ftp\"/>"), sent);

        list = Connector.get(LIST + "omega").body();
        // Answered requests no longer appear in the list.
        assertFalse(list.contains(smallId) || list.contains(largeId), list);
        // COMPLETED needs the status for the sent answer to be processed, so it is awaited after
        // the list check, with its own time limit.
        awaitCompleted(smallId);
        awaitCompleted(largeId);
    }

    /** With smev.s3.use=true an answer of 5 MiB and more goes to the S3 store instead of the FTP store. */
    @Test
    void largeAnswerGoesToTheS3StoreWhenSwitchedOn() throws Exception {
        // The files go under war/target, outside config/, so the sample configuration itself stays
        // unchanged.
        Path dir = Files.createDirectories(Connector.ROOT.resolve("war/target/s3-config"));
        // Only the S3 switch is flipped in the copy. The sample must contain the exact text
        // smev.s3.use=false, or the copy keeps the FTP store.
        Files.writeString(dir.resolve("smev.properties"), Files.readString(Connector.ROOT.resolve("config/smev.properties"))
                .replace("smev.s3.use=false", "smev.s3.use=true"));
        // start.sh takes this file as its argument, and the property points the program at the
        // copied smev.properties. Backslashes become slashes because Properties reads a backslash
        // as an escape character.
        Files.writeString(dir.resolve("system.properties"), "ru.welvatec.jsmev.config.location="
                + dir.resolve("smev.properties").toString().replace('\\', '/') + "\n");
        try {
            Connector.restart(dir.resolve("system.properties").toString());
            String id = Connector.attr(queue("1.1", "<request xmlns=\"" + ENVELOPE + "\"><recipient>organization_3</recipient></request>"),
                    "MessageID");
            // The request must be listed, and so stored, before it can be answered.
            Connector.await(30, () -> Connector.get(LIST + "omega").body().contains(id));
            byte[] big = new byte[5 * 1024 * 1024];
            new Random().nextBytes(big);
            assertEquals(ok(), Connector.post(SEND, XML, answer(id, big)).body());
            String sent = sent(id);
            // In the S3 store the path gains a smev/ prefix ahead of uuid/response.zip.
            assertTrue(sent.contains("<File path=\"smev/" + Connector.attr(sent, "uuid") + "/response.zip\" size=\"" + big.length
                    + "\" store=\"s3\"/>"), sent);
        } finally {
            // This runs even on failure, so later test classes get the sample configuration back.
            Connector.restart();
        }
    }

    /**
     * The envelope part is fixed, with respondent organization_1 whatever the request named.
     * DataFile carries the answer's bytes in Base64.
     */
    private static String answer(String messageId, byte[] data) {
        return "<PbNotaryIssuanceConfirmationResponse xmlns=\"urn:welvatec-ru:abonent:notary.v1.0\" MessageID=\"" + messageId + "\">"
                + "<ns1:response xmlns:ns1=\"" + ENVELOPE + "\"><ns1:respondent>organization_1</ns1:respondent><ns1:data>"
                + "<ns1:response-xml>response.xml</ns1:response-xml><ns1:response-xml-signature>response.xml.sig"
                + "</ns1:response-xml-signature></ns1:data></ns1:response>"
                + "<DataFile>" + Base64.getEncoder().encodeToString(data) + "</DataFile></PbNotaryIssuanceConfirmationResponse>";
    }

    private static String ok() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><ns2:PbNotaryIssuanceConfirmationResponseResponse"
                + " xmlns=\"urn:welvatec-ru:abonent:error.v1.0\" xmlns:ns2=\"urn:welvatec-ru:abonent:notary.v1.0\"/>";
    }

    /** Queues an incoming request at the stand-in; answers its Queued element. */
    static String queue(String scheme, String content, String... attachments) throws Exception {
        // The stub answers with a Queued element whose MessageID and ReplyTo the tests read with
        // Connector.attr.
        String queued = Connector.post(Connector.STUB + "admin/request", XML,
                "<Request scheme=\"" + scheme + "\"><Content>" + content + "</Content>" + String.join("", attachments) + "</Request>").body();
        assertTrue(queued.startsWith("<Queued "), queued);
        return queued;
    }

    static String attachment(String name, boolean ftp, byte[] data) {
        // ftp="true" marks the attachment for the stub's FTP store; without it the data stays
        // inline.
        return "<Attachment name=\"" + name + "\" mime=\"application/zip\"" + (ftp ? " ftp=\"true\"" : "") + ">"
                + Base64.getEncoder().encodeToString(data) + "</Attachment>";
    }

    /** The message the connector sent to the stand-in answering the given request. */
    static String sent(String requestId) throws Exception {
        // [^>]* keeps the id match inside the opening tag. DOTALL lets .*? span lines, and the
        // lazy match stops at the first </Message>, so exactly one message is returned: the first
        // with that OriginalMessageId.
        Matcher m = Pattern.compile("<Message [^>]*OriginalMessageId=\"" + requestId + "\".*?</Message>", Pattern.DOTALL)
                .matcher(Connector.get(Connector.STUB + "admin/sent").body());
        assertTrue(m.find(), "Nothing sent for " + requestId);
        return m.group();
    }

    /** Waits until SMEV's status message for the answer has completed the received request's record. */
    static void awaitCompleted(String requestId) throws Exception {
        // The record is looked up by the received request's MessageID and polled every half second
        // for up to 30 seconds.
        Connector.await(30, () -> Connector.get(Connector.REST + "service/obtainMessageStatus?MessageID=" + requestId)
                .body().contains(">COMPLETED<"));
    }
}
