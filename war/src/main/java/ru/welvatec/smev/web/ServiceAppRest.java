/*
 * Exposes the connector's service operations as REST endpoints under the service path, each a thin
 * wrapper around the injected ServiceApp bean. Every endpoint follows the same order: log the
 * incoming parameters or XML body at FINE, call ServiceApp, turn any exception into a reply
 * instead of letting it escape, then log the reply at FINE and return it. XML endpoints report
 * failures inside the response object through error, which fills its SubErrorType with
 * INTERNAL_ERROR. Plain-text endpoints return the line built by errorText instead. Both helpers
 * log the exception with its stack trace at SEVERE.
 */
package ru.welvatec.smev.web;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.ejb.EJB;
import jakarta.ejb.Stateless;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.util.function.BiConsumer;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import ru.welvatec.abonent.error_v1.ErrorCodeEnum;
import ru.welvatec.abonent.error_v1.SubErrorType;
import ru.welvatec.abonent.service_v1.AcknowledgeProcessedErrorMessageRequest;
import ru.welvatec.abonent.service_v1.AcknowledgeProcessedErrorMessageResponse;
import ru.welvatec.abonent.service_v1.CreateAttachmentRequest;
import ru.welvatec.abonent.service_v1.CreateAttachmentResponse;
import ru.welvatec.abonent.service_v1.PbAttachmentResponse;
import ru.welvatec.abonent.service_v1.PbErrorReceivedMessagesResponse;
import ru.welvatec.abonent.service_v1.PbStatusMessageResponse;
import ru.welvatec.log.XmlMessage;
import ru.welvatec.smev3.CommonHandler;
import ru.welvatec.smev3.service.ServiceApp;

/**
 * REST-ресурс служебных операций коннектора (ServiceApp).
 *
 * Имя логера для файла logging.properties:
    <pre>
    ru.welvatec.smev.web.ServiceAppRest.level = FINE
    </pre>
 */
@Stateless
@Path("service")
@Tag(name = "/service - Служебные операции", description = "Имя логера для `logging.properties`:  \n        " +
        "```\n        ru.welvatec.smev.web.ServiceAppRest.level = FINE\n        ```")
public class ServiceAppRest {

    /**
     * Named after the class, so the logging.properties key shown above matches it; request and
     * response traces go at FINE and only failures at SEVERE.
     */
    private static final Logger LOGGER = Logger.getLogger(ServiceAppRest.class.getName());

    /**
     * Each name is both the URL segment of its endpoint and the label in log lines and error
     * texts, so renaming one changes the public path.
     */
    private static final String REQ_OBTAIN_MESSAGE_STATUS = "obtainMessageStatus";
    private static final String REQ_OBTAIN_ERROR_RECEIVED_MESSAGES = "obtainErrorReceivedMessages";
    private static final String REQ_ACKNOWLEDGE_PROCESSED_ERROR_RECEIVED_MESSAGE = "acknowledgeProcessedErrorReceivedMessage";
    private static final String REQ_GET_ATTACHMENT = "getAttachment";
    private static final String REQ_CREATE_ATTACHMENT = "createAttachment";
    private static final String REQ_DOWNLOAD_FILE = "downloadFile";
    private static final String REQ_CHECK_SIGN = "checkSign";
    private static final String REQ_CREATE_RECORD = "createRecord";

    /**
     * Container-injected business bean; every endpoint delegates all work to it and adds only
     * logging and error wrapping.
     */
    @EJB
    private ServiceApp serviceApp;

    @GET
    @Path(REQ_OBTAIN_MESSAGE_STATUS)
    @Produces(MediaType.APPLICATION_XML)
    @Operation(summary = "Статус сообщения (отправленного или полученного)")
    public PbStatusMessageResponse obtainMessageStatus(
            @Parameter(description = "Идентификатор сообщения", required = true) @QueryParam("MessageID") String messageId) {
        // The parameter is logged in quotes, so a request without MessageID shows up as 'null'.
        LOGGER.fine("REST " + REQ_OBTAIN_MESSAGE_STATUS + " MessageID = '" + messageId + "'");
        PbStatusMessageResponse response;
        try {
            response = serviceApp.obtainMessageStatus(messageId);
        } catch (Exception ex) {
            // Any exception, checked or runtime, becomes a normal PbStatusMessageResponse carrying
            // the error, so the method still returns and the client gets a successful HTTP reply
            // with the error inside the XML body.
            response = error(REQ_OBTAIN_MESSAGE_STATUS, ex, PbStatusMessageResponse::new, PbStatusMessageResponse::setError);
        }
        // The reply is logged whether it came from ServiceApp or from error, so failed calls also
        // leave their error element in the trace.
        LOGGER.fine(new XmlMessage("REST RESPONSE " + REQ_OBTAIN_MESSAGE_STATUS, response).getFormattedMessage());
        return response;
    }

