/*
 * Supplies the SMEV schema 1.1 specifics to the shared asynchronous exchange logic of
 * SmevAsyncSchemeServiceBase. It builds the outgoing MessageTypeSelector and AckTargetMessage
 * objects, and it reads ids, timestamps and primary content out of the untyped objects the base
 * passes in by casting them to GetResponseResponse or GetRequestResponse. A received response is
 * judged in two steps: first by its SMEV-level processing status, rejections and request status,
 * then by the service-specific handler that the injected helper picks for it. Attachments, content
 * parsing and message ids are handed to the injected helper and to SmevServiceHelper11.
 */
package ru.welvatec.smev.ver1_1;

import jakarta.ejb.EJB;
import jakarta.ejb.Stateless;
import jakarta.xml.soap.SOAPMessage;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import ru.gosuslugi.smev3.ver_1_1.AckTargetMessage;
import ru.gosuslugi.smev3.ver_1_1.AsyncProcessingStatus;
import ru.gosuslugi.smev3.ver_1_1.GetRequestResponse;
import ru.gosuslugi.smev3.ver_1_1.GetResponseResponse;
import ru.gosuslugi.smev3.ver_1_1.InteractionStatusType;
import ru.gosuslugi.smev3.ver_1_1.MessageMetadata;
import ru.gosuslugi.smev3.ver_1_1.MessageTypeSelector;
import ru.gosuslugi.smev3.ver_1_1.SenderProvidedRequestData;
import ru.gosuslugi.smev3.ver_1_1.SenderProvidedResponseData;
import ru.welvatec.smev.SchemeVersionCode;
import ru.welvatec.smev.SmevAsyncSchemeService;
import ru.welvatec.smev.SmevAsyncSchemeServiceBase;
import ru.welvatec.smev.SmevRequestType;
import ru.welvatec.smev.SmevServiceHelper11;
import ru.welvatec.smev.SmevStatusCode;
import ru.welvatec.smev.TimersSettings;
import ru.welvatec.smev.exceptions.SmevExchangeException;
import ru.welvatec.smev.exceptions.SmevParseResponseException;

/**
 * Сервис со стандартным функционалом СМЭВ схема версия 1.1
 */
@Stateless(name="SmevAsyncScheme11Service", mappedName="Creds-BusinessLogic-SmevAsyncScheme11Service")
public class SmevAsyncScheme11Service extends SmevAsyncSchemeServiceBase implements SmevAsyncSchemeService
{
    /**
     * Container-injected helper for schema 1.1 messages; it selects the per-service handler used
     * for status checks and builds the attachment maps.
     */
    @EJB
    protected SmevMessageHelperScheme11Int ejbMsg11Helper;

