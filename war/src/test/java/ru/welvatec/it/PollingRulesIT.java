/*
 * Integration tests of how the background timers react to replies and failures. The tests drive
 * the stub through its admin endpoints and observe the results through
 * service/obtainMessageStatus, the stub's acks and notifications lists, and the log file. send()
 * posts FNS_REQUEST and returns its MessageID, Connector.reply queues a reply for it, and the
 * tests await the resulting record status. The last test changes global state: it switches the
 * stub's trouble mode and stops the polling. It therefore restarts the program and the stub after
 * each stop and in finally, and it sets the mode back to none before calling the program again.
 */
package ru.welvatec.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Rules of the background polling (one-pool, receive-pool and check-pool timers) seen through the
 * running program: record statuses (service/obtainMessageStatus), the SMEV stand-in's lists, the log.
 * The 15-day outdating is covered by SmevAsyncServiceImplOutdateTest.
 */
class PollingRulesIT {

    /** The first example of FnsForeignAccountsRest: an ELLELINRequest, SendRequest of scheme 1.1. */
    private static final String FNS_REQUEST = "<PbFNSForeignAccountsRequest xmlns=\"urn:welvatec-ru:abonent:fns.v1.0\" idAbonent=\"omega\">"
            + "<tns:ELLELINRequest НомЗапр=\"25132\" ИННКО=\"7725114488\" БИК=\"044525111\" ДатаЗапр=\"2024-08-01T00:00:00\" "
            + "ИдЗапроса=\"00000000-0000-0000-0000-000000000001\" xmlns:tns=\"urn://x-artefacts-fns-ellelin/root/314-07/4.0.0\">"
            + "<tns:СвЮЛ ОГРН=\"1085032323529\" ИННЮЛ=\"5032198458\" НаимОрг=\"ОБЩЕСТВО С ОГРАНИЧЕННОЙ ОТВЕТСТВЕННОСТЬЮ &quot;ГОРИЗОНТ&quot;\"/>"
            + "<tns:СвБанкИно ПрОрг=\"1\" ОКСМ=\"196\" НаимБанкИно=\"BANK OF CYPRUS PUBLIC COMPANY LTD\"/>"
            + "<tns:СвСчетИно ДатаОткр=\"2024-03-01\" НомСчет=\"CY58002006550000000103889400\"/>"
            + "</tns:ELLELINRequest></PbFNSForeignAccountsRequest>";

    /**
     * This namespace declaration binds the ns1 prefix used by both the queued request and its
     * answer.
     */
    private static final String NOTARY = "xmlns:ns1=\"urn://ru.fciit/credit-org-requests-envelope/1.0.0\"";

    @BeforeAll
    static void start() throws Exception {
        Connector.start();
    }