    @GET
    @Path(REQ_OBTAIN_ERROR_RECEIVED_MESSAGES)
    @Produces(MediaType.APPLICATION_XML)
    @Operation(summary = "Полученные запросы абонента, ответ на которые завершился ошибкой")
    public PbErrorReceivedMessagesResponse obtainErrorReceivedMessages(
            @Parameter(description = "Идентификатор абонента", required = true) @QueryParam("abonent") String abonent) {
        LOGGER.fine("REST " + REQ_OBTAIN_ERROR_RECEIVED_MESSAGES + " abonent = '" + abonent + "'");
        PbErrorReceivedMessagesResponse response;
        try {
            response = serviceApp.obtainErrorReceivedMessages(abonent);
        } catch (Exception ex) {
            // Same pattern as obtainMessageStatus: the failure is returned inside
            // PbErrorReceivedMessagesResponse rather than thrown.
            response = error(REQ_OBTAIN_ERROR_RECEIVED_MESSAGES, ex, PbErrorReceivedMessagesResponse::new, PbErrorReceivedMessagesResponse::setError);
        }
        LOGGER.fine(new XmlMessage("REST RESPONSE " + REQ_OBTAIN_ERROR_RECEIVED_MESSAGES, response).getFormattedMessage());
        return response;
    }

    @POST
    @Path(REQ_ACKNOWLEDGE_PROCESSED_ERROR_RECEIVED_MESSAGE)
    @Consumes(MediaType.APPLICATION_XML)
    @Produces(MediaType.APPLICATION_XML)
    @Operation(summary = "Подтвердить обработку ошибок по полученным запросам (статус COMPLETED)")
    public AcknowledgeProcessedErrorMessageResponse acknowledgeProcessedErrorReceivedMessage(
            @Parameter(required = true) AcknowledgeProcessedErrorMessageRequest request) {
        // The whole XML request body is formatted into the log before the call, which is the only
        // trace of the input for this POST.
        LOGGER.fine(new XmlMessage("REST " + REQ_ACKNOWLEDGE_PROCESSED_ERROR_RECEIVED_MESSAGE, request).getFormattedMessage());
        AcknowledgeProcessedErrorMessageResponse response;
        try {
            // ServiceApp receives the unmarshalled request as is; the @Parameter required flag
            // only documents the body and is not checked here.
            response = serviceApp.acknowledgeProcessedErrorReceivedMessage(request);
        } catch (Exception ex) {
            response = error(REQ_ACKNOWLEDGE_PROCESSED_ERROR_RECEIVED_MESSAGE, ex, AcknowledgeProcessedErrorMessageResponse::new, AcknowledgeProcessedErrorMessageResponse::setError);
        }
        LOGGER.fine(new XmlMessage("REST RESPONSE " + REQ_ACKNOWLEDGE_PROCESSED_ERROR_RECEIVED_MESSAGE, response).getFormattedMessage());
        return response;
    }

    @GET
    @Path(REQ_GET_ATTACHMENT)
    @Produces(MediaType.APPLICATION_XML)
    @Operation(summary = "Получить вложение сообщения")
    public PbAttachmentResponse getAttachment(
            @Parameter(description = "Идентификатор сообщения", required = true) @QueryParam("MessageID") String messageId,
            @Parameter(description = "Имя (UUID) вложения, если их несколько") @QueryParam("fileName") String fileName) {
        // fileName is optional, so it is logged as 'null' when the query has none; how a missing
        // name is handled is up to ServiceApp.
        LOGGER.fine("REST " + REQ_GET_ATTACHMENT + " MessageID = '" + messageId + "', fileName = '" + fileName + "'");
        PbAttachmentResponse response;
        try {
            response = serviceApp.getAttachment(messageId, fileName);
        } catch (Exception ex) {
            response = error(REQ_GET_ATTACHMENT, ex, PbAttachmentResponse::new, PbAttachmentResponse::setError);
        }
        LOGGER.fine(new XmlMessage("REST RESPONSE " + REQ_GET_ATTACHMENT, response).getFormattedMessage());
        return response;
    }

    @POST
    @Path(REQ_CREATE_ATTACHMENT)
    @Consumes(MediaType.APPLICATION_XML)
    @Produces(MediaType.APPLICATION_XML)
    @Operation(summary = "Создать (или заменить, с EditExisted) вложение сообщения")
    public CreateAttachmentResponse createAttachment(@Parameter(required = true) CreateAttachmentRequest request) {
        LOGGER.fine(new XmlMessage("REST " + REQ_CREATE_ATTACHMENT, request).getFormattedMessage());
        CreateAttachmentResponse response;
        try {
            // Whether an attachment is created or replaced is decided inside ServiceApp; this
            // method only forwards the request.
            response = serviceApp.createAttachment(request);
        } catch (Exception ex) {
            response = error(REQ_CREATE_ATTACHMENT, ex, CreateAttachmentResponse::new, CreateAttachmentResponse::setError);
        }
        LOGGER.fine(new XmlMessage("REST RESPONSE " + REQ_CREATE_ATTACHMENT, response).getFormattedMessage());
        return response;
    }

