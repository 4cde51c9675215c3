/*
 * Exposes two XML REST endpoints on a container-managed stateless bean: one lets an abonent fetch
 * requests from the SFR about insurers' bank accounts, and the other lets it post the bank's
 * answer to such a request. Each endpoint logs, delegates to the injected
 * SfrInsBankingOperationsService and returns the object that service produced, so the business
 * logic lives in the service. The two request-type constants are both the URL path segments and
 * the labels in log lines, so renaming one changes the public URL too. With the class-level empty
 * @Path, both paths sit directly under the JAX-RS application path.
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

import ru.welvatec.abonent.error_v1.ErrorCodeEnum;
import ru.welvatec.log.XmlMessage;
import ru.welvatec.smev3.CommonHandler;
import ru.welvatec.smev3.sfr.SfrInsBankingOperationsService;
import ru.welvatec.smev3.sfr.ins.banking.operations.abonent.PbInsBankingOperationsRequests;
import ru.welvatec.smev3.sfr.ins.banking.operations.abonent.PbInsBankingOperationsResponse;
import ru.welvatec.smev3.sfr.ins.banking.operations.abonent.PbInsBankingOperationsResponseResponse;

/**
 * Сведения о предост. информации о банковских счетах страхователей (запросы от СФР)
 * <p>
 * Имя логера для {@code logging.properties}:
 * <pre>
 * ru.welvatec.smev.web.SfrInsBankingOperationsRest.level = FINE
 * </pre>
 */
@Stateless
@Path("")
@Tag(name = "/sfr - Сведения о предост. информации о банк. счетах страхователей (запросы от СФР)", description = "Имя логера для `logging.properties`:  \n" +
        "        ```\n" +
        "        ru.welvatec.smev.web.SfrInsBankingOperationsRest.level = FINE\n" +
        "        ```")
public class SfrInsBankingOperationsRest {

    // ====================================================================================================================
    /** Логер */
    private static final Logger LOGGER = Logger.getLogger(SfrInsBankingOperationsRest.class.getName());

    /** Тип запроса */
    private static final String REQ_GET_INS_BANKING_OPERATIONS_REQUESTS = "sfr/getInsBankingOperationsRequests";

    /** Тип запроса */
    private static final String REQ_SEND_INS_BANKING_OPERATIONS_RESPONSE = "sfr/sendInsBankingOperationsResponse";

    // ====================================================================================================================
    /** Бин с логикой работы обработки запросов */
    @EJB
    private SfrInsBankingOperationsService insBankingOperationsService;