    @Test
    void statusOnlyRepliesSetTheStatus() throws Exception {
        // stays PROCESSED, so the one-pool timer keeps polling scheme 1.1 (for the received request below too)
        String processing = send();
        // Each of these records gets a different kind of reply, and the outcomes are asserted
        // below.
        String rejected = send();
        String status = send();
        String ack = send();
        String smevRejected = send();
        // The returned MessageID of the underProcessing reply is later looked for among the stub's
        // acks. It must be acknowledged even though its record stays PROCESSED.
        String processingReply = Connector.reply(processing, "<AsyncStatus category=\"underProcessing\">В обработке</AsyncStatus>");
        Connector.reply(rejected, "<Rejected code=\"ACCESS_DENIED\">Доступ запрещён</Rejected>");
        Connector.reply(status, "<Status code=\"3\">Нет данных</Status>");
        Connector.reply(ack, "<Status code=\"0\">Получено подтверждение успешного получения данного сообщения методом ACK</Status>");
        Connector.reply(smevRejected, "<AsyncStatus category=\"requestIsRejectedBySmev\">Неверная подпись</AsyncStatus>");

        // The four final statuses and the ack are awaited together, within one 60 second window.
        Connector.await(60, () -> !status(rejected).contains("PROCESSED") && !status(status).contains("PROCESSED")
                && !status(ack).contains("PROCESSED") && !status(smevRejected).contains("PROCESSED")
                && Connector.get(Connector.STUB + "admin/acks").body().contains(processingReply));
        assertStatus(processing, "PROCESSED", null);
        // The expected texts are whole SmevErrorDesc values, so any change of wording fails.
        assertStatus(rejected, "ERROR", "Сообщение отвергнуто. ;ACCESS_DENIED - Доступ запрещён");
        assertStatus(status, "ERROR", "Ответ поставщика: оповещение о статусе запроса. 3: Нет данных");
        // Code 0 with this text completes the record, while code 3 above puts it in ERROR.
        assertStatus(ack, "COMPLETED", null);
        assertStatus(smevRejected, "ERROR", "Запрос не прошёл асинхронную валидацию СМЭВ. Подробности: Неверная подпись");

        // A received request answered: SMEV's acceptance of the answer completes it, a rejection puts it in ERROR
        String received = Connector.attr(NotaryRequestsIT.queue("1.1", "<ns1:request " + NOTARY + ">"
                + "<ns1:recipient>organization_1</ns1:recipient><ns1:data><ns1:request-xml>request.xml</ns1:request-xml>"
                + "<ns1:request-xml-signature>request.xml.sig</ns1:request-xml-signature><ns1:attachment>scan.pdf</ns1:attachment>"
                + "</ns1:data></ns1:request>"), "MessageID");
        // The received request must be stored as PROCESSED before it can be answered.
        Connector.await(60, () -> status(received).contains(">PROCESSED<"));
        String answered = post(Connector.REST + "notary/sendNotaryIssuanceConfirmationResponse",
                "<PbNotaryIssuanceConfirmationResponse xmlns=\"urn:welvatec-ru:abonent:notary.v1.0\" MessageID=\"" + received + "\">"
                + "<ns1:response " + NOTARY + "><ns1:respondent>organization_1</ns1:respondent><ns1:data>"
                + "<ns1:response-xml>response.xml</ns1:response-xml><ns1:response-xml-signature>response.xml.sig</ns1:response-xml-signature>"
                + "</ns1:data></ns1:response></PbNotaryIssuanceConfirmationResponse>");
        assertFalse(answered.contains("Error"), answered);
        // This is the MessageID of the answer the connector sent, which the Rejected reply below
        // is addressed to.
        String answer = Connector.attr(NotaryRequestsIT.sent(received), "MessageID");
        // Accepting the answer completes the record. The later rejection of that answer moves the
        // record from COMPLETED to ERROR.
        Connector.await(60, () -> status(received).contains(">COMPLETED<"));
        Connector.reply(answer, "<Rejected code=\"FAILURE\">Ответ не принят</Rejected>");
        Connector.await(60, () -> status(received).contains(">ERROR<"));
        assertStatus(received, "ERROR", "Сообщение отвергнуто. ;FAILURE - Ответ не принят");
    }

    @Test
    void replyWithoutRecordIsNotAcknowledged() throws Exception {
        // The reply is for a random MessageID the connector never sent. scheme="1.1" puts it where
        // the one-pool timer polls.
        String orphan = Connector.attr(post(Connector.STUB + "admin/reply", "<Reply MessageID=\"" + UUID.randomUUID()
                + "\" scheme=\"1.1\"><Status code=\"3\">Ответ без запроса</Status></Reply>"), "MessageID");
        // a PROCESSED record of scheme 1.1, so that the one-pool timer polls that scheme; its reply is queued after the orphan
        String id = send();
        Connector.reply(id, "<Content><tns:ELLELINResponse НомОтв=\"12777\" ДатаОтв=\"2024-08-01T09:12:00\" "
                + "xmlns:tns=\"urn://x-artefacts-fns-ellelin/root/314-07/4.0.0\"/></Content>");
        String byId = Connector.REST + "fns/foreignAccountsById?MessageID=" + id;
        // smev.responses.without.record.take=false: SMEV offers the orphan again and again (each answer is logged),
        // and the reply behind it still completes its request
        Connector.await(60, () -> !Connector.get(byId).body().contains(">TRY_AGAIN<")
                && Connector.log().split(orphan, -1).length > 3);
        String answer = Connector.get(byId).body();
        assertTrue(answer.contains("ELLELINResponse") && !answer.contains("Error"), answer);
        // Even after being offered repeatedly, the orphan must never be acknowledged.
        assertFalse(Connector.get(Connector.STUB + "admin/acks").body().contains(orphan));
    }

    @Test
    void replyForListedRequestCodeIsNotified() throws Exception {
        String id = send();
        Connector.reply(id, "<Content><tns:ELLELINResponse НомОтв=\"12777\" ДатаОтв=\"2024-08-01T09:12:00\" "
                + "xmlns:tns=\"urn://x-artefacts-fns-ellelin/root/314-07/4.0.0\"/></Content>");
        // the stand-in's receiver records only POSTs
        Connector.await(60, () -> Connector.get(Connector.STUB + "admin/notifications").body()
                .contains("MessageID=\"" + id + "\""));
    }

