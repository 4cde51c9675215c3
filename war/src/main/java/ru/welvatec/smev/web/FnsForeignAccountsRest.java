/*
 * Exposes two XML endpoints over one injected service for requests to the FNS about foreign
 * accounts. The POST endpoint passes a parsed request to the service and returns the service's
 * answer, which the documented example shows carrying a MessageID. The GET endpoint takes that
 * MessageID as a query parameter and asks the service for the matching response; the documented
 * error example with TRY_AGAIN shows the answer may not be ready yet, so a client posts first and
 * then polls. Both methods log input and output at FINE, and neither passes a service exception to
 * the client: each logs it at SEVERE and returns null.
 */
package ru.welvatec.smev.web;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.ExampleObject;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.parameters.RequestBody;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.ejb.EJB;
import jakarta.ejb.Stateless;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.util.logging.Level;
import java.util.logging.Logger;

import ru.welvatec.log.XmlMessage;
import ru.welvatec.smev3.fns.FnsForeignAccountsService;
import ru.welvatec.smev3.fns.abonent.PbFNSForeignAccountsRequest;
import ru.welvatec.smev3.fns.abonent.PbFNSForeignAccountsResponse;

/**
 *
 * REST-сервис для запроса сведений об открытых иностранных счетах в ФНС. 
 *
 * 
 * Имя логера для файла logging.properties:
    <pre>
    ru.welvatec.smev.web.FnsForeignAccountsRest.level = FINE
    </pre>
 */
@Stateless
@Path("")
@Tag(
    name = "/fns - Запрос в ФНС об открытии иностранных счетов", 
    description = "Имя логера для `logging.properties`:  \n"
        + "        ```\n"
        + "        ru.welvatec.smev.web.FnsForeignAccountsRest.level = FINE\n"
        + "        ```"
)
public class FnsForeignAccountsRest {
    
    /**
     * The logger is named after the fully qualified class name, so the level line shown in the
     * class Javadoc controls it. At FINE it records the XML requests and responses; SEVERE errors
     * are logged at any standard level.
     */
    private static final Logger LOGGER = Logger.getLogger(FnsForeignAccountsRest.class.getName());
    
    private static final String REQ_FOREIGN_ACCOUNTS_REQUEST = "fns/foreignAccounts";
    /**
     * The GET endpoint at this path reads its identifier from the "MessageID" query parameter, not
     * from a path segment.
     */
    private static final String REQ_FOREIGN_ACCOUNTS_RESPONSE = "fns/foreignAccountsById";
    