    // ====================================================================================================================
    /**
     * Получить Запросы от СФР о предоставлении информации о банковских счетах страхователей
     *
     * @param abonent идентификатор абонента
     */
    @GET
    @Path(REQ_GET_INS_BANKING_OPERATIONS_REQUESTS)
    @Produces(MediaType.APPLICATION_XML)
    @Operation(summary = "Получить Запросы от СФР о предоставлении информации о банковских счетах страхователей")
    @Parameter(name = "abonent", description = "Идентификатор абонента", required = true)
    @ApiResponse(
            responseCode = "200",
            description = "Результат запроса",
            content = @Content(
                    mediaType = MediaType.APPLICATION_XML,
                    schema = @Schema(implementation = PbInsBankingOperationsRequests.class),
                    examples = {
                            @ExampleObject(
                                    name = "Успех",
                                    value = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n" +
                                            "  <ns2:PbInsBankingOperationsRequests xmlns=\"urn:welvatec-ru:abonent:error.v1.0\" xmlns:ns2=\"urn:welvatec-ru:abonent:sfr.v1.0\" xmlns:ns3=\"urn://iis.ecp.ru/ins-banking-operations-info/1.0.6\">\n" +
                                            "     <ns2:PbInsBankingOperationsRequest MessageID=\"GUID_запроса\">\n" +
                                            "       <ns3:RequestBank СрокИсполнения=\"3\" Причина=\"Причина запроса\" ИндЗапр=\"00000000-0000-0000-0000-000000000001\" ДатаЗапр=\"2026-01-01\" НомЗапр=\"НОМ-0001\" БИК=\"044525225\">\n" +
                                            "         <ns3:СведБанк>\n" +
                                            "           <ns3:БИК>044525225</ns3:БИК>\n" +
                                            "           <ns3:НаимБанк>АО «Образец»</ns3:НаимБанк>\n" +
                                            "           <ns3:ИННЮЛБанк>7744000911</ns3:ИННЮЛБанк>\n" +
                                            "           <ns3:КПП>775001001</ns3:КПП>\n" +
                                            "         </ns3:СведБанк>\n" +
                                            "         <ns3:РеквСтрахователя РегНомер=\"0871010200\">\n" +
                                            "           <ns3:СведЮЛ>\n" +
                                            "             <ns3:НаимОрг>ООО «Ромашка»</ns3:НаимОрг>\n" +
                                            "             <ns3:ИННЮЛ>7701234567</ns3:ИННЮЛ>\n" +
                                            "             <ns3:КПП>770101001</ns3:КПП>\n" +
                                            "           </ns3:СведЮЛ>\n" +
                                            "         </ns3:РеквСтрахователя>\n" +
                                            "         <ns3:РеквОСФР>\n" +
                                            "           <ns3:НаимОСФР>ОСФР по г. Москве и Московской области</ns3:НаимОСФР>\n" +
                                            "           <ns3:ID_ОСФР>087</ns3:ID_ОСФР>\n" +
                                            "         </ns3:РеквОСФР>\n" +
                                            "         <ns3:ДолжностноеЛицо>\n" +
                                            "           <ns3:ФИО>\n" +
                                            "             <ns3:Фамилия>Иванов</ns3:Фамилия>\n" +
                                            "             <ns3:Имя>Иван</ns3:Имя>\n" +
                                            "             <ns3:Отчество>Иванович</ns3:Отчество>\n" +
                                            "           </ns3:ФИО>\n" +
                                            "           <ns3:Телефон>+70000000000</ns3:Телефон>\n" +
                                            "           <ns3:Должность>Специалист</ns3:Должность>\n" +
                                            "         </ns3:ДолжностноеЛицо>\n" +
                                            "         <ns3:Запрос>\n" +
                                            "           <ns3:СВСПРБННАЛИЧ ДатаСПРБННАЛИЧ=\"2026-01-01\"/>\n" +
                                            "           <ns3:СВСПРОБОСТАТ ДатаСПРОБОСТАТ=\"2026-01-01\">\n" +
                                            "             <ns3:СПРОБОСТАТ_ПР>1</ns3:СПРОБОСТАТ_ПР>\n" +
                                            "           </ns3:СВСПРОБОСТАТ>\n" +
                                            "           <ns3:СВВЫПБНОСНО ПериодДатаНач=\"2025-12-01\" ПериодДатаКон=\"2025-12-31\">\n" +
                                            "             <ns3:НомСчет>40817810000000000001</ns3:НомСчет>\n" +
                                            "           </ns3:СВВЫПБНОСНО>\n" +
                                            "         </ns3:Запрос>\n" +
                                            "       </ns3:RequestBank>\n" +
                                            "     </ns2:PbInsBankingOperationsRequest>\n" +
                                            "  </ns2:PbInsBankingOperationsRequests>"
                            ),
                            @ExampleObject(
                                    name = "Ошибка",
                                    value = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n" +
                                            "<ns2:PbInsBankingOperationsRequests xmlns=\"urn:welvatec-ru:abonent:error.v1.0\" xmlns:ns2=\"urn:welvatec-ru:abonent:sfr.v1.0\">\n" +
                                            "  <Error>\n" +
                                            "    <ErrorCode>BAD_REQUEST</ErrorCode>\n" +
                                            "    <Description>Текст ошибки</Description>\n" +
                                            "  </Error>\n" +
                                            "</ns2:PbInsBankingOperationsRequests>"
                            )
                    }
            )
    )
    public PbInsBankingOperationsRequests getInsBankingOperationsRequests(
                    @QueryParam("abonent")
                    @Parameter(name = "abonent", description = "Идентификатор абонента", required = true)
                    String abonent) {
        // Runs before the service is called, so the incoming abonent is on record even if the call
        // then fails. The value is wrapped in quotes so that an empty parameter and a missing one
        // can be told apart. With '?abonent=' the line shows abonent = '', but with no parameter
        // JAX-RS passes null and string concatenation prints abonent = 'null'. The required flag
        // in the OpenAPI annotations only documents the parameter. Nothing in this method rejects
        // a null or empty abonent, so it goes to the service as it arrived.
        LOGGER.fine("REST " + REQ_GET_INS_BANKING_OPERATIONS_REQUESTS + " abonent = '" + abonent + "'");
        // Any check of the abonent and all lookup work are left to the service, and the object it
        // returns becomes the reply body unchanged. Unlike the POST method, this method has no
        // try/catch. An exception from the service leaves this method and is turned into an HTTP
        // reply by the container, not into an Error element built here.
        PbInsBankingOperationsRequests response = insBankingOperationsService.getSfrInsBankingOperationsRequests(abonent);
        // Logs the text XmlMessage produces for the result under a 'REST RESPONSE' prefix plus the
        // request type, so request and reply lines can be paired in the log. The argument string
        // is built before the logger checks its level, so getFormattedMessage runs on every call,
        // whether or not FINE is enabled.
        LOGGER.fine(new XmlMessage("REST RESPONSE " + REQ_GET_INS_BANKING_OPERATIONS_REQUESTS, response).getFormattedMessage());
        // Returning the object gives an HTTP 200 reply, with the body written as application/xml
        // per @Produces. Any error content the object carries therefore travels inside a 200 reply
        // rather than as an HTTP error status. A null result from the service would give 204 No
        // Content under standard JAX-RS rules.
        return response;
    }

