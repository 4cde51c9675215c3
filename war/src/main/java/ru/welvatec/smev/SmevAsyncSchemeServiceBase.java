/*
 * Polls the SMEV asynchronous exchange for one abonent and records what arrives.
 * handleOnePoolRequest fetches one answer with GetResponse and matches it by original message id,
 * first to a stored outgoing message record and otherwise to a received-request record. It then
 * updates that record's status, optionally sends an HTTP notification and acknowledges the answer.
 * handleReceivePoolRequest fetches one incoming request with GetRequest, saves it with its
 * attachments and acknowledges it. Subclasses supply the request and Ack objects, response
 * classes, status checks and field extractors through the abstract methods. The config,
 * ejbMsgHelper, executor, LOGGER and exchangeSoapMessage members are used here but come from Smev.
 */
package ru.welvatec.smev;

import jakarta.ejb.TransactionAttribute;
import jakarta.ejb.TransactionAttributeType;
import jakarta.ws.rs.core.Response;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.soap.SOAPException;
import jakarta.xml.soap.SOAPMessage;

import java.io.IOException;
import java.util.Date;
import java.util.Map;
import java.util.logging.Level;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import ru.welvatec.eds.EdsException;
import ru.welvatec.exceptions.QueueInitException;
import ru.welvatec.smev.Entity.SmevMessageRecord;
import ru.welvatec.smev.Entity.SmevReceivedRequestRecord;
import ru.welvatec.smev.exceptions.SmevExchangeException;
import ru.welvatec.smev.exceptions.SmevParseResponseException;

/**
 *
 * Абстрактный класс для вызова однородных обработчиков асинхронной схемы обмена со СМЭВ.
 */
public abstract class SmevAsyncSchemeServiceBase extends Smev implements SmevAsyncSchemeService{

    /**
     * Метод для обработки сообщения с полученным ответом
     *
     * @param response сообщение
     * @return тип перечисления SmevStatusCode
     */
    protected abstract SmevStatusCode checkGetResponseStatusByService(Object response) throws SmevExchangeException;

    /**
     * Метод для получения вложений сообщения
     *
     * @return вложения по именам
     */
    protected abstract Map<String,byte[]> prepareMapAttachment(Object response, SOAPMessage msgResponse, Document docResponse,Boolean testMode) throws SmevExchangeException;

    /**
     * Метод для проверки статуса ответок с сервисов по асинхронной обработке
     */
    protected abstract SmevStatusCode checkGetResponseResponseAsyncStatus(Object response) throws SmevExchangeException;

    /**
     * Метод для получения класса Response для определенного типа запросов
     *
     * @return класс Response
     */
    protected abstract Class<?> obtainResponseResponseClass();

    /**
     * Метод для получения класса RequestResponse для определенного типа запросов
     *
     * @return Класс RequestResponce
     */
    protected abstract Class<?> obtainRequestResponseClass();

    /**
     * Возвращает версию схемы, по которой работают с этим сервисом.
     */
    protected abstract SchemeVersionCode obtainSchemeVersion();

    /**
     * Возвращает Request соответствующий определенному типу запросов
     *
     * @return объект Request
     */
    protected abstract Object obtainRequestObject();

    /**
     * Формирует объект AckRequest для различных типов запросов
     *
     * @return объект с типом AckRequest
     */
    protected abstract Object obtainAckRequest(Boolean result, String msgId);

    /**
     * Признак активности приема входящих запросов СМЭВ 3
     */
    protected abstract boolean isSmev3ReceivePoolActivity();

    /**
     * Проверяет наличие основного содержимого ответа от отправителя
     */
    protected abstract boolean hasSenderProvidedMessagePrimaryContent(Object response);

    /**
     * Проверяет наличие сообщения в ответе на GetResponse
     */
    protected abstract boolean hasResponseMessage(Object response);

    /**
     * Проверяет наличие сообщения в ответе на GetRequest
     */
    protected abstract boolean hasRequestMessage(Object requestResponse);