    /**
     * Decides the SMEV-level outcome in priority order: AsyncProcessingStatus if present,
     * otherwise RequestRejected entries, then RequestStatus. It returns PROCESSED or COMPLETED,
     * returns null when none of the three elements is present, and throws SmevExchangeException
     * for terminal failures.
     */
    @Override
    protected SmevStatusCode checkGetResponseResponseAsyncStatus(Object response) throws SmevExchangeException
    {
        // Reaches SenderProvidedResponseData through ResponseMessage and Response without null
        // checks, so a response lacking either element fails here with NullPointerException.
        SenderProvidedResponseData data = ((GetResponseResponse) response).getResponseMessage().getResponse().getSenderProvidedResponseData();
        AsyncProcessingStatus status = data.getAsyncProcessingStatus();
        if (status != null)
        {
            InteractionStatusType statusCategory = status.getStatusCategory();
            // Suffix added to each thrown message only when details are non-blank; details "x"
            // give " Подробности: x", while blank or null details give nothing.
            String statusDetailsMessage = StringUtils.isNotBlank(status.getStatusDetails()) ? " Подробности: " + status.getStatusDetails() : "";
            // A switch expression over the enum with no default, so it must name every
            // InteractionStatusType constant to compile; a null category throws
            // NullPointerException before any case is chosen.
            return switch (statusCategory) {
                case DOES_NOT_EXIST -> throw new SmevExchangeException("Запрос с таким Id не найден в БД СМЭВ." + statusDetailsMessage);
                case REQUEST_IS_REJECTED_BY_SMEV -> throw new SmevExchangeException("Запрос не прошёл асинхронную валидацию СМЭВ." + statusDetailsMessage);
                case CANCELLED -> throw new SmevExchangeException("Запрос отменён потребителем сервиса." + statusDetailsMessage);
                // All four queued, accepted, in-processing or delivered categories map to
                // PROCESSED, RESPONSE_IS_DELIVERED included.
                case REQUEST_IS_QUEUED, REQUEST_IS_ACCEPTED_BY_SMEV, UNDER_PROCESSING, RESPONSE_IS_DELIVERED -> SmevStatusCode.PROCESSED;
                case RESPONSE_IS_ACCEPTED_BY_SMEV -> SmevStatusCode.COMPLETED;
            };
        }
        else
        { // если не пришёл AsyncProcessingStatus, возможно, пришёл тег RequestRejected - тогда выбрасывается исключение
            List<SenderProvidedResponseData.RequestRejected> listRejected = data.getRequestRejected();
            if (listRejected != null && !listRejected.isEmpty())
            {
                // Each entry is prefixed by ";", so codes C1 and C2 give "Сообщение отвергнуто.
                // ;C1 - d1;C2 - d2", and all entries go into one exception.
                StringBuilder strRejected = new StringBuilder("Сообщение отвергнуто. ");
                for (SenderProvidedResponseData.RequestRejected rejected : listRejected)
                {
                    strRejected.append(";").append(rejected.getRejectionReasonCode()).append(" - ")
                            .append(rejected.getRejectionReasonDescription());
                }
                throw new SmevExchangeException(strRejected.toString());
            }
            // иначе ничего не делаем, перейдём к чтению RequestStatus контента ответа ниже
        }

        // Reached only when AsyncProcessingStatus is absent and no rejection was listed; a missing
        // RequestStatus then yields null rather than a status code.
        SenderProvidedResponseData.RequestStatus requestStatus = data.getRequestStatus();
        if (requestStatus == null)
            return null;

        String statusDescription = requestStatus.getStatusDescription();
        // StringUtils.contains is null-safe, so a null description simply does not match; a
        // description containing the ACK-confirmation phrase counts as COMPLETED.
        if (StringUtils.contains(statusDescription, "подтверждение успешного получения данного сообщения методом ACK"))
        {
            return SmevStatusCode.COMPLETED;
        }

        // Any other request status is raised as an error with its code and description; code 5
        // with a blank description gives "...: 5: описание отсутствует".
        throw new SmevExchangeException(String.format("Ответ поставщика: оповещение о статусе запроса. %d: %s", requestStatus.getStatusCode(),
                StringUtils.defaultIfBlank(statusDescription, "описание отсутствует")));
    }

    @Override
    protected Object obtainAckRequest(Boolean accepted, String msgId)
    {
        AckTargetMessage request = new AckTargetMessage();
        // Fixed Id attribute value set on every ACK; msgId becomes the element value and accepted
        // is passed through unchanged.
        request.setId("SIGNED_BY_CALLER");
        request.setAccepted(accepted);
        request.setValue(msgId);
        return request;
    }

    @Override
    protected Object obtainRequestObject()
    {
        // The selector carries only the current time; nothing else is set on it here.
        var request = new MessageTypeSelector();
        var timestamp = new Timestamp(System.currentTimeMillis());
        request.setTimestamp(timestamp);
        return request;
    }

    @Override
    protected String getServiceCode(Object requestResponse)
    {
        // Follows the same unchecked path as obtainRequestDataPrimaryContentElement and hands the
        // primary-content element to the inherited obtainRequestName to derive the service code.
        SenderProvidedRequestData data = ((GetRequestResponse) requestResponse).getRequestMessage().getRequest().getSenderProvidedRequestData();
        Element content = data.getMessagePrimaryContent().getAny();
        return obtainRequestName(content);
    }

    @Override
    protected SmevStatusCode checkGetResponseStatusByService(Object response) throws SmevExchangeException
    {
        // The helper chooses the handler from the response, and that handler then checks the same
        // response.
        return ejbMsg11Helper.obtainServiceByResponse((GetResponseResponse) response).checkGetResponseStatusByService((GetResponseResponse) response);
    }