    /**
     * The EJB container injects this service bean. Both endpoints delegate all work to it and only
     * add logging and exception handling around the call.
     */
    @EJB
    private FnsForeignAccountsService fnsService;
    
    
    /**
     * Запрос в ФНС. 
     * Если сервис завершился исключением, ошибка пишется в лог и возвращается null
     * @param request - сообщение с запросом
     * @return ответ сервиса или null
     */
    @POST
    @Consumes(MediaType.APPLICATION_XML)
    @Produces(MediaType.APPLICATION_XML)
    @Path(REQ_FOREIGN_ACCOUNTS_REQUEST)
    @Operation(
        summary = "Запрос в ФНС " +
            "Запрос Федерального казначейства, уполномоченных банков и государственной корпорации развития «ВЭБ.РФ» " +
            "о предоставлении информации, подтверждающей уведомление (неуведомление) резидентом налогового органа по месту учета резидента " +
            "об открытии счета (вклада) в банке и (или) иной организации финансового рынка, расположенных " +
            "за пределами территории Российской Федерации")
    @RequestBody(description = "Запрос", required = true, 
        content = @Content(mediaType = MediaType.APPLICATION_XML, schema = @Schema(implementation = PbFNSForeignAccountsRequest.class), examples = {
            @ExampleObject(name = "Эталон 1", value = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                "<PbFNSForeignAccountsRequest xmlns=\"urn:welvatec-ru:abonent:fns.v1.0\" idAbonent=\"omega\">\n" +
                "  <tns:ELLELINRequest НомЗапр=\"25132\" ИННКО=\"7725114488\" БИК=\"044525111\" ДатаЗапр=\"2024-08-01T00:00:00\" ИдЗапроса=\"00000000-0000-0000-0000-000000000001\" xmlns:tns=\"urn://x-artefacts-fns-ellelin/root/314-07/4.0.0\">\n" +
                "    <tns:СвЮЛ ОГРН=\"1085032323529\" ИННЮЛ=\"5032198458\" НаимОрг=\"ОБЩЕСТВО С ОГРАНИЧЕННОЙ ОТВЕТСТВЕННОСТЬЮ &quot;ГОРИЗОНТ&quot;\"/>\n" +
                "    <tns:СвБанкИно ПрОрг=\"1\" ОКСМ=\"196\" НаимБанкИно=\"BANK OF CYPRUS PUBLIC COMPANY LTD\"/>\n" +
                "    <tns:СвСчетИно ДатаОткр=\"2024-03-01\" НомСчет=\"CY58002006550000000103889400\"/>\n" +
                "  </tns:ELLELINRequest>\n" +
                "</PbFNSForeignAccountsRequest>"),
            @ExampleObject(name = "Эталон 2", value = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                "<PbFNSForeignAccountsRequest xmlns=\"urn:welvatec-ru:abonent:fns.v1.0\" idAbonent=\"omega\">\n" +
                "  <tns:ELLELINRequest НомЗапр=\"25132\" ИННКО=\"7725114488\" БИК=\"044525111\" ДатаЗапр=\"2024-08-01T00:00:00\" ИдЗапроса=\"00000000-0000-0000-0000-000000000002\" xmlns:tns=\"urn://x-artefacts-fns-ellelin/root/314-07/4.0.0\">\n" +
                "    <tns:СвЮЛ ОГРН=\"1085032323529\" ИННЮЛ=\"5032198458\" НаимОрг=\"ОБЩЕСТВО С ОГРАНИЧЕННОЙ ОТВЕТСТВЕННОСТЬЮ &quot;ГОРИЗОНТ&quot;\"/>\n" +
                "    <tns:СвБанкИно ПрОрг=\"1\" ОКСМ=\"196\" НаимБанкИно=\"BANK OF CYPRUS PUBLIC COMPANY LTD\"/>\n" +
                "    <tns:СвСчетИно ДатаОткр=\"2024-03-01\" НомСчет=\"CY58002006550000000103889401\"/>\n" +
                "  </tns:ELLELINRequest>\n" +
                "</PbFNSForeignAccountsRequest>")}))
    @ApiResponse(responseCode = "200", description = "Результат запроса", 
        content = @Content(mediaType = MediaType.APPLICATION_XML, schema = @Schema(implementation = PbFNSForeignAccountsResponse.class), examples = {
            @ExampleObject(name = "Успех", value = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n" +
                "<PbFNSForeignAccountsResponse xmlns=\"urn:welvatec-ru:abonent:fns.v1.0\" xmlns:ns2=\"urn:welvatec-ru:abonent:error.v1.0\" MessageID=\"be4ac0be-1c65-11f0-ac46-50e549a51342\"/>"),
            @ExampleObject(name = "Ошибка", value = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n" +
                "<PbFNSForeignAccountsResponse xmlns=\"urn:welvatec-ru:abonent:fns.v1.0\" xmlns:ns2=\"urn:welvatec-ru:abonent:error.v1.0\">\n" +
                "  <ns2:Error>\n" +
                "    <ns2:ErrorCode>BAD_REQUEST</ns2:ErrorCode>\n" +
                "    <ns2:Description>Текст ошибки</ns2:Description>\n" +
                "  </ns2:Error>\n" +
                "</PbFNSForeignAccountsResponse>"),
        }))
    public PbFNSForeignAccountsResponse foreignAccountsRequest(
            @Parameter(name = "request", required = true) 
            PbFNSForeignAccountsRequest request) {
        // Starts as null so that, if the service throws, the method returns null. Under JAX-RS a
        // null return from a resource method produces an empty 204 response rather than an XML
        // error body.
        PbFNSForeignAccountsResponse response = null;
        // Logs the incoming request before delegation, so it is recorded even when the service
        // call fails. The XmlMessage is built and formatted before the logger checks the FINE
        // level.
        LOGGER.fine(new XmlMessage("REST " + REQ_FOREIGN_ACCOUNTS_REQUEST, request).getFormattedMessage());
        
        try {
            // Whatever the service returns, including any XML error element it fills in, goes back
            // to the client unchanged.
            response = fnsService.sendFnsForeignAccountsRequest(request);
        }
        catch (Exception ex) {
            // This branch catches every Exception, checked or runtime. The client gets no detail
            // about the failure; the error text and stack trace go only to the log, named by the
            // endpoint path.
            String errorText = "Ошибка при обработке запроса " + REQ_FOREIGN_ACCOUNTS_REQUEST;
            LOGGER.log(Level.SEVERE, errorText, ex);
        }        
        // Logs the outcome after the try block, so it also runs when the call failed and response
        // is still null.
        LOGGER.fine(new XmlMessage("REST RESPONSE " + REQ_FOREIGN_ACCOUNTS_REQUEST, response).getFormattedMessage());
        return response;
    }
    
    
    /**
     * Запрос ответа из ФНС по внутреннему ID запроса
     * Если сервис завершился исключением, ошибка пишется в лог и возвращается null
     * @param messageID - внутренний идентификатор запроса
     * @return ответ из ФНС или null
     */
    @GET
    @Path(REQ_FOREIGN_ACCOUNTS_RESPONSE)
    @Produces(MediaType.APPLICATION_XML)
    @Operation(summary = "Получить ответ на запрос в ФНС Запрос Федерального казначейства, уполномоченных банков и государственной корпорации \" +\n            \"" +
            "развития «ВЭБ.РФ» о предоставлении информации, подтверждающей уведомление (неуведомление) резидентом \" +\n            \"" +
            "налогового органа по месту учета резидента об открытии счета (вклада) в банке и (или) иной организации \" +\n            \"" +
            "финансового рынка, расположенных за пределами территории Российской Федерации")
    @Parameter(name = "MessageID", description = "Идентификатор запроса", required = true)
    @ApiResponse(responseCode = "200", description = "Результат запроса", 
        content = @Content(mediaType = MediaType.APPLICATION_XML, schema = @Schema(implementation = PbFNSForeignAccountsResponse.class), examples = {
            @ExampleObject(name = "Успех(эталон 1)", value = """
                    <?xml version="1.0" encoding="UTF-8" standalone="yes"?>
                    <PbFNSForeignAccountsResponse xmlns="urn:welvatec-ru:abonent:fns.v1.0" xmlns:ns2="urn:welvatec-ru:abonent:error.v1.0">
                      <tns:ELLELINResponse НомОтв="12777" ДатаОтв="2024-08-01T09:12:00" ИдЗапроса="00000000-0000-0000-0000-000000000001" xmlns:tns="urn://x-artefacts-fns-ellelin/root/314-07/4.0.0">
                        <tns:Справка НомЗапр="25132" КодНалУвед="1" ДатаОткр="2024-03-01" ИННКО="7725114488" НомСправ="1371245" ДатаЗапр="2024-08-01T00:00:00" ДатаСправ="2024-08-01T07:22:00"/>
                      </tns:ELLELINResponse>
                    </PbFNSForeignAccountsResponse>"""),
            @ExampleObject(name = "Успех(эталон 2)", value = """
                    <?xml version="1.0" encoding="UTF-8" standalone="yes"?>
                    <PbFNSForeignAccountsResponse xmlns="urn:welvatec-ru:abonent:fns.v1.0" xmlns:ns2="urn:welvatec-ru:abonent:error.v1.0">
                      <tns:ELLELINResponse НомОтв="12777" ДатаОтв="2024-08-01T09:12:00" ИдЗапроса="00000000-0000-0000-0000-000000000002" xmlns:tns="urn://x-artefacts-fns-ellelin/root/314-07/4.0.0">
                        <tns:Справка НомЗапр="25132" КодНалУвед="0" ДатаОткр="2024-03-01" ИННКО="7725114488" НомСправ="1371245" ДатаЗапр="2024-08-01T00:00:00" ДатаСправ="2024-08-01T07:22:00"/>
                      </tns:ELLELINResponse>
                    </PbFNSForeignAccountsResponse>"""),
            @ExampleObject(name = "Ошибка", value = """
                    <?xml version="1.0" encoding="UTF-8" standalone="yes"?>
                    <PbFNSForeignAccountsResponse xmlns="urn:welvatec-ru:abonent:fns.v1.0" xmlns:ns2="urn:welvatec-ru:abonent:error.v1.0">
                      <ns2:Error>
                        <ns2:ErrorCode>TRY_AGAIN</ns2:ErrorCode>
                        <ns2:Description>Ответ на запрос id="be4ac0be-1c65-11f0-ac46-50e549a51342" еще не получен от СМЭВ</ns2:Description>
                      </ns2:Error>
                    </PbFNSForeignAccountsResponse>"""),
        }))
    public PbFNSForeignAccountsResponse foreignAccountsResponseById(
            @Parameter(name = "MessageID", description = "Идентификатор запроса", required = true) 
            @QueryParam("MessageID") 
            String messageID) {
        
        // The raw identifier is written between quotes. This makes a missing parameter (logged as
        // 'null') and an empty one (logged as '') easy to tell apart in the log.
        LOGGER.fine("REST " + REQ_FOREIGN_ACCOUNTS_RESPONSE + " id = '" + messageID + "'");
        
        // Stays null unless the service returns normally. That null reaches the client in the same
        // way as in the POST endpoint.
        PbFNSForeignAccountsResponse response = null;
        try {
            // The messageID is not checked here, so a null or blank value goes straight to the
            // service, which decides how to handle it. A not-yet-received answer comes back as a
            // normal response; in the documented example it is an Error element with the code
            // TRY_AGAIN.
            response = fnsService.getFnsForeignAccountsResponse(messageID);
        }
        catch (Exception ex) {
            // The message names the GET path, which lets the log tell a failed poll from a failed
            // submission.
            String errorText = "Ошибка при обработке запроса " + REQ_FOREIGN_ACCOUNTS_RESPONSE;
            LOGGER.log(Level.SEVERE, errorText, ex);
        }
        // Logs the response, or null after a failure, with the same XmlMessage formatting as the
        // POST endpoint, so both directions of an exchange appear in the log in the same form.
        LOGGER.fine(new XmlMessage("REST RESPONSE " + REQ_FOREIGN_ACCOUNTS_RESPONSE, response).getFormattedMessage());
        return response;
    }
    
}