    /**
     * Возвращает элемент основного содержимого запроса
     */
    protected abstract Element obtainRequestDataPrimaryContentElement(Object requestResponse);

    /**
     * Возвращает код сервиса для полученного запроса
     */
    protected abstract String getServiceCode(Object requestResponse);

    /**
     * Разбирает содержимое ответа СМЭВ в объект одного из указанных классов
     */
    protected abstract Object obtainContentResponse(Document docResponse, Class<?>[] classes, SmevRequestType requestType)
            throws SmevParseResponseException;

    /**
     * Возвращает идентификатор сообщения из ответа
     */
    protected abstract String obtainMessageIdFromResponse(Object response) throws SmevExchangeException;

    /**
     * Возвращает идентификатор исходного сообщения из ответа
     */
    protected abstract String obtainOriginalMessageIdFromResponse(Object response) throws SmevExchangeException;

    /**
     * Возвращает идентификатор сообщения из ответа на GetRequest
     */
    protected abstract String obtainMessageIdFromRequestResponse(Object requestResponse) throws SmevExchangeException;

    /**
     * Возвращает время отправки полученного запроса
     */
    protected abstract Date obtainRequestResponseSendingTimestamp(Object requestResponse);


    /**
     * Runs in its own transaction. The return value is true only when GetResponse brought no
     * message, or when a status-only answer for a stored record reported COMPLETED; every other
     * path returns false.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public Boolean handleOnePoolRequest(String abonentName) throws
            SmevExchangeException, SmevParseResponseException {
        boolean ret = false;

        SmevStatusCode status = null;
        String errMsg = null;
        // Throws SmevExchangeException before any exchange if the abonent has no settings.
        SOAPExchangeObject soapExchangeObject = sendGetResponseRequestDocSoap(abonentName);
        Document docResponse;
        try {
            // Takes the SOAP body content out as a standalone DOM document; a SOAPException here
            // is rewrapped so callers see only the declared exception types.
            docResponse = soapExchangeObject.getMsgResponse().getSOAPPart().getEnvelope().getBody().extractContentAsDocument();
        } catch (SOAPException ex) {
            throw new SmevExchangeException(ex);
        }
        // Parses the body against the subclass's single GetResponse class only.
        Object response = obtainContentResponse(docResponse, new Class[]{obtainResponseResponseClass()}, SmevRequestType.GETRESPONSE);

        
        // An empty answer has nothing to acknowledge, so nothing else happens.
        if (hasResponseMessage(response) == false) {
            ret = true;
        } else {
            // msgOriginalId links the answer to a message we sent, while msgStageId identifies
            // this answer itself and is the id passed to every Ack below.
            String msgOriginalId = obtainOriginalMessageIdFromResponse(response);
            SmevMessageRecord record = ejbMsgHelper.findMessageRecord(msgOriginalId);
            String msgStageId = obtainMessageIdFromResponse(response);

            boolean isReceivedRequestResponse = false;
            // Checked only when no outgoing record matches and receiving is enabled: the answer
            // may then be SMEV's status for a reply we sent to an incoming request, which is
            // looked up by that reply's message id.
            if (record == null && isSmev3ReceivePoolActivity()) {
                SmevReceivedRequestRecord requestRecord = ejbMsgHelper.findMessageReceivedRecordByAnswerMessageIdNewTransaction(msgOriginalId);
                isReceivedRequestResponse = requestRecord != null;
                if (isReceivedRequestResponse) {
                    try {
                        status = checkGetResponseResponseAsyncStatus(response);

                        if (status == SmevStatusCode.COMPLETED) {
                            // Only the ANSWER to COMPLETED transition is written; a COMPLETED
                            // status on a record in any other state leaves it unchanged.
                            if (requestRecord.getStatus() == SmevStatusCode.ANSWER) {
                                ejbMsgHelper.updateMessageReceivedRecordNewTransaction(requestRecord.getMessageId(), SmevStatusCode.COMPLETED, null);
                            }
                        }

                    } catch (SmevExchangeException ex) {
                        // A failed status check marks the received request ERROR with the
                        // exception text instead of propagating.
                        ejbMsgHelper.updateMessageReceivedRecordNewTransaction(requestRecord.getMessageId(), SmevStatusCode.ERROR, ex.getMessage());

                    }
                    // The answer is acknowledged whatever the status check produced.
                    sendAckRequest(true, abonentName, msgStageId);
                }
            }

            // An answer matching neither kind of record is acknowledged only when the config
            // allows taking responses without a base record; otherwise it stays unacknowledged,
            // because the final Ack also needs a record.
            if (!isReceivedRequestResponse && record == null && config.getTakeResponsesWithoutBaseRecord()) {
                sendAckRequest(true, abonentName, msgStageId);
            }

            if (record != null) {
                // Setting the status here lets the final Ack run, while the status guard further
                // down skips all reprocessing.
                if (SmevStatusCode.COMPLETED == record.getStatus()) {
                    //ответ уже обработан, повторно тело ответа и статусы не обрабатываем
                    status = SmevStatusCode.COMPLETED;
                }
                
                if (SmevStatusCode.COMPLETED != record.getStatus()) {
                    Map<String,byte[]> mapAttachment = null;

                    // Without sender content the answer carries only a delivery status. When that
                    // status is COMPLETED, the body is dropped so the update stores null instead
                    // of it, and the poll reports true.
                    if (hasSenderProvidedMessagePrimaryContent(response) == false) {
                        try {
                            status = checkGetResponseResponseAsyncStatus(response);
                            if (SmevStatusCode.COMPLETED == status) {
                                docResponse = null;
                                ret = true;
                            }
                        } catch (SmevExchangeException ex) {
                            status = SmevStatusCode.ERROR;
                            errMsg = ex.getMessage();
                        }
                    } else {
                        try {
                            status = checkGetResponseStatusByService(response);
                        } catch (SmevExchangeException ex) {
                            status = SmevStatusCode.ERROR;
                            errMsg = ex.getMessage();
                            LOGGER.log(Level.SEVERE, "Ошибка при определении статуса ответа", ex);
                        }
                        // A null status means the service check gave no verdict. For example, a
                        // record whose service code is InquiryDocumentsResponse becomes
                        // WAIT_GETTING, while any other record becomes COMPLETED.
                        if (status == null) {
                            //для ответа на InquiryDocuments ставим статус ожидания получения
                            if ("InquiryDocumentsResponse".equals(record.getServiceCode())) {
                                status = SmevStatusCode.WAIT_GETTING;
                            } else {
                                status = SmevStatusCode.COMPLETED;
                            }
                        }
                        // Attachments are extracted only for completed answers, using the
                        // abonent's test mode; other statuses store none.
                        if (SmevStatusCode.COMPLETED == status) {
                            mapAttachment = prepareMapAttachment(response, soapExchangeObject.getMsgResponse(), docResponse,config.getAbonent(abonentName).isTestMode());
                        }

                    }
                    // The record is written only when the status actually changes. A repeated
                    // identical status skips both the update and the notification, but is still
                    // acknowledged below.
                    if (record.getStatus() != status && status != null) {

                        if (errMsg != null) {
                            // Error text is cut to its first 3999 characters, so a 5000-character
                            // message is stored as 3999.
                            if (errMsg.length() > 3999) {
                                errMsg = errMsg.substring(0, 3999);
                            }
                        }

                        // The notification runs asynchronously on the executor. Its failure or
                        // non-2xx reply is only logged and does not affect the status update.
                        // try-with-resources closes the JAX-RS Response.
                        if (config.isNotificationActivity() && config.getNotificationRequestCodes().contains(record.getServiceCode())) {
                            executor.submit(() -> {
                                try (Response responseNotification = sendNotification(msgOriginalId, config.getNotificationURL())) {
                                    if (responseNotification.getStatusInfo().getFamily() != Response.Status.Family.SUCCESSFUL) {
                                        LOGGER.log(Level.WARNING, "Сервер вернул ошибку на отправленное уведомление. Код: {0}, Сообщение: {1}",
                                            new Object[] { responseNotification.getStatus(), responseNotification.readEntity(String.class) });
                                    }
                                } catch (Exception ex) {
                                    LOGGER.log(Level.SEVERE, "Ошибка при попытке отправить уведомление о пришедшем ответе", ex);
                                }
                            });
                        }
                        // Persists the status, error text, body document and attachments for the
                        // original message in a separate transaction.
                        ejbMsgHelper.updateMessageRecordNewTransaction(msgOriginalId, status, errMsg, docResponse, mapAttachment);

                    }
                }
            }
            //подтверждаем получение, только если запись найдена и статус определен
            if (msgStageId != null && record != null && status != null) {
                // Reached only with a record and a status. If a status-only check returned null,
                // the answer is left unacknowledged.
                sendAckRequest(true, abonentName, msgStageId);

            }

        }

        return ret;
    }

    /**
     * Runs in its own transaction and returns true only when GetRequest brought no request. The
     * labeled block lets an unsupported namespace jump straight to the return, without saving or
     * acknowledging.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public Boolean handleReceivePoolRequest(String abonentName) throws
            SmevExchangeException, SmevParseResponseException, SOAPException {
        boolean ret = false;

        error:
        {
            SOAPExchangeObject soapExchangeObject = sendGetRequestRequest(abonentName);

            // Unlike the GetResponse path, a SOAPException here is not rewrapped and propagates as
            // declared.
            Document docResponse = soapExchangeObject.getMsgResponse().getSOAPPart().getEnvelope().getBody().extractContentAsDocument();
            Object requestResponse = obtainContentResponse(docResponse, new Class[]{obtainRequestResponseClass()}, SmevRequestType.GETREQUEST);

            if (!hasRequestMessage(requestResponse)) {
                ret = true;
            } else {
                Element elRequest = obtainRequestDataPrimaryContentElement(requestResponse);
                // The namespace of the primary content must be among the configured modules.
                // Otherwise the request is neither stored nor acknowledged and the method returns
                // false.
                if (!config.getAvailableNamespaces().contains(elRequest.getNamespaceURI())) {
                    LOGGER.info("Получено сообщение, модуль для которого не установлен. Пространство имен '" + elRequest.getNamespaceURI() + "'. Оно будет пропущено.");
                    ret = false;
                    break error;
                }

                Abonent abonent = config.getAbonent(abonentName);
                if (abonent == null) {
                    throw new SmevExchangeException("Ошибка при попытке получить настройки абонента " + abonentName);
                }

                // Attachments are extracted before saving so that they are persisted with the
                // request record.
                Map<String,byte[]> mapAttachment = prepareMapAttachment(requestResponse, soapExchangeObject.getMsgResponse(), docResponse,abonent.isTestMode());

                String msgOriginalId = obtainMessageIdFromRequestResponse(requestResponse);
                Date dateRequest = obtainRequestResponseSendingTimestamp(requestResponse);

                //сохраняем запрос до отправки подтверждения
                ejbMsgHelper.saveSmevReceivedRequestRecordNewTransaction(msgOriginalId, dateRequest, getServiceCode(requestResponse), SmevStatusCode.PROCESSED, null, docResponse, abonentName, mapAttachment, obtainSchemeVersion());

                // A request without a message id is saved but not acknowledged.
                if (msgOriginalId != null) {
                    sendAckRequest(true, abonentName, msgOriginalId);
                }
            }
        }
        return ret;
    }

    /**
     * Builds the subclass's request object and exchanges it under the SOAP action urn:GetResponse.
     * Every checked failure of the exchange, including parse errors, is rewrapped as
     * SmevExchangeException.
     */
    private SOAPExchangeObject sendGetResponseRequestDocSoap(String abonentId) throws SmevExchangeException {
        Abonent abonent = config.getAbonent(abonentId);
        if (abonent == null) {
            throw new SmevExchangeException("Ошибка при попытке получить настройки абонента " + abonentId);
        }
        Object request = obtainRequestObject();
        LOGGER.info("Начинаем обмен со СМЭВ...");

        try {
            return exchangeSoapMessage(request, abonent, null, null, "urn:GetResponse", null, SmevRequestType.GETRESPONSE, null, obtainSchemeVersion());
        } catch (SOAPException | IOException | JAXBException | ParserConfigurationException | EdsException | InterruptedException | QueueInitException | SmevParseResponseException ex) {
            throw new SmevExchangeException(ex);
        }
    }

