/*
 * Adapts the shared asynchronous SMEV exchange in SmevAsyncSchemeServiceBase to schema 1.3 by
 * building selector and ACK objects and by casting the untyped objects from the base to the 1.3
 * GetResponseResponse or GetRequestResponse. A received response is checked first against its
 * SMEV-level processing status, rejection list and request status, and then by the per-service
 * handler that the injected helper selects. Attachments, content parsing and id extraction go to
 * the injected helper and to SmevServiceHelper13. The 1.3 status enum has more categories, so the
 * async check also throws for rejected responses and archived messages.
 */
package ru.welvatec.smev.ver1_3;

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

import ru.gosuslugi.smev3.ver_1_3.AckTargetMessage;
import ru.gosuslugi.smev3.ver_1_3.AsyncProcessingStatus;
import ru.gosuslugi.smev3.ver_1_3.GetRequestResponse;
import ru.gosuslugi.smev3.ver_1_3.GetResponseResponse;
import ru.gosuslugi.smev3.ver_1_3.InteractionStatusType;
import ru.gosuslugi.smev3.ver_1_3.MessageMetadata;
import ru.gosuslugi.smev3.ver_1_3.MessageTypeSelector;
import ru.gosuslugi.smev3.ver_1_3.SenderProvidedRequestData;
import ru.gosuslugi.smev3.ver_1_3.SenderProvidedResponseData;
import ru.welvatec.smev.SchemeVersionCode;
import ru.welvatec.smev.SmevAsyncSchemeService;
import ru.welvatec.smev.SmevAsyncSchemeServiceBase;
import ru.welvatec.smev.SmevRequestType;
import ru.welvatec.smev.SmevServiceHelper13;
import ru.welvatec.smev.SmevStatusCode;
import ru.welvatec.smev.TimersSettings;
import ru.welvatec.smev.exceptions.SmevExchangeException;
import ru.welvatec.smev.exceptions.SmevParseResponseException;

/**
 * Сервис со стандартным функционалом СМЭВ схема версия 1.3
 */
@Stateless(name = "SmevAsyncScheme13Service", mappedName = "Creds-BusinessLogic-SmevAsyncScheme13Service")
public class SmevAsyncScheme13Service extends SmevAsyncSchemeServiceBase implements SmevAsyncSchemeService
{
    /**
     * Container-injected schema 1.3 helper; it chooses the service handler for status checks and
     * assembles attachment maps.
     */
    @EJB
    protected SmevMessageHelperScheme13Int ejbMsg13Helper;

