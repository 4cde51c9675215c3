/*
 * Integration tests for the SFR module. A request queued in scheme 1.1 is waited for in the
 * abonent listing, answered with two files, and then checked in what the stub recorded as sent. A
 * second test sends an unknown abonent to both the SFR and notary listings, and an answer for a
 * MessageID that was never received. Queuing, sent-message lookup and waiting for completion come
 * from NotaryRequestsIT.
 */
package ru.welvatec.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Base64;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Incoming SFR requests listed by sfr/getInsBankingOperationsRequests and answered with any number of
 * files by sfr/sendInsBankingOperationsResponse; the error paths of both modules.
 */
class SfrRequestsIT {

    private static final String LIST = Connector.REST + "sfr/getInsBankingOperationsRequests?abonent=";
    private static final String SEND = Connector.REST + "sfr/sendInsBankingOperationsResponse";
    private static final String NS = "urn://iis.ecp.ru/ins-banking-operations-info/1.0.6";

    @BeforeAll
    static void start() throws Exception {
        Connector.start();
    }

    @Test
    void requestIsListedAndAnsweredWithTwoFiles() throws Exception {
        String key = UUID.randomUUID().toString();
        // A random ИндЗапр makes this request recognisable both in the listing and in the sent
        // answer, whatever earlier runs left behind.
        String queued = NotaryRequestsIT.queue("1.1", "<RequestBank xmlns=\"" + NS + "\" НомЗапр=\"НОМ-1\" ДатаЗапр=\"2026-01-01\""
                + " ИндЗапр=\"" + key + "\" БИК=\"044525225\"><СведБанк><БИК>044525225</БИК></СведБанк></RequestBank>");
        String id = Connector.attr(queued, "MessageID");

        // The request arrives through polling, so the listing is read repeatedly until the id
        // shows up. It is then read once more for the detailed checks.
        Connector.await(30, () -> Connector.get(LIST + "omega").body().contains(id));
        String list = Connector.get(LIST + "omega").body();
        assertTrue(list.contains("<ns2:PbInsBankingOperationsRequest MessageID=\"" + id + "\"><ns3:RequestBank"), list);
        assertTrue(list.contains("ИндЗапр=\"" + key + "\""), list);

        byte[] one = "first file".getBytes();
        byte[] two = "second file".getBytes();
        // Each data call adds one Data element with a Base64 file, and the answer may carry any
        // number of them.
        String response = Connector.post(SEND, NotaryRequestsIT.XML, "<PbInsBankingOperationsResponse xmlns=\"urn:welvatec-ru:abonent:sfr.v1.0\""
                + " MessageID=\"" + id + "\"><ResponseBank xmlns=\"" + NS + "\" НомЗапр=\"НОМ-1\" ИндЗапр=\"" + key + "\"/>"
                + data("one.zip", one) + data("two.zip", two) + "</PbInsBankingOperationsResponse>").body();
        // Success is a self-closed, empty response element, so endsWith also rules out an Error
        // inside it.
        assertTrue(response.endsWith("<ns2:PbInsBankingOperationsResponseResponse xmlns=\"urn:welvatec-ru:abonent:error.v1.0\""
                + " xmlns:ns2=\"urn:welvatec-ru:abonent:sfr.v1.0\"/>"), response);

        String sent = NotaryRequestsIT.sent(id);
        // The answer is addressed to the ReplyTo of the queued request, and the stub recorded a
        // valid caller signature and the SendResponse kind.
        assertTrue(sent.contains("To=\"" + Connector.attr(queued, "ReplyTo") + "\" callerSignature=\"valid\" kind=\"SendResponse\""), sent);
        assertTrue(sent.contains("ИндЗапр=\"" + key + "\""), sent);
        // Each file becomes a zip attachment in the order given, with its byte length as size. For
        // example, "first file" gives size 10 and "second file" gives size 11.
        assertTrue(sent.contains("<Attachment mime=\"application/zip\" name=\"one.zip\" size=\"" + one.length + "\">"
                + Base64.getEncoder().encodeToString(one) + "</Attachment><Attachment mime=\"application/zip\" name=\"two.zip\""
                + " size=\"" + two.length + "\">" + Base64.getEncoder().encodeToString(two) + "</Attachment>"), sent);
        // Once it has been answered, the request leaves the listing.
        assertFalse(Connector.get(LIST + "omega").body().contains(id));
        NotaryRequestsIT.awaitCompleted(id);
    }

    @Test
    void unknownAbonentAndUnknownRequestAnswerErrors() throws Exception {
        String error = "<ErrorCode>ABONENT_NOT_FOUND</ErrorCode>";
        assertTrue(Connector.get(LIST + "nobody").body().contains("<ns2:Error>" + error));
        assertTrue(Connector.get(Connector.REST + "notary/getNotaryIssuanceConfirmationRequests?abonent=nobody").body()
                .contains("<ns2:Error>" + error));

        String unknown = UUID.randomUUID().toString();
        String response = Connector.post(SEND, NotaryRequestsIT.XML, "<PbInsBankingOperationsResponse xmlns=\"urn:welvatec-ru:abonent:sfr.v1.0\""
                + " MessageID=\"" + unknown + "\"><ResponseBank xmlns=\"" + NS + "\"/></PbInsBankingOperationsResponse>").body();
        // An answer for an id that was never received is reported as INTERNAL_ERROR, with the GUID
        // in the description.
        assertTrue(response.contains("<ns2:Error><ErrorCode>INTERNAL_ERROR</ErrorCode><Description>")
                && response.contains("GUID = " + unknown), response);
        // With limit -1, split keeps the trailing empty pieces, so the number of pieces minus one
        // is exactly how many times the id occurs in the sent log. Zero means nothing was sent.
        assertEquals(0, Connector.get(Connector.STUB + "admin/sent").body().split(unknown, -1).length - 1);
    }

    private static String data(String name, byte[] content) {
        return "<Data><FileName>" + name + "</FileName><FileData>" + Base64.getEncoder().encodeToString(content) + "</FileData></Data>";
    }
}