    /**
     * Запрос для отправки ответа на Запрос от СФР о предоставлении информации о банковских счетах страхователей
     *
     * @param response Запрос
     */
    @POST
    @Consumes(MediaType.APPLICATION_XML)
    @Produces(MediaType.APPLICATION_XML)
    @Path(REQ_SEND_INS_BANKING_OPERATIONS_RESPONSE)
    @Operation(summary = "Запрос для отправки ответа на Запрос от СФР о предоставлении информации о банковских счетах страхователей")
    @RequestBody(
            description = "Запрос",
            required = true,
            content = @Content(
                    mediaType = MediaType.APPLICATION_XML,
                    schema = @Schema(implementation = PbInsBankingOperationsResponse.class),
                    examples = @ExampleObject(
                            name = "Запрос",
                            value = "<PbInsBankingOperationsResponse xmlns=\"urn:welvatec-ru:abonent:sfr.v1.0\" MessageID=\"GUID который пришел во входящем запросе\">\n" +
                                    "  <ns2:ResponseBank xmlns:ns2=\"urn://iis.ecp.ru/ins-banking-operations-info/1.0.6\" НомЗапр=\"НОМ-0001\" ДатаЗапр=\"2026-01-01\" ИндЗапр=\"00000000-0000-0000-0000-000000000001\" ИндОтв=\"00000000-0000-0000-0000-000000000002\" ДатаОтв=\"2026-01-05\">\n" +
                                    "    <ns2:СведБанк>\n" +
                                    "      <ns2:БИК>044525225</ns2:БИК>\n" +
                                    "      <ns2:НаимБанк>АО «Образец»</ns2:НаимБанк>\n" +
                                    "      <ns2:ИННЮЛБанк>7744000911</ns2:ИННЮЛБанк>\n" +
                                    "      <ns2:КПП>775001001</ns2:КПП>\n" +
                                    "    </ns2:СведБанк>\n" +
                                    "    <ns2:РеквСтрахователя РегНомер=\"0871010200\">\n" +
                                    "      <ns2:СведФЛ>\n" +
                                    "        <ns2:Фамилия>Иванов</ns2:Фамилия>\n" +
                                    "        <ns2:Имя>Иван</ns2:Имя>\n" +
                                    "        <ns2:Отчество>Иванович</ns2:Отчество>\n" +
                                    "        <ns2:ИННИП>770123456789</ns2:ИННИП>\n" +
                                    "      </ns2:СведФЛ>\n" +
                                    "    </ns2:РеквСтрахователя>\n" +
                                    "    <ns2:РеквОСФР>\n" +
                                    "      <ns2:НаимОСФР>ОСФР по г. Москве и Московской области</ns2:НаимОСФР>\n" +
                                    "      <ns2:ID_ОСФР>087</ns2:ID_ОСФР>\n" +
                                    "    </ns2:РеквОСФР>\n" +
                                    "    <ns2:УполномоченноеЛицо>\n" +
                                    "      <ns2:ФИО>\n" +
                                    "        <ns2:Фамилия>Петров</ns2:Фамилия>\n" +
                                    "        <ns2:Имя>Петр</ns2:Имя>\n" +
                                    "        <ns2:Отчество>Петрович</ns2:Отчество>\n" +
                                    "      </ns2:ФИО>\n" +
                                    "      <ns2:Телефон>+70000000000</ns2:Телефон>\n" +
                                    "      <ns2:Должность>Менеджер</ns2:Должность>\n" +
                                    "    </ns2:УполномоченноеЛицо>\n" +
                                    "    <ns2:Ответ>\n" +
                                    "      <ns2:СПРБННАЛИЧ ДатаСПРБННАЛИЧ=\"2026-01-01\">\n" +
                                    "        <ns2:НетСчетов>1</ns2:НетСчетов>\n" +
                                    "      </ns2:СПРБННАЛИЧ>\n" +
                                    "      <ns2:СПРОБОСТАТ ДатаСПРОБОСТАТ=\"2026-01-01\">\n" +
                                    "        <ns2:СведСчет>\n" +
                                    "          <ns2:ИнформацияПоСчету>\n" +
                                    "            <ns2:НомерСчета>40817810000000000001</ns2:НомерСчета>\n" +
                                    "            <ns2:ДатаОткр>2019-05-20</ns2:ДатаОткр>\n" +
                                    "            <ns2:ВидСчет>0100</ns2:ВидСчет>\n" +
                                    "            <ns2:ВалСчет>643</ns2:ВалСчет>\n" +
                                    "          </ns2:ИнформацияПоСчету>\n" +
                                    "          <ns2:Остаток>15000.00</ns2:Остаток>\n" +
                                    "        </ns2:СведСчет>\n" +
                                    "      </ns2:СПРОБОСТАТ>\n" +
                                    "      <ns2:ВЫПБНОСНО ДатаНачПериода=\"2025-12-01\" ДатаОконПериода=\"2025-12-31\">\n" +
                                    "        <ns2:СведСчет>\n" +
                                    "          <ns2:ИнформацияПоСчету>\n" +
                                    "            <ns2:НомерСчета>40817810000000000001</ns2:НомерСчета>\n" +
                                    "            <ns2:ДатаОткр>2019-05-20</ns2:ДатаОткр>\n" +
                                    "            <ns2:ВидСчет>0100</ns2:ВидСчет>\n" +
                                    "            <ns2:ВалСчет>643</ns2:ВалСчет>\n" +
                                    "          </ns2:ИнформацияПоСчету>\n" +
                                    "          <ns2:СведДопФайл КолДопФ=\"1\">\n" +
                                    "            <ns2:ИдДопФ>operations.xml</ns2:ИдДопФ>\n" +
                                    "            <ns2:Attachment>operations.zip</ns2:Attachment>\n" +
                                    "          </ns2:СведДопФайл>\n" +
                                    "          <ns2:ОстВх>10000.00</ns2:ОстВх>\n" +
                                    "          <ns2:СумДебПериод>5000.00</ns2:СумДебПериод>\n" +
                                    "          <ns2:СумКредПериод>10000.00</ns2:СумКредПериод>\n" +
                                    "          <ns2:ОстИсх>15000.00</ns2:ОстИсх>\n" +
                                    "        </ns2:СведСчет>\n" +
                                    "      </ns2:ВЫПБНОСНО>\n" +
                                    "    </ns2:Ответ>\n" +
                                    "  </ns2:ResponseBank>\n" +
                                    "  <Data>\n" +
                                    "    <FileName>operations.zip</FileName>\n" +
                                    "    <FileData>fjdkgjf;gjkf;lgk;dfklg</FileData>\n" +
                                    "  </Data>\n" +
                                    "</PbInsBankingOperationsResponse>")
            )
    )
    @ApiResponse(
            responseCode = "200",
            description = "Результат запроса",
            content = @Content(
                    mediaType = MediaType.APPLICATION_XML,
                    schema = @Schema(implementation = PbInsBankingOperationsResponseResponse.class),
                    examples = {
                            @ExampleObject(
                                    name = "Успех",
                                    value = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n" +
                                            "<PbInsBankingOperationsResponseResponse xmlns=\"urn:welvatec-ru:abonent:sfr.v1.0\"/>"
                            ),
                            @ExampleObject(
                                    name = "Ошибка",
                                    value = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n" +
                                            "<PbInsBankingOperationsResponseResponse xmlns=\"urn:welvatec-ru:abonent:sfr.v1.0\" xmlns:ns2=\"urn:welvatec-ru:abonent:error.v1.0\">\n" +
                                            "  <ns2:Error>\n" +
                                            "    <ns2:ErrorCode>BAD_REQUEST</ns2:ErrorCode>\n" +
                                            "    <ns2:Description>Текст ошибки</ns2:Description>\n" +
                                            "  </ns2:Error>\n" +
                                            "</PbInsBankingOperationsResponseResponse>"
                            )
                    }
            )
    )
    public PbInsBankingOperationsResponseResponse sendInsBankingOperationsResponse(
            @Parameter(name = "response", required = true)
            PbInsBankingOperationsResponse response)
    {
        // The whole request is logged before any processing, so it stays in the log even when the
        // service then fails. At FINE this covers every element of the body, including the Data
        // element with FileName and FileData shown in the documented example.
        LOGGER.fine(new XmlMessage("REST " + REQ_SEND_INS_BANKING_OPERATIONS_RESPONSE, response).getFormattedMessage());
        // Declared without an initial value. Java's definite-assignment rule then requires both
        // the try branch and the catch branch to set it, so the logging and return below always
        // have a result, either the service's reply or the error fallback.
        PbInsBankingOperationsResponseResponse responseResponse;
        // Only the service call is inside the try, so the request logging above and the response
        // logging below are not guarded. Catching Exception covers checked and unchecked
        // exceptions, including an EJBException the container may raise around a service failure.
        // An Error is not caught and still leaves the method.
        try {
            // The service builds the reply. On success its object is passed back unchanged, so any
            // content it sets, including an error element, reaches the caller as is.
            responseResponse = insBankingOperationsService.sendInsBankingOperationsResponse(response);
        } catch (Exception ex) {
            // The text names the request type, so both the server log and the client can tell
            // which endpoint failed. The same string is reused for the log entry and as the start
            // of the error description, for example 'Ошибка при обработке запроса
            // sfr/sendInsBankingOperationsResponse'.
            String errorText = "Ошибка при обработке запроса " + REQ_SEND_INS_BANKING_OPERATIONS_RESPONSE;
            // Logs at SEVERE with the exception attached, so the full stack trace is kept in the
            // server log while the client gets only the message text.
            LOGGER.log(Level.SEVERE, errorText, ex);
            // Builds the fallback reply through the shared CommonHandler helper, passing it the
            // type's constructor and setError setter. The fallback therefore has the same
            // PbInsBankingOperationsResponseResponse type that a success returns, and it carries
            // code INTERNAL_ERROR. The description appends ': ' and ex.getMessage(). When the
            // exception has no message, concatenation produces a description ending in ': null'.
            responseResponse = CommonHandler.createErrorResponse(PbInsBankingOperationsResponseResponse::new,
                    PbInsBankingOperationsResponseResponse::setError,
                    ErrorCodeEnum.INTERNAL_ERROR, errorText + ": " + ex.getMessage());
        }
        // Placed after the try/catch so the reply is logged on both paths, the normal service
        // result and the INTERNAL_ERROR fallback, each under the 'REST RESPONSE' prefix.
        LOGGER.fine(new XmlMessage("REST RESPONSE " + REQ_SEND_INS_BANKING_OPERATIONS_RESPONSE, responseResponse).getFormattedMessage());
        // A caught failure still returns normally, so the client gets HTTP 200 with the Error
        // element in the body rather than an error status. This matches the 'Ошибка' example
        // documented under response code 200. Clients must inspect the body, not the status, to
        // detect a failure here.
        return responseResponse;
    }
}