    /**
     * Destructive: a stop lasts until the program restarts, so this test restarts it (Connector.restart(),
     * the stand-in too) after each stop and at its end; the IT classes that run later get a program started
     * afresh. The stand-in's trouble switch (admin/trouble) plays SMEV out of order.
     */
    @Test
    void errorLimitAndWatchdogStopPollingUntilRestart() throws Exception {
        try {
            // Every SMEV call fails: one receive-pool run reaches smev.timer.errors.count
            trouble("fault");
            // One receive-pool run has 60 seconds to fail often enough. After that, the list
            // reports STOP_LIMIT_ERROR together with the last error text, here the stub's SOAP
            // fault.
            String stop = awaitStop(60);
            assertTrue(stop.contains("SOAP:FAULT") && stop.contains("SMEV is out of order"), stop);
            // The stub works again, yet the send below still fails: the stop is held by the
            // program and does not follow the current SMEV state.
            trouble("none");
            String sent = post(Connector.REST + "fns/foreignAccounts", FNS_REQUEST);
            assertTrue(sent.contains(">STOP_LIMIT_ERROR<") && sent.contains("SMEV is out of order"), sent);
            awaitTimersStopped();
            // split with limit -1 gives one piece more than the number of poll start lines. Equal
            // piece counts 12 seconds apart mean that no timer started a poll in that time.
            long polls = Connector.log().split("Старт опроса очереди СМЭВ.3", -1).length;
            Thread.sleep(12_000);
            assertEquals(polls, Connector.log().split("Старт опроса очереди СМЭВ.3", -1).length);

            // Clears the stop; the stub is started afresh too.
            Connector.restart();
            // This leaves a PROCESSED record so the one-pool timer keeps polling, as in
            // statusOnlyRepliesSetTheStatus.
            send();
            // SMEV calls are held: the receive-pool run stays unfinished until the check-pool timer finds it overdue
            trouble("hang");
            // The limit is longer than for the fault case because this stop waits for the polling
            // interval plus the allowed delay, as the expected message states.
            stop = awaitStop(150);
            assertTrue(stop.contains("С последнего опроса очереди СМЭВ прошло больше интервала опроса и допустимой задержки"), stop);
            trouble("none");
            sent = post(Connector.REST + "fns/foreignAccounts", FNS_REQUEST);
            assertTrue(sent.contains(">STOP_LIMIT_ERROR<"), sent);
            awaitTimersStopped();
        } finally {
            // This leaves a running program that is not stopped, with a fresh stub, for later test
            // classes, even after a failure.
            Connector.restart();
        }
    }

    /** Sends an FNS request, answers its MessageID. */
    private static String send() throws Exception {
        // attr fails the test when the answer carries no MessageID.
        return Connector.attr(post(Connector.REST + "fns/foreignAccounts", FNS_REQUEST), "MessageID");
    }

    private static String status(String id) throws Exception {
        return Connector.get(Connector.REST + "service/obtainMessageStatus?MessageID=" + id).body();
    }

    private static void assertStatus(String id, String status, String error) throws Exception {
        String answer = status(id);
        // Whole elements are matched. A null error skips the description check, as for the
        // PROCESSED and COMPLETED records.
        assertTrue(answer.contains("<Status>" + status + "</Status>")
                && (error == null || answer.contains("<SmevErrorDesc>" + error + "</SmevErrorDesc>")), answer);
    }

    private static void trouble(String mode) throws Exception {
        // The mode travels in the query string with an empty body, and post() requires HTTP 200
        // from the stub.
        post(Connector.STUB + "admin/trouble?mode=" + mode, "");
    }

    /** Waits until the polling stop shows (STOP_LIMIT_ERROR on a list that asks no SMEV), answers that list. */
    private static String awaitStop(int seconds) throws Exception {
        String list = Connector.REST + "notary/getNotaryIssuanceConfirmationRequests?abonent=omega";
        // The list is polled every half second. The final get returns the full text, stop reason
        // included, for the caller's assertions.
        Connector.await(seconds, () -> Connector.get(list).body().contains(">STOP_LIMIT_ERROR<"));
        return Connector.get(list).body();
    }

    /** Waits until the one-pool and receive-pool timers have logged that they stopped. */
    private static void awaitTimersStopped() throws Exception {
        // Both handlers must have logged their stop. The two messages differ only in the handler
        // named at the end, so each contains() checks a different one.
        Connector.await(30, () -> Connector.log().contains("Опрос единой очереди СМЭВ.3 прекращен. Ошибка в обработчике единой очереди СМЭВ.3")
                && Connector.log().contains("Опрос единой очереди СМЭВ.3 прекращен. Ошибка в обработчике единой очереди входящих запросов СМЭВ.3"));
    }

    private static String post(String url, String body) throws Exception {
        // The content type names no charset, but Connector.post encodes the body as UTF-8 anyway.
        HttpResponse<String> response = Connector.post(url, "application/xml", body);
        assertEquals(200, response.statusCode(), response.body());
        return response.body();
    }
}