    @Override
    protected Map<String, byte[]> prepareMapAttachment(Object response, SOAPMessage soapMessage, Document docResponse,
            Boolean testMode) throws SmevExchangeException
    {
        // Dispatches on the runtime type to the matching helper overload; any other object, null
        // included, fails the instanceof tests and raises SmevExchangeException.
        if (response instanceof GetResponseResponse)
            return ejbMsg11Helper.prepareMapAttachment((GetResponseResponse) response, soapMessage, docResponse, testMode);
        else if (response instanceof GetRequestResponse)
            return ejbMsg11Helper.prepareMapAttachment((GetRequestResponse) response, soapMessage, docResponse, testMode);
        else
            throw new SmevExchangeException("Неизвестный тип запроса");
    }

    /**
     * The casts throughout this class assume objects of the two classes reported here.
     */
    @Override
    protected Class<?> obtainResponseResponseClass()
    {
        return GetResponseResponse.class;
    }

    @Override
    protected Class<?> obtainRequestResponseClass()
    {
        return GetRequestResponse.class;
    }

    @Override
    protected SchemeVersionCode obtainSchemeVersion()
    {
        return SchemeVersionCode.SHCEME_1_1;
    }

    /**
     * Reads the 1.1 receive-pool flag from the TimersSettings singleton on every call instead of
     * caching it.
     */
    @Override
    protected boolean isSmev3ReceivePoolActivity()
    {
        return TimersSettings.getInstance().isSmev3ReceivePoolActivity();
    }

    @Override
    protected boolean hasSenderProvidedMessagePrimaryContent(Object response)
    {
        // Checks only MessagePrimaryContent; ResponseMessage and Response are dereferenced
        // unchecked, so hasResponseMessage is the test for the outer element.
        return ((GetResponseResponse) response).getResponseMessage().getResponse()
                .getSenderProvidedResponseData().getMessagePrimaryContent() != null;
    }

    @Override
    protected boolean hasResponseMessage(Object response)
    {
        return ((GetResponseResponse) response).getResponseMessage() != null;
    }

    @Override
    protected boolean hasRequestMessage(Object requestResponse)
    {
        return ((GetRequestResponse) requestResponse).getRequestMessage() != null;
    }

    @Override
    protected Element obtainRequestDataPrimaryContentElement(Object requestResponse)
    {
        SenderProvidedRequestData requestData = ((GetRequestResponse) requestResponse).getRequestMessage().getRequest().getSenderProvidedRequestData();
        return requestData.getMessagePrimaryContent().getAny();
    }

    /**
     * Parsing is delegated to SmevServiceHelper11 together with the allowed content classes and
     * the request type.
     */
    @Override
    protected Object obtainContentResponse(Document doc, Class<?>[] availableContentClasses, SmevRequestType requestType)
            throws SmevParseResponseException
    {
        return SmevServiceHelper11.contentResponse(doc, availableContentClasses, requestType);
    }

    /**
     * Id lookups cast to the 1.1 response class and delegate to SmevServiceHelper11.
     */
    @Override
    protected String obtainMessageIdFromResponse(Object response) throws SmevExchangeException
    {
        return SmevServiceHelper11.obtainMessageIdFromResponse((GetResponseResponse) response);
    }

    @Override
    protected String obtainOriginalMessageIdFromResponse(Object response) throws SmevExchangeException
    {
        return SmevServiceHelper11.obtainOriginalMessageIdFromResponse((GetResponseResponse) response);
    }

    @Override
    protected String obtainMessageIdFromRequestResponse(Object requestResponse) throws SmevExchangeException
    {
        return SmevServiceHelper11.obtainMessageIdFromRequestResponse((GetRequestResponse) requestResponse);
    }

    @Override
    protected Date obtainRequestResponseSendingTimestamp(Object requestResponse)
    {
        // The sending timestamp comes from the request's MessageMetadata, reached without null
        // checks.
        MessageMetadata messageMetadata = ((GetRequestResponse) requestResponse).getRequestMessage().getRequest().getMessageMetadata();
        return messageMetadata.getSendingTimestamp();
    }

}