    /**
     * Public override, so callers outside the class hierarchy can reach it too. Order of checks:
     * AsyncProcessingStatus, otherwise RequestRejected, then RequestStatus. The result is
     * PROCESSED, COMPLETED or null, and SmevExchangeException is thrown for terminal outcomes.
     */
    @Override
    public SmevStatusCode checkGetResponseResponseAsyncStatus(Object response) throws SmevExchangeException
    {
        // ResponseMessage and Response are dereferenced without null checks, so a response missing
        // either fails here with NullPointerException.
        SenderProvidedResponseData data = ((GetResponseResponse) response).getResponseMessage().getResponse().getSenderProvidedResponseData();
        AsyncProcessingStatus status = data.getAsyncProcessingStatus();
        if (status != null)
        {
            InteractionStatusType statusCategory = status.getStatusCategory();
            // The details suffix is appended only when non-blank; details "y" produce "
            // Подробности: y", and blank or null details produce an empty suffix.
            String statusDetailsMessage = StringUtils.isNotBlank(status.getStatusDetails()) ? " Подробности: " + status.getStatusDetails() : "";
            // An exhaustive switch expression with no default: every InteractionStatusType
            // constant must appear for it to compile, and a null category throws
            // NullPointerException.
            return switch (statusCategory) {
                case DOES_NOT_EXIST -> throw new SmevExchangeException("Запрос с таким Id не найден в БД СМЭВ." + statusDetailsMessage);
                case REQUEST_IS_REJECTED_BY_SMEV -> throw new SmevExchangeException("Запрос не прошёл асинхронную валидацию СМЭВ." + statusDetailsMessage);
                // Besides a missing, rejected or cancelled request, a rejected response and an
                // archived message (line below) are also terminal here and throw.
                case RESPONSE_IS_REJECTED_BY_SMEV -> throw new SmevExchangeException("Отправленный ответ не прошёл асинхронную валидацию СМЭВ." + statusDetailsMessage);
                case CANCELLED -> throw new SmevExchangeException("Запрос отменён потребителем сервиса." + statusDetailsMessage);
                case MESSAGE_IS_ARCHIVED -> throw new SmevExchangeException("Сообщение переведено в архив." + statusDetailsMessage);
                // Seven queued, accepted, processed, in-progress or delivered categories all
                // collapse to PROCESSED.
                case REQUEST_IS_QUEUED, RESPONSE_IS_QUEUED, REQUEST_IS_ACCEPTED_BY_SMEV, REQUEST_IS_PROCESSED, RESPONSE_IS_PROCESSED,
                        UNDER_PROCESSING, MESSAGE_IS_DELIVERED -> SmevStatusCode.PROCESSED;
                case RESPONSE_IS_ACCEPTED_BY_SMEV -> SmevStatusCode.COMPLETED;
            };
        }
        else
        { // если не пришёл AsyncProcessingStatus, возможно, пришёл тег RequestRejected - тогда выбрасывается исключение
            List<SenderProvidedResponseData.RequestRejected> listRejected = data.getRequestRejected();
            if (listRejected != null && !listRejected.isEmpty())
            {
                // A ";" precedes each entry, so codes C1 and C2 yield "Сообщение отвергнуто. ;C1 -
                // d1;C2 - d2" in a single exception.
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

        // Only reached with no AsyncProcessingStatus and an empty or absent rejection list; no
        // RequestStatus means the method returns null.
        SenderProvidedResponseData.RequestStatus requestStatus = data.getRequestStatus();
        if (requestStatus == null)
            return null;

        String statusDescription = requestStatus.getStatusDescription();
        // The null-safe contains treats a null description as no match; the ACK-confirmation
        // phrase anywhere in the text gives COMPLETED.
        if (StringUtils.contains(statusDescription, "подтверждение успешного получения данного сообщения методом ACK"))
        {
            return SmevStatusCode.COMPLETED;
        }

        // Every other request status becomes an exception with code and description; code 7 with
        // an empty description reads "...: 7: описание отсутствует".
        throw new SmevExchangeException(String.format("Ответ поставщика: оповещение о статусе запроса. %d: %s", requestStatus.getStatusCode(),
                StringUtils.defaultIfBlank(statusDescription, "описание отсутствует")));
    }

    @Override
    protected Object obtainAckRequest(Boolean accepted, String msgId)
    {
        AckTargetMessage request = new AckTargetMessage();
        // Constant Id attribute on every ACK; the message id is the element value and the accepted
        // flag is copied as given.
        request.setId("SIGNED_BY_CALLER");
        request.setAccepted(accepted);
        request.setValue(msgId);
        return request;
    }

    @Override
    protected Object obtainRequestObject()
    {
        // Only the current timestamp is set on the selector.
        var request = new MessageTypeSelector();
        var timestamp = new Timestamp(System.currentTimeMillis());
        request.setTimestamp(timestamp);
        return request;
    }

    @Override
    protected String getServiceCode(Object requestResponse)
    {
        SenderProvidedRequestData data = ((GetRequestResponse) requestResponse).getRequestMessage().getRequest().getSenderProvidedRequestData();
        // getAny is cast to Element here, so a non-Element content node would fail with
        // ClassCastException before obtainRequestName derives the service code.
        Element content = (Element) data.getMessagePrimaryContent().getAny();
        return obtainRequestName(content);
    }

    @Override
    protected SmevStatusCode checkGetResponseStatusByService(Object response) throws SmevExchangeException
    {
        // The helper picks a handler for this response, and that handler evaluates the same
        // response.
        return ejbMsg13Helper.obtainServiceByResponse((GetResponseResponse) response).checkGetResponseStatusByService((GetResponseResponse) response);
    }

    @Override
    protected Map<String, byte[]> prepareMapAttachment(Object response, SOAPMessage soapMessage, Document docResponse,
            Boolean testMode) throws SmevExchangeException
    {
        // Routes by runtime type to the proper helper overload; null or any other type raises
        // SmevExchangeException.
        if (response instanceof GetResponseResponse)
            return ejbMsg13Helper.prepareMapAttachment((GetResponseResponse) response, soapMessage, docResponse, testMode);
        else if (response instanceof GetRequestResponse)
            return ejbMsg13Helper.prepareMapAttachment((GetRequestResponse) response, soapMessage, docResponse, testMode);
        else
            throw new SmevExchangeException("Неизвестный тип запроса");
    }

    /**
     * The casts in this class assume objects of the two classes reported here.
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
        return SchemeVersionCode.SHCEME_1_3;
    }

    @Override
    protected boolean isSmev3ReceivePoolActivity()
    {
        // Uses the 1.3-specific receive-pool flag, read from the TimersSettings singleton on each
        // call.
        return TimersSettings.getInstance().isSmev3Receive13PoolActivity();
    }

    @Override
    protected boolean hasSenderProvidedMessagePrimaryContent(Object response)
    {
        // Tests only MessagePrimaryContent; the outer ResponseMessage and Response must already be
        // non-null, which hasResponseMessage checks for the first.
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
        // Same unchecked path and Element cast as getServiceCode, returning the element itself.
        return (Element) requestData.getMessagePrimaryContent().getAny();
    }

    @Override
    protected Object obtainContentResponse(Document doc, Class<?>[] availableContentClasses, SmevRequestType requestType)
            throws SmevParseResponseException
    {
        // Parsing is delegated to SmevServiceHelper13 with the allowed content classes and the
        // request type.
        return SmevServiceHelper13.contentResponse(doc, availableContentClasses, requestType);
    }

    @Override
    protected String obtainMessageIdFromResponse(Object response) throws SmevExchangeException
    {
        // Id extraction casts to the 1.3 response class and relies on SmevServiceHelper13.
        return SmevServiceHelper13.obtainMessageIdFromResponse((GetResponseResponse) response);
    }

    @Override
    protected String obtainOriginalMessageIdFromResponse(Object response) throws SmevExchangeException
    {
        return SmevServiceHelper13.obtainOriginalMessageIdFromResponse((GetResponseResponse) response);
    }

    @Override
    protected String obtainMessageIdFromRequestResponse(Object requestResponse) throws SmevExchangeException
    {
        return SmevServiceHelper13.obtainMessageIdFromRequestResponse((GetRequestResponse) requestResponse);
    }

    @Override
    protected Date obtainRequestResponseSendingTimestamp(Object requestResponse)
    {
        // The sending timestamp is read from MessageMetadata with no null checks along the chain.
        MessageMetadata messageMetadata = ((GetRequestResponse) requestResponse).getRequestMessage().getRequest().getMessageMetadata();
        return messageMetadata.getSendingTimestamp();
    }

}
