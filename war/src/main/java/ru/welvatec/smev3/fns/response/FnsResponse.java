/*
 * Turns an SMEV 1.1 reply into the abonent's response type, leaving subclasses only the concrete
 * conversions. parseResponse checks in order a send acknowledgement, primary content, rejections,
 * a request status notice and finally the asynchronous processing status, returning at the first
 * that applies. All cases but the first two and a NO_DATA rejection become SMEV_ERROR responses
 * through buildError.
 */
package ru.welvatec.smev3.fns.response;

import ru.gosuslugi.smev3.ver_1_1.AsyncProcessingStatus;
import ru.gosuslugi.smev3.ver_1_1.GetResponseResponse;
import ru.gosuslugi.smev3.ver_1_1.SendRequestResponse;
import ru.gosuslugi.smev3.ver_1_1.SenderProvidedResponseData;
import ru.welvatec.abonent.error_v1.ErrorCodeEnum;
import ru.welvatec.smev.SmevServiceHelper11;
import ru.welvatec.smev.exchange.ISmevResponse;

/**
 * Ответ абоненту ФНС из ответа СМЭВ (схема 1.1).
 *
 * @param <P> разобранное основное содержимое ответа СМЭВ
 * @param <R> ответ абоненту
 */
public abstract class FnsResponse<P, R> implements ISmevResponse<R> {

    /**
     * Класс основного содержимого ответа СМЭВ
     */
    public abstract Class<P> getClassParsed();

    /**
     * Ответ абоненту на отправку запроса
     */
    protected abstract R parseSendRequestResponse(String messageId);

    /**
     * Ответ абоненту из основного содержимого ответа СМЭВ
     */
    protected abstract R parsePrimaryContent(P contentResponse);

    /**
     * Ответ абоненту, когда у поставщика нет данных (отказ с кодом NO_DATA)
     */
    protected abstract R createResponseNoData();

    /**
     * SendRequestResponse - ответ на отправку; GetResponseResponse - ответ поставщика: основное
     * содержимое, иначе отказ или статус, тексты которых передаются абоненту как ошибка.
     */
    @Override
    public R parseResponse(Object smevResponse) throws Exception {
        // A send acknowledgement carries only the message ID; any other object is cast to
        // GetResponseResponse.
        if (smevResponse instanceof SendRequestResponse sendRequestResponse) {
            return parseSendRequestResponse(sendRequestResponse.getMessageMetadata().getMessageId());
        }
        SenderProvidedResponseData data = ((GetResponseResponse) smevResponse).getResponseMessage().getResponse()
                .getSenderProvidedResponseData();
        if (data.getMessagePrimaryContent() != null) {
            // The content is unmarshalled with the subclass's JAXB context and cast to
            // getClassParsed, which throws ClassCastException if another type comes back.
            Object content = SmevServiceHelper11.contentResponse(data.getMessagePrimaryContent().getAny(),
                    getJaxbContextResponse(), null);
            return parsePrimaryContent(getClassParsed().cast(content));
        }
        if (!data.getRequestRejected().isEmpty()) {
            StringBuilder strRejected = new StringBuilder("Сообщение отвергнуто. ");
            for (SenderProvidedResponseData.RequestRejected rejected : data.getRequestRejected()) {
                // NO_DATA returns at once, even when other rejections came before it, and their
                // appended text is dropped.
                if ("NO_DATA".equals(rejected.getRejectionReasonCode()))
                    return createResponseNoData();
                // Each rejection is appended as ';code - description', so one rejection with code
                // C and description D gives 'Сообщение отвергнуто. ;C - D'.
                strRejected.append(";").append(rejected.getRejectionReasonCode()).append(" - ")
                        .append(rejected.getRejectionReasonDescription());
            }
            return buildError(ErrorCodeEnum.SMEV_ERROR, strRejected.toString(), null);
        }
        SenderProvidedResponseData.RequestStatus requestStatus = data.getRequestStatus();
        if (requestStatus != null) {
            return buildError(ErrorCodeEnum.SMEV_ERROR, String.format("Ответ поставщика: оповещение о статусе запроса. %d: %s",
                    requestStatus.getStatusCode(), requestStatus.getStatusDescription()), null);
        }
        // Reached only when there is no content, no rejection and no status notice; the status
        // details go in as the third argument of buildError.
        AsyncProcessingStatus status = data.getAsyncProcessingStatus();
        return buildError(ErrorCodeEnum.SMEV_ERROR, "Статус обработки запроса в СМЭВ: " + status.getStatusCategory(),
                status.getStatusDetails());
    }
}