    @GET
    @Path(REQ_DOWNLOAD_FILE)
    @Produces(MediaType.TEXT_PLAIN)
    @Operation(summary = "Сохранить вложение сообщения в файл в папке на сервере", description = "возвращает текст с результатом")
    public String downloadFile(
            @Parameter(description = "Идентификатор сообщения", required = true) @QueryParam("MessageID") String messageId,
            @Parameter(description = "Имя (UUID) вложения, оно же имя файла", required = true) @QueryParam("fileName") String fileName,
            @Parameter(description = "Папка на сервере", required = true) @QueryParam("path") String path) {
        LOGGER.fine("REST " + REQ_DOWNLOAD_FILE + " MessageID = '" + messageId + "', fileName = '" + fileName + "', path = '" + path + "'");
        String response;
        try {
            // Returns ServiceApp's own result text; on failure the error text takes its place, so
            // a client reading plain text must tell them apart by content.
            response = serviceApp.downloadFile(messageId, fileName, path);
        } catch (Exception ex) {
            // Text endpoints have no error element, so errorText supplies one readable line with
            // the operation label and the exception message.
            response = errorText(REQ_DOWNLOAD_FILE, ex);
        }
        LOGGER.fine("REST RESPONSE " + REQ_DOWNLOAD_FILE + ": " + response);
        return response;
    }

    @GET
    @Path(REQ_CHECK_SIGN)
    @Produces(MediaType.TEXT_PLAIN)
    @Operation(summary = "Проверить подпись СМЭВ в SOAP-сообщении из файла на сервере", description = "возвращает true или false")
    public String checkSign(
            @Parameter(description = "Путь к файлу на сервере", required = true) @QueryParam("filePath") String filePath) {
        LOGGER.fine("REST " + REQ_CHECK_SIGN + " filePath = '" + filePath + "'");
        String response;
        try {
            // String.valueOf turns the boolean into the text true or false, as the endpoint
            // promises; an exception yields the error text instead, which is neither.
            response = String.valueOf(serviceApp.checkSign(filePath));
        } catch (Exception ex) {
            response = errorText(REQ_CHECK_SIGN, ex);
        }
        LOGGER.fine("REST RESPONSE " + REQ_CHECK_SIGN + ": " + response);
        return response;
    }

    @POST
    @Path(REQ_CREATE_RECORD)
    @Produces(MediaType.TEXT_PLAIN)
    @Operation(summary = "Создать запись о сообщении по SOAP-сообщению из файла на сервере",
            description = "ответ на GetRequest (полученный запрос) или, с isResponse=true, ответ на GetResponse; возвращает MessageID")
    public String createRecord(
            @Parameter(description = "Путь к файлу на сервере", required = true) @QueryParam("filePath") String filePath,
            @Parameter(description = "Ответ на отправленный запрос") @QueryParam("isResponse") @DefaultValue("false") boolean isResponse,
            @Parameter(description = "Идентификатор абонента") @QueryParam("abonent") String abonent) {
        // isResponse is false when the query omits it, because of @DefaultValue; abonent has no
        // default and stays null when absent.
        LOGGER.fine("REST " + REQ_CREATE_RECORD + " filePath = '" + filePath + "', isResponse = " + isResponse + ", abonent = '" + abonent + "'");
        String response;
        try {
            response = serviceApp.createRecord(filePath, isResponse, abonent);
        } catch (Exception ex) {
            response = errorText(REQ_CREATE_RECORD, ex);
        }
        LOGGER.fine("REST RESPONSE " + REQ_CREATE_RECORD + ": " + response);
        return response;
    }

    /**
     * Generic bridge to CommonHandler: responseFactory creates the empty response and errorSetter
     * stores the error in it, e.g. PbAttachmentResponse::new with PbAttachmentResponse::setError,
     * so one helper serves all XML endpoints; the code is always INTERNAL_ERROR and no extra data
     * is attached.
     */
    private static <T> T error(String operation, Exception ex, Supplier<T> responseFactory, BiConsumer<T, SubErrorType> errorSetter) {
        return CommonHandler.createErrorResponse(responseFactory, errorSetter, ErrorCodeEnum.INTERNAL_ERROR, errorText(operation, ex));
    }

    /**
     * Logs at SEVERE with the stack trace but returns only the label and the exception message,
     * e.g. for getAttachment the text 'Ошибка при обработке запроса getAttachment: ' followed by
     * the message; a null message makes the text end with null.
     */
    private static String errorText(String operation, Exception ex) {
        String errorText = "Ошибка при обработке запроса " + operation;
        LOGGER.log(Level.SEVERE, errorText, ex);
        return errorText + ": " + ex.getMessage();
    }
}