    /**
     * Same exchange as sendGetResponseRequestDocSoap, but with the action urn:GetRequest and
     * request type GETREQUEST.
     */
    private SOAPExchangeObject sendGetRequestRequest(String abonentId) throws SmevExchangeException {
        Abonent abonent = config.getAbonent(abonentId);
        if (abonent == null) {
            throw new SmevExchangeException("Ошибка при попытке получить настройки абонента " + abonentId);
        }
        Object request = obtainRequestObject();

        LOGGER.info("Начинаем поиск запросов для нашей ИС в СМЭВ ...");

        try {
            return exchangeSoapMessage(request, abonent, null, null, "urn:GetRequest", null, SmevRequestType.GETREQUEST, null, obtainSchemeVersion());

        } catch (SOAPException | IOException | JAXBException | ParserConfigurationException | EdsException | InterruptedException | QueueInitException | SmevParseResponseException ex) {
            throw new SmevExchangeException(ex);
        }

    }

    /**
     * Never throws: a missing abonent logs a warning and returns, and exchange failures are logged
     * as SEVERE. Callers therefore continue after a failed Ack, and records already updated in
     * their own transactions keep their new status. The Ack reply body is extracted and then
     * discarded.
     */
    private void sendAckRequest(Boolean result, String abonentId, String msgId) {

        Abonent abonent = config.getAbonent(abonentId);
        if (abonent == null) {
            LOGGER.warning("Ошибка при попытке получить настройки абонента " + abonentId);
            return;
        }
        Object request = obtainAckRequest(result, msgId);
        LOGGER.info("Начинаем обмен со СМЭВ...");

        try {
            exchangeSoapMessage(request, abonent, null, null, "urn:Ack", null, SmevRequestType.ACKREQUEST, null, obtainSchemeVersion()).getMsgResponse().getSOAPPart().getEnvelope().getBody().extractContentAsDocument();
        } catch (SOAPException | IOException | JAXBException | ParserConfigurationException | EdsException | InterruptedException | SmevExchangeException | QueueInitException | SmevParseResponseException ex) {
            LOGGER.log(Level.SEVERE, "Ошибка при отправке подтверждения получения ответа", ex);
        }
    }
    /**
     * Maps known namespace URIs to fixed request names; both listed banking-operations versions
     * map to one name. The element must have a namespace, because switching on a null String
     * throws NullPointerException.
     */
    protected String obtainRequestName(final Element content) {
		switch (content.getNamespaceURI()) {
		case "urn://x-artefacts-rkl/persons-list-to-ko/1.0.0":
			return "RegistryRequest";
		case "urn://iis.ecp.ru/account-information-processing/1.0.2":
			return "SfrDigitalDocRequest";
		case "urn://iis.ecp.ru/fl-banking-operations-info/1.0.1":
		case "urn://iis.ecp.ru/fl-banking-operations-info/1.0.2":
			return "FlBankingOperationsRequest";
		case "urn://iis.ecp.ru/ins-banking-operations-info/1.0.6":
			return "InsBankingOperationsRequest";
		case "urn://ru.fciit/credit-org-requests-envelope/1.0.0":
			return "NotaryRequest";
		default:
			// The greedy pattern strips everything up to the last colon, so "ns2:FooRequest"
			// becomes "FooRequest" and an unprefixed tag is returned unchanged.
			return content.getTagName().replaceFirst("^.*:", "");
		}
    }
}
