/*
 * Integration tests of the FNS foreign accounts REST endpoints. send posts REQUEST, with an
 * abonent filled in, to fns/foreignAccounts. byId queries fns/foreignAccountsById. The main test
 * checks what reached the stub, that the answer stays TRY_AGAIN until a reply is queued, and that
 * the reply's content then comes through. The error test covers an unknown MessageID, an unknown
 * abonent and a rejected request. Both helpers require HTTP 200, so every error here is reported
 * in the body, not in the status code.
 */
package ru.welvatec.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URLEncoder;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * FNS foreign accounts: the request goes to SMEV, the answer is fetched by its MessageID once the
 * one-pool timer has taken the reply from the SMEV stand-in.
 */
class FnsForeignAccountsIT {

    /** The first example of FnsForeignAccountsRest, with the abonent as a placeholder. */
    private static final String REQUEST = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<PbFNSForeignAccountsRequest xmlns=\"urn:welvatec-ru:abonent:fns.v1.0\" idAbonent=\"%s\">\n"
            + "  <tns:ELLELINRequest НомЗапр=\"25132\" ИННКО=\"7725114488\" БИК=\"044525111\" ДатаЗапр=\"2024-08-01T00:00:00\" ИдЗапроса=\"00000000-0000-0000-0000-000000000001\" xmlns:tns=\"urn://x-artefacts-fns-ellelin/root/314-07/4.0.0\">\n"
            + "    <tns:СвЮЛ ОГРН=\"1085032323529\" ИННЮЛ=\"5032198458\" НаимОрг=\"ОБЩЕСТВО С ОГРАНИЧЕННОЙ ОТВЕТСТВЕННОСТЬЮ &quot;ГОРИЗОНТ&quot;\"/>\n"
            + "    <tns:СвБанкИно ПрОрг=\"1\" ОКСМ=\"196\" НаимБанкИно=\"BANK OF CYPRUS PUBLIC COMPANY LTD\"/>\n"
            + "    <tns:СвСчетИно ДатаОткр=\"2024-03-01\" НомСчет=\"CY58002006550000000103889400\"/>\n"
            + "  </tns:ELLELINRequest>\n"
            + "</PbFNSForeignAccountsRequest>";

    /**
     * This is only the inner content of a reply. The tests wrap it in <Content>, and the fetched
     * answer must repeat its НомСправ value.
     */
    private static final String ANSWER = "<tns:ELLELINResponse НомОтв=\"12777\" ДатаОтв=\"2024-08-01T09:12:00\" "
            + "xmlns:tns=\"urn://x-artefacts-fns-ellelin/root/314-07/4.0.0\">"
            + "<tns:Справка НомЗапр=\"25132\" КодНалУвед=\"1\" ДатаОткр=\"2024-03-01\" ИННКО=\"7725114488\" "
            + "НомСправ=\"1371245\" ДатаЗапр=\"2024-08-01T00:00:00\" ДатаСправ=\"2024-08-01T07:22:00\"/>"
            + "</tns:ELLELINResponse>";

    @BeforeAll
    static void start() throws Exception {
        Connector.start();
    }

    @Test
    void requestIsSentAndAnswerFetched() throws Exception {
        // omega is an abonent the program accepts, unlike nobody in errors(), which comes back as
        // ABONENT_NOT_FOUND.
        String id = Connector.attr(send("omega"), "MessageID");

        // The stub filters its sent list by MessageID. kind and callerSignature show that a signed
        // SendRequest went out with the request's account data.
        String sent = Connector.get(Connector.STUB + "admin/sent?MessageID=" + id).body();
        assertTrue(sent.contains("kind=\"SendRequest\"") && sent.contains("callerSignature=\"valid\""), sent);
        assertTrue(sent.contains("ELLELINRequest") && sent.contains("НомСчет=\"CY58002006550000000103889400\""), sent);

        // Before any reply has been queued, the answer must be TRY_AGAIN.
        assertTrue(byId(id).contains(">TRY_AGAIN<"));

        Connector.reply(id, "<Content>" + ANSWER + "</Content>");
        // The one-pool timer has up to 60 seconds to take the reply. TRY_AGAIN disappears once the
        // reply is stored.
        Connector.await(60, () -> !byId(id).contains(">TRY_AGAIN<"));
        String answer = byId(id);
        assertTrue(answer.contains("ELLELINResponse") && answer.contains("Справка")
                && answer.contains("НомСправ=\"1371245\"") && !answer.contains("Error"), answer);
    }

    @Test
    void errors() throws Exception {
        // A MessageID that was never sent gives BAD_REQUEST, still with HTTP 200.
        assertTrue(byId(UUID.randomUUID().toString()).contains(">BAD_REQUEST<"));

        String unknownAbonent = send("nobody");
        assertTrue(unknownAbonent.contains(">ABONENT_NOT_FOUND<"), unknownAbonent);

        String id = Connector.attr(send("omega"), "MessageID");
        // A Rejected reply becomes an Error whose text joins the code and the message with " - ".
        Connector.reply(id, "<Rejected code=\"ACCESS_DENIED\">Доступ запрещён</Rejected>");
        Connector.await(60, () -> !byId(id).contains(">TRY_AGAIN<"));
        String answer = byId(id);
        assertTrue(answer.contains("Error") && answer.contains("ACCESS_DENIED - Доступ запрещён")
                && !answer.contains("ELLELINResponse"), answer);
    }

    private static String send(String abonent) throws Exception {
        HttpResponse<String> response = Connector.post(Connector.REST + "fns/foreignAccounts", "application/xml",
                String.format(REQUEST, abonent));
        assertEquals(200, response.statusCode(), response.body());
        return response.body();
    }

    private static String byId(String id) throws Exception {
        // The id is URL-encoded because errors() passes arbitrary ids; a UUID passes through
        // unchanged.
        HttpResponse<String> response = Connector.get(Connector.REST + "fns/foreignAccountsById?MessageID="
                + URLEncoder.encode(id, StandardCharsets.UTF_8));
        assertEquals(200, response.statusCode(), response.body());
        return response.body();
    }
}
