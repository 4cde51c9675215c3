/*
 * Sends SMEV 3 messages in scheme versions 1.1 and 1.3 and turns the replies into objects. A body
 * is built and signed, wrapped in a signed SOAP envelope, posted, journaled, checked for SOAP
 * Fault and the SMEV signature, then unmarshalled. exchangeSoapMessage is the step every sending
 * path goes through: exchange adds parsing and a database record for SENDREQUEST, and
 * exchangeReceivedMessage answers a stored incoming request and marks it answered. The
 * templateExchange* and getRequests methods drive adapter classes and return adapter-built error
 * objects instead of throwing. Instances share a static JAX-RS client, injected config and message
 * helper, and a lazily made signature handler.
 */
package ru.welvatec.smev;

import jakarta.ejb.EJB;
import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.client.ClientBuilder;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.Response;
import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Unmarshaller;
import jakarta.xml.soap.Node;
import jakarta.xml.soap.SOAPConnection;
import jakarta.xml.soap.SOAPConnectionFactory;
import jakarta.xml.soap.SOAPException;
import jakarta.xml.soap.SOAPFault;
import jakarta.xml.soap.SOAPMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ru.gosuslugi.smev3.ver_1_1.GetRequestResponse;
import ru.gosuslugi.smev3.ver_1_1.GetResponseResponse;
import ru.gosuslugi.smev3.ver_1_1.SendRequestResponse;
import ru.gosuslugi.smev3.ver_1_3.MessageMetadata;
import ru.gosuslugi.smev3.ver_1_3.SendRequestRequest;
import ru.gosuslugi.smev3.ver_1_3.SendResponseRequest;
import ru.welvatec.abonent.error_v1.ErrorCodeEnum;
import ru.welvatec.abonent.error_v1.SubErrorType;
import ru.welvatec.eds.EdsException;
import ru.welvatec.eds.EdsHandler;
import ru.welvatec.eds.KeyBox;
import ru.welvatec.exceptions.QueueInitException;
import ru.welvatec.smev.Entity.SmevMessageRecord;
import ru.welvatec.smev.Entity.SmevReceivedRequestRecord;
import ru.welvatec.smev.exceptions.SmevExchangeException;
import ru.welvatec.smev.exceptions.SmevParseResponseException;
import ru.welvatec.smev.exceptions.SmevPrepareRequestException;
import ru.welvatec.smev.exchange.ISmevRequest;
import ru.welvatec.smev.exchange.ISmevResponse;
import ru.welvatec.smev3.CommonHandler;

/**
 * Concrete subclasses receive config and ejbMsgHelper from the EJB container, and the exchange
 * methods below read them, so none of these methods can run before injection has happened.
 */
public abstract class Smev implements SmevInt {

    /**
     * Пул потоков для асинхронной обработки
     */
    protected static final ExecutorService executor = new ThreadPoolExecutor(10, 30, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(50));

    /**
     * One JAX-RS client shared by every instance and thread of every subclass; it is configured
     * once in the static block below and is used only by sendNotification.
     */
    private final static Client jerseyClient = ClientBuilder.newClient();

    static {
        // Jersey client setting in milliseconds: a connection attempt is given up after 5000 ms,
        // that is 5 seconds.
        jerseyClient.property("jersey.config.client.connectTimeout", 5000);
        // Waiting for response data is given up after 30000 ms, that is 30 seconds, independent of
        // the SOAP timeout used by sendRequest.
        jerseyClient.property("jersey.config.client.readTimeout", 30000);
    }

    /**
     * The logger is named after Smev itself, so subclasses that use it log under this base class's
     * name rather than their own.
     */
    protected static final Logger LOGGER = Logger.getLogger(Smev.class.getName());

    /**
     * Posts an empty XML body to url, with messageId added as the MessageID query parameter. The
     * Response is returned without any status check, so the caller has to read its status and
     * close it.
     */
    protected Response sendNotification(String messageId, String url) {
        return jerseyClient
                .target(url)
                .queryParam("MessageID", messageId)
                .request()
                .post(Entity.xml(""));
    }

    /**
     * Signature handler; it stays null until getEdsHandler first runs, and the code here reaches
     * it only through that getter.
     */
    private EdsHandler edsHandler = null;

    /**
     * Source of abonents by name, the SMEV endpoint URLs for both scheme versions, the connect
     * timeout and the configured request namespaces.
     */
    @EJB
    protected Config config;

    /**
     * Reads and writes the stored records of sent and received messages, keyed by SMEV message id
     * and carrying a status and scheme version.
     */
    @EJB
    protected SmevMessageHelper ejbMsgHelper;

    /**
     * Отправка SOAP запроса в СМЭВ.
     *
     * @param soapRequest запрос
     * @param smevUrl     адрес СМЭВ для версии схемы запроса
     * @return ответ
     * @throws SOAPException ошибка обмена
     */
    protected SOAPMessage sendRequest(SOAPMessage soapRequest, String smevUrl) throws SOAPException {
        // A new factory and connection are made on every call, so concurrent sends share no
        // connection object.
        SOAPConnectionFactory soapConnectionFactory = SOAPConnectionFactory.newInstance();
        SOAPConnection soapConnection = soapConnectionFactory.createConnection();
        // Only the connect timeout comes from config.
        soapConnection.setConnectTimeout(config.getTimeout());
        SOAPMessage soapResponse = null;
        try {
            try {
                // Blocks until the reply message arrives or the call fails; the request goes to
                // smevUrl unchanged.
                soapResponse = soapConnection.call(soapRequest, smevUrl);
            } finally {
                if (soapResponse != null)
                    soapConnection.close();
            }
        } catch (Exception ex) {
            // Every failure, runtime exceptions included, reaches callers as a SOAPException with
            // the original as its cause, so callers handle a single type.
            throw new SOAPException(ex);
        }
        return soapResponse;
    }

    /**
     * Проверка ответа СМЭВ: наличие SOAP Fault и ЭЦП
     *
     * @param soapResponse проверяемый Response
     * @param keyBox       контейнер с ЭЦП
     * @param requestType  тип запроса
     * @throws ru.welvatec.eds.EdsException
     * @throws SmevParseResponseException
     * @throws SmevExchangeException
     */
    protected void checkSoapResponse(SOAPMessage soapResponse, KeyBox keyBox, SmevRequestType requestType) throws EdsException, SmevParseResponseException, SmevExchangeException {
        try {
            // Проверка на ответ с ошибкой внутри объекта SOAP Fault
            SOAPFault soapFault = soapResponse.getSOAPPart().getEnvelope().getBody().getFault();
            // The Fault is examined before the signature, so an error reply is reported with its
            // fault code as an exchange error instead of as a failed signature check.
            if (soapFault != null)
                throw new SmevExchangeException("Ответ СМЭВ содержит ошибку SOAP:FAULT [faultcode=" + soapFault.getFaultCode() + "; faultstring=" + soapFault.getFaultString(), soapFault.getFaultCode());
        } catch (SOAPException ex) {
            // A SOAPException while reaching the body means the reply could not be read, so it is
            // reported as a parse failure, not as an exchange failure.
            throw new SmevParseResponseException(ex);
        }
        // Compared by type code, not by enum identity. True only for GETRESPONSE, ACKREQUEST and
        // GETREQUEST; SENDREQUEST and SENDRESPONSE give false. The flag is handed to the signature
        // check as its last argument.
        Boolean canBeEmpty = SmevRequestType.GETRESPONSE.getTypeCode().equals(requestType.getTypeCode()) ||
                SmevRequestType.ACKREQUEST.getTypeCode().equals(requestType.getTypeCode()) ||
                SmevRequestType.GETREQUEST.getTypeCode().equals(requestType.getTypeCode());
        // The SMEV signature is looked up under the fixed names SIGNED_BY_SMEV and SMEVSignature
        // and checked against the abonent's key box; a false result is turned into an
        // EdsException.
        if (!getEdsHandler().verifySoapSignNewFormat(soapResponse, "SIGNED_BY_SMEV", "SMEVSignature", keyBox, canBeEmpty))
            throw new EdsException("ЭЦП ответа СМЭВ не прошла проверку.");
    }

    /**
     * Вывод SOAP-сообщения в нормальном формате (а не XML однострочником).
     *
     * @param soapMessage SOAP-Сообщение
     * @param level       Уровень логгирования
     * @param descr       Доп. описание (пояснение)
     */
    protected void logSoapMessage(SOAPMessage soapMessage, Level level, String descr) {
        // The whole message is serialized into memory and decoded with the platform default
        // charset before logging, so memory use grows with the message size.
        try (OutputStream baos = new ByteArrayOutputStream()) {
            soapMessage.writeTo(baos);
            LOGGER.log(level, descr + "\n" + baos.toString());
        } catch (IOException | SOAPException ex) {
            // Failures are only logged, so a message that cannot be printed never interrupts the
            // exchange that asked for the log.
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Обмен сообщением с СМЭВ для ответа на получение данных от СМЭВ
     *
     * @param bodyContent           Обьект запроса
     * @param abonent               Абонент
     * @param addJaxbContext        массив Class- объектов
     * @param addJaxbResponseContext массив Class - объектов для расшифровки ответа
     * @param messageId             идентификатор полученного запроса от СМЭВ
     * @return объект ответа от СМЭВ
     * @throws JAXBException                   ошибка преобразования объекта в XML
     * @throws EdsException                    ошибка ЭЦП
     * @throws SmevParseResponseException      ошибка парсинга
     */
    protected Object exchangeReceivedMessage(Object bodyContent, Abonent abonent, Class[] addJaxbContext,
                                             Class[] addJaxbResponseContext, String messageId)
            throws SOAPException, IOException, JAXBException, ParserConfigurationException, EdsException,
            SmevParseResponseException, SmevExchangeException, InterruptedException, QueueInitException {
        // Delegates with no attachments.
        return exchangeReceivedMessage(bodyContent, abonent, addJaxbContext, null, messageId, null);
    }

    /**
     * Обмен сообщением с СМЭВ для ответа на получение данных от СМЭВ
     *
     * @param bodyContent    Обьект запроса
     * @param abonent        Абонент
     * @param addJaxbContext массив Class- объектов
     * @param messageId      идентификатор полученного запроса от СМЭВ
     * @return объект ответа от СМЭВ
     * @throws JAXBException                   ошибка преобразования объекта в XML
     * @throws EdsException                    ошибка ЭЦП
     * @throws SmevParseResponseException      ошибка парсинга
     */
    protected Object exchangeReceivedMessage(Object bodyContent, Abonent abonent, Class[] addJaxbContext,
                                             Class[] addJaxbResponseContext, String messageId, List<SmevAttachment> attachments)
            throws SOAPException, IOException, JAXBException, ParserConfigurationException, EdsException,
            SmevParseResponseException, SmevExchangeException, InterruptedException, QueueInitException {
        // The incoming request must already be stored; its record supplies the scheme version, the
        // fallback abonent and the GetRequest reply the request arrived in.
        SmevReceivedRequestRecord smevReceivedRequestRecord = ejbMsgHelper.findMessageReceivedRecord(messageId);
        if (smevReceivedRequestRecord == null) {
            throw new SmevExchangeException("Не найдено сообщение с GUID = " + messageId + ", на которое пытается ответить абонент.");
        }
        SchemeVersionCode schemeVersion = smevReceivedRequestRecord.getSchemeVersion();
        // Records stored without a scheme version are handled as version 1.1.
        if (schemeVersion == null) {
            schemeVersion = SchemeVersionCode.SHCEME_1_1;
        }
        // A null abonent is resolved by the abonent name kept in the received record.
        if (abonent == null) {
            abonent = config.getAbonent(smevReceivedRequestRecord.getAbonent());
        }

        String replyTo;
        if (schemeVersion.equals(SchemeVersionCode.SHCEME_1_1)) {
            // The stored GetRequest reply is unmarshalled again, with the caller's addJaxbContext
            // classes, only to read ReplyTo, which the answer must carry to reach the original
            // sender.
            GetRequestResponse requestResponse = (GetRequestResponse) SmevServiceHelper11.contentResponse(ejbMsgHelper.prepareReceivedRequestObject(smevReceivedRequestRecord),
                    addJaxbContext,
                    SmevRequestType.GETREQUEST);
            replyTo = requestResponse.getRequestMessage().getRequest().getReplyTo();
        } else {
            // Any scheme version other than 1.1 is read with the 1.3 classes.
            ru.gosuslugi.smev3.ver_1_3.GetRequestResponse requestResponse = (ru.gosuslugi.smev3.ver_1_3.GetRequestResponse) SmevServiceHelper13.contentResponse(ejbMsgHelper.prepareReceivedRequestObject(smevReceivedRequestRecord),
                    addJaxbContext,
                    SmevRequestType.GETREQUEST);
            replyTo = requestResponse.getRequestMessage().getRequest().getReplyTo();
        }

        // Sent with SOAP action urn:SendResponse, no extra signed elements and no routing code;
        // when this returns, the reply has already passed the Fault and signature checks.
        SOAPExchangeObject soapExchange = exchangeSoapMessage(bodyContent, abonent, addJaxbContext,
                addJaxbResponseContext,
                "urn:SendResponse", null,
                SmevRequestType.SENDRESPONSE, replyTo, attachments, null, schemeVersion);
        // The answer's own message id exists only in the signed outgoing request, so it is read
        // back from there.
        String answerMessageId = obtainAnswerMessageId(soapExchange.getMsgRequest(), schemeVersion);
        // Marking comes last, so if building, sending or checking throws, the record stays
        // unmarked and the same incoming request can be answered again.
        ejbMsgHelper.markMessageReceivedRecordAnsweredNewTransaction(messageId, answerMessageId);
        // Returns the request and reply pair, not a parsed reply, even though the declared type is
        // Object.
        return soapExchange;
    }

    /**
     * Unmarshals the outgoing SendResponse request with the JAXB class of its version and reads
     * SenderProvidedResponseData MessageID. Only SHCEME_1_3 selects the 1.3 class; any other
     * value, null included, selects 1.1.
     */
    private String obtainAnswerMessageId(SOAPMessage soapRequest, SchemeVersionCode schemeVersion) throws SmevParseResponseException, SmevExchangeException {
        String answerMessageId = null;
        if (SchemeVersionCode.SHCEME_1_3.equals(schemeVersion)) {
            Object request = SmevServiceHelper13.contentResponse(soapRequest, new Class[]{SendResponseRequest.class}, null);
            answerMessageId = ((SendResponseRequest) request).getSenderProvidedResponseData().getMessageID();
        } else {
            Object request = SmevServiceHelper11.contentResponse(soapRequest, new Class[]{ru.gosuslugi.smev3.ver_1_1.SendResponseRequest.class}, null);
            answerMessageId = ((ru.gosuslugi.smev3.ver_1_1.SendResponseRequest) request).getSenderProvidedResponseData().getMessageID();
        }
        // A missing id is an error because the caller needs it to mark the received record.
        if (answerMessageId == null)
            throw new SmevExchangeException("Не удалось определить идентификатор отправленного ответа на входящее сообщение");

        return answerMessageId;
    }

    /**
     * Sends an outgoing request read from a DOM element. The element's namespace URI picks the
     * configured request description, which supplies the scheme version and the JAXB classes for
     * request and reply; the caller's externalMessageId is then linked to the SMEV id.
     */
    protected void sendOutcomeRequest(Element element, String abonentName, String externalMessageId) throws SOAPException, IOException, JAXBException, ParserConfigurationException, EdsException, SmevExchangeException, SmevPrepareRequestException, SmevParseResponseException, QueueInitException, InterruptedException {
        String namespace = element.getNamespaceURI();
        Abonent abonent = config.getAbonent(abonentName);
        // Keyed by namespace URI; an element whose namespace is not configured is refused before
        // anything is unmarshalled or sent.
        RequestNamespaces requestNamespaces = config.getAvailableRequestsNamespaces().get(namespace);
        // Не удалось найти данный запрос по конфигу
        if (requestNamespaces == null)
            throw new SmevExchangeException("Передан файл по ВС запрос по которому невозможен");

        SchemeVersionCode schemeVersion = requestNamespaces.getSchemeVersion();
        // A new JAXBContext is built on each call from the configured request classes.
        JAXBContext context = JAXBContext.newInstance(requestNamespaces.getJaxbContextRequest());
        Unmarshaller unmarshaller = context.createUnmarshaller();
        Object content = unmarshaller.unmarshal(element);
        // A null result from unmarshalling means no request object, so nothing is sent.
        if (content == null) {
            throw new SmevPrepareRequestException("Не удалось сформировать объект для отправки запроса в СМЭВ из файла");
        }

        // Экспортируем запрос в СМЭВ
        Object smevResponse = exchange(content, abonent,
                requestNamespaces.getJaxbContextRequest(),
                requestNamespaces.getJaxbContextResponse(),
                "urn:SendRequest", Collections.emptyList(),
                SmevRequestType.SENDREQUEST, null, null, schemeVersion);
        // The exchange above passed an empty but non-null elementsToSign list, so the
        // entity-signing step in exchangeSoapMessage still runs with nothing listed; attachments
        // and routing code were null.
        LOGGER.info("Обмен со СМЭВ завершён. Построение ответа...");


        // The SMEV id comes from the reply metadata of the matching version; unlike exchange, no
        // fallback to the outgoing request is taken here.
        String messageId = SchemeVersionCode.SHCEME_1_3.equals(schemeVersion)
                ? ((ru.gosuslugi.smev3.ver_1_3.SendRequestResponse) smevResponse).getMessageMetadata().getMessageId()
                : ((SendRequestResponse) smevResponse).getMessageMetadata().getMessageId();
        // Stores the link between the external id and the SMEV id with status PROCESSED.
        ejbMsgHelper.saveSmevFilesExchangeNewTransaction(externalMessageId, messageId, SmevStatusCode.PROCESSED, true);
    }

    /**
     * Обмен сообщением с СМЭВ
     *
     * @param bodyContent           Обьект запроса
     * @param abonent               Абонент
     * @param addJaxbContext        массив Class- объектов
     * @param addJaxbResponseContext массив Class - объектов для расшифровки ответа
     * @return объект ответа от СМЭВ
     * @throws JAXBException                ошибка преобразования объекта в XML
     * @throws EdsException                 ошибка ЭЦП
     * @throws SmevParseResponseException   ошибка парсинга
     */
    protected Object exchange(Object bodyContent, Abonent abonent, Class[] addJaxbContext,
                              Class[] addJaxbResponseContext, String soapAction, List<String> elementsToSign, SmevRequestType requestType,
                              List<SmevAttachment> attachments, String routingCode)
            throws SOAPException, IOException, JAXBException, ParserConfigurationException, EdsException,
            SmevParseResponseException, SmevExchangeException, InterruptedException, QueueInitException {
        // Defaults to scheme version 1.1.
        return exchange(bodyContent, abonent, addJaxbContext, addJaxbResponseContext, soapAction, elementsToSign,
                requestType, attachments, routingCode, SchemeVersionCode.SHCEME_1_1);
    }

    /**
     * Обмен сообщением с СМЭВ
     *
     * @param bodyContent           Обьект запроса
     * @param abonent               Абонент
     * @param addJaxbContext        массив Class- объектов
     * @param addJaxbResponseContext массив Class - объектов для расшифровки ответа
     * @return объект ответа от СМЭВ
     * @throws JAXBException                ошибка преобразования объекта в XML
     * @throws EdsException                 ошибка ЭЦП
     * @throws SmevParseResponseException   ошибка парсинга
     */
    protected Object exchange(Object bodyContent, Abonent abonent, Class[] addJaxbContext,
                              Class[] addJaxbResponseContext, String soapAction,
                              List<String> elementsToSign, SmevRequestType requestType,
                              List<SmevAttachment> attachments, String routingCode, SchemeVersionCode schemeVersion)
            throws SOAPException, IOException, JAXBException, ParserConfigurationException,
            EdsException, SmevParseResponseException, SmevExchangeException, InterruptedException, QueueInitException {
        // Runs only for SENDREQUEST and before anything is built or sent.
        if (SmevRequestType.SENDREQUEST.equals(requestType)) ejbMsgHelper.selectTest();

        // Обмен сообщениями
        SOAPExchangeObject soapExchange = exchangeSoapMessage(bodyContent, abonent, addJaxbContext,
                addJaxbResponseContext, soapAction,
                elementsToSign, requestType, attachments, routingCode, schemeVersion);
        SOAPMessage soapResponse = soapExchange.getMsgResponse();

        // Получение объекта ответа для возврата
        Object objResult = schemeVersion.equals(SchemeVersionCode.SHCEME_1_3) ?
                SmevServiceHelper13.contentResponse(soapResponse, addJaxbResponseContext, requestType) :
                SmevServiceHelper11.contentResponse(soapResponse, addJaxbResponseContext, requestType);

        // Логгирование передачи отправки запроса в СМЭВ
        if (SmevRequestType.SENDREQUEST.equals(requestType)) {
            // For SENDREQUEST the parsed reply must be a SendRequestResponse of the matching
            // version; any other reply object fails the cast with ClassCastException.
            String messageId = null;
            Date dateRequest = null;
            if (schemeVersion.equals(SchemeVersionCode.SHCEME_1_3)) {
                MessageMetadata metadata = ((ru.gosuslugi.smev3.ver_1_3.SendRequestResponse) objResult).getMessageMetadata();
                dateRequest = metadata.getSendingTimestamp();
                messageId = metadata.getMessageId();
                // With no id in the reply metadata, the id is read from SenderProvidedRequestData
                // of the signed outgoing request, which always exists at this point.
                if (messageId == null) {
                    SOAPMessage soapRequest = soapExchange.getMsgRequest();
                    Object objRequest = SmevServiceHelper13.contentResponse(soapRequest, new Class[]{SendRequestRequest.class}, null);
                    messageId = ((SendRequestRequest) objRequest).getSenderProvidedRequestData().getMessageID();
                }
            } else {
                ru.gosuslugi.smev3.ver_1_1.MessageMetadata metadata = ((ru.gosuslugi.smev3.ver_1_1.SendRequestResponse) objResult).getMessageMetadata();
                dateRequest = metadata.getSendingTimestamp();
                messageId = metadata.getMessageId();
                // Same fallback for version 1.1 with the 1.1 request class.
                if (messageId == null) {
                    SOAPMessage soapRequest = soapExchange.getMsgRequest();
                    Object objRequest = SmevServiceHelper11.contentResponse(soapRequest, new Class[]{ru.gosuslugi.smev3.ver_1_1.SendRequestRequest.class}, null);
                    messageId = ((ru.gosuslugi.smev3.ver_1_1.SendRequestRequest) objRequest).getSenderProvidedRequestData().getMessageID();
                }
            }
            // The service code stored with the record comes from the body: for a JAXBElement it is
            // the element's local name, except that InquiryDocumentsRequest is stored as
            // InquiryDocumentsResponse.
            String serviceCode = null;
            if (JAXBElement.class.isInstance(bodyContent)) {
                if ("InquiryDocumentsRequest".equals(((JAXBElement) bodyContent).getName().getLocalPart())) {
                    serviceCode = "InquiryDocumentsResponse";
                } else {
                    serviceCode = ((JAXBElement) bodyContent).getName().getLocalPart();
                }
            } else {
                // The simple name is the text after the last dot; for example a body of class
                // a.b.Outer$Inner gives Outer$Inner. bodyContent must be non-null here.
                String className = bodyContent.getClass().getName().substring(bodyContent.getClass().getName().lastIndexOf('.') + 1);
                // Equal only for a class without a package: there is no dot, lastIndexOf returns
                // -1, substring starts at 0 and returns the full name unchanged.
                if (bodyContent.getClass().getName().equals(className)) {
                    serviceCode = "InquiryDocumentsResponse";
                } else {
                    serviceCode = className;
                }
            }
            // Saved with status PROCESSED, the SMEV sending timestamp and the scheme version;
            // requests of other types are returned without any record.
            ejbMsgHelper.saveMessageRecordNewTransaction(messageId, dateRequest, serviceCode, SmevStatusCode.PROCESSED,
                    null, null, schemeVersion);
        }

        // For every request type the reply is unmarshalled with addJaxbResponseContext, so those
        // classes must cover the expected reply.
        return objResult;
    }

    /**
     * Same as the fuller overload with no attachments and no replyTo.
     */
    protected SOAPExchangeObject exchangeSoapMessage(Object bodyContent, Abonent abonent, Class[] addJaxbContext,
                                                     Class[] addJaxbResponseContext, String soapAction, List<String> elementsToSign,
                                                     SmevRequestType requestType, String routingCode, SchemeVersionCode schemeVersion)
            throws SOAPException, IOException, JAXBException, ParserConfigurationException,
            EdsException, SmevParseResponseException, SmevExchangeException, InterruptedException, QueueInitException {
        return exchangeSoapMessage(bodyContent, abonent, addJaxbContext, addJaxbResponseContext, soapAction,
                elementsToSign, requestType, null, routingCode, schemeVersion);
    }

    protected SOAPExchangeObject exchangeSoapMessage(Object bodyContent, Abonent abonent, Class[] addJaxbContext,
                                                     Class[] addJaxbResponseContext, String soapAction,
                                                     List<String> elementsToSign, SmevRequestType requestType,
                                                     List<SmevAttachment> attachments, String routingCode, SchemeVersionCode schemeVersion)
            throws SOAPException, IOException, JAXBException, ParserConfigurationException,
            EdsException, SmevParseResponseException, SmevExchangeException, InterruptedException, QueueInitException {

        // replyTo is null, which is right for anything other than SENDRESPONSE.
        return exchangeSoapMessage(bodyContent, abonent, addJaxbContext, addJaxbResponseContext,
                soapAction, elementsToSign, requestType, null, attachments, routingCode, schemeVersion);
    }

    /**
     * Обмен сообщением с СМЭВ
     *
     * @param bodyContent           Обьект запроса
     * @param abonent               Абонент
     * @param addJaxbContext        массив Class- объектов
     * @param addJaxbResponseContext массив Class - объектов для расшифровки ответа
     * @param replyTo               адрес ответа на полученный запрос
     * @return запрос и ответ СМЭВ
     * @throws JAXBException                ошибка преобразования объекта в XML
     * @throws EdsException                 ошибка ЭЦП
     * @throws SmevParseResponseException   ошибка парсинга
     */
    protected SOAPExchangeObject exchangeSoapMessage(Object bodyContent, Abonent abonent, Class[] addJaxbContext,
                                                     Class[] addJaxbResponseContext, String soapAction, List<String> elementsToSign, SmevRequestType requestType,
                                                     String replyTo, List<SmevAttachment> attachments, String routingCode, SchemeVersionCode schemeVersion)
            throws SOAPException, IOException, JAXBException, ParserConfigurationException,
            EdsException, SmevParseResponseException, SmevExchangeException, InterruptedException, QueueInitException {
        // 24 * 3600 = 86400, then times 1000L gives 86,400,000 milliseconds in long arithmetic.
        // idFile below is the current time in milliseconds modulo this, e.g. a remainder of
        // 3,600,000 gives idFile 3600000; request and reply files of one call share it.
        final long msInDay = 24 * 3600 * 1000L;

        // A new journal per call, built from the current config.
        Journal journal = new Journal(config);

        // Подготовка запроса
        String idFile = String.valueOf(System.currentTimeMillis() % msInDay);
        // Quotes the action if needed: urn:SendRequest becomes "urn:SendRequest" with double
        // quotes; an already quoted action and a null action are left as they are.
        if (soapAction != null && !soapAction.startsWith("\""))
            soapAction = "\"" + soapAction + "\"";

        Element bodyRequest;
        // Only SHCEME_1_3 uses the 1.3 helper; any other value uses 1.1.
        if (schemeVersion.equals(SchemeVersionCode.SHCEME_1_3)) {
            bodyRequest = SmevServiceHelper13.prepareBodyElementByType(bodyContent, abonent,
                    addJaxbContext, requestType, replyTo, attachments, getEdsHandler(), config, routingCode);
        } else {
            bodyRequest = SmevServiceHelper11.prepareBodyElementByType(bodyContent, abonent,
                    addJaxbContext, requestType, replyTo, attachments, getEdsHandler(), config, routingCode);
        }
        // A non-null list, even an empty one, triggers signing of the listed entities with the
        // abonent's SMEV key box; null skips it. abonent must be non-null from here on.
        if (elementsToSign != null)
            bodyRequest = getEdsHandler().signEntitiesNewFormat(abonent.getKeyBoxSmev(), bodyRequest, elementsToSign);
        // The signature handler wraps the body in a SOAP envelope for the given action, request
        // type and version, using the same key box.
        SOAPMessage soapRequest = getEdsHandler().createSoapNewFormatMessage(abonent.getKeyBoxSmev(), bodyRequest,
                soapAction, requestType, schemeVersion);

        // Only SENDREQUEST and SENDRESPONSE requests are journaled, and this happens before
        // sending, so the request is kept even when the send fails.
        boolean needSaveLogToFile = SmevRequestType.SENDREQUEST.equals(requestType) || SmevRequestType.SENDRESPONSE.equals(requestType);
        if (needSaveLogToFile) {
            // Отладка: вывод и сохранение SOAP-запроса в human readable виде
            String logFileName = journal.writeSoapToFile(soapRequest, idFile + "_request", requestType);
            // The same request is also printed to the log in readable form.
            logSoapMessage(soapRequest, Level.INFO, "Запрос к СМЭВ");
            LOGGER.log(Level.INFO, "Запрос СМЭВ (url=" +
                    (schemeVersion.equals(SchemeVersionCode.SHCEME_1_1) ? config.getSmevUrl() : config.getSmevUrl13()) + ") сохранен в файл " + logFileName);
        }

        // SHCEME_1_1 goes to getSmevUrl, any other version to getSmevUrl13, the same rule the log
        // lines use.
        SOAPMessage soapResponse = sendRequest(soapRequest,
                schemeVersion.equals(SchemeVersionCode.SHCEME_1_1) ? config.getSmevUrl() : config.getSmevUrl13());

        // Other request types get only a one-line notice, written after the send succeeded; a
        // failing send throws before it.
        if (!needSaveLogToFile) {
            LOGGER.log(Level.INFO, "Запрос СМЭВ (url=" +
                    (schemeVersion.equals(SchemeVersionCode.SHCEME_1_1) ? config.getSmevUrl() : config.getSmevUrl13())
                    + "), тип запроса '" + requestType.getTypeCode() + "', успешно отправлен.");
        }
        // Decides whether the reply is journaled: never for ACKREQUEST; always when it holds a
        // Fault; for GETREQUEST only with a MessageId and for GETRESPONSE only with an
        // OriginalMessageId. A SENDREQUEST or SENDRESPONSE reply without a Fault is not journaled.
        boolean needLogging = false;

        // Ответ сохраняется в файл, если содержит SOAP Fault,
        // MessageId (GetRequest) или OriginalMessageId (GetResponse)
        if (!SmevRequestType.ACKREQUEST.equals(requestType)) {
            // Reading the envelope can throw SOAPException here, which reaches the caller before
            // any signature check.
            if (soapResponse.getSOAPPart().getEnvelope().getBody().getFault() == null) {
                Element responseElem = soapResponse.getSOAPPart().getEnvelope().getBody();
                if (SmevRequestType.GETREQUEST.equals(requestType)) {
                    if (schemeVersion.equals(SchemeVersionCode.SHCEME_1_1)) {
                        // The lookup is namespace-qualified: each version accepts only MessageId
                        // in its own message-exchange types namespace, so an element of that name
                        // in another namespace does not count.
                        NodeList receivedMessageIds = responseElem.getElementsByTagNameNS("urn://x-artefacts-smev-gov-ru/services/message-exchange/types/1.1", "MessageId");
                        if (receivedMessageIds.getLength() > 0) {
                            needLogging = true;
                        }
                    } else {
                        NodeList receivedMessageIds = responseElem.getElementsByTagNameNS("urn://x-artefacts-smev-gov-ru/services/message-exchange/types/1.3", "MessageId");
                        if (receivedMessageIds.getLength() > 0) {
                            needLogging = true;
                        }
                    }
                }
                if (SmevRequestType.GETRESPONSE.equals(requestType)) {
                    if (schemeVersion.equals(SchemeVersionCode.SHCEME_1_1)) {
                        // Same rule for GetResponse replies, keyed on OriginalMessageId in the
                        // version's namespace.
                        NodeList originalMessageIds = responseElem.getElementsByTagNameNS("urn://x-artefacts-smev-gov-ru/services/message-exchange/types/1.1", "OriginalMessageId");
                        if (originalMessageIds.getLength() > 0) {
                            needLogging = true;
                        }
                    } else {
                        NodeList originalMessageIds = responseElem.getElementsByTagNameNS("urn://x-artefacts-smev-gov-ru/services/message-exchange/types/1.3", "OriginalMessageId");
                        if (originalMessageIds.getLength() > 0) {
                            needLogging = true;
                        }
                    }
                }
            } else {
                // Any reply carrying a Fault is journaled, whatever its type other than
                // ACKREQUEST.
                needLogging = true;
            }
        }

        if (needLogging) {
            // The file name uses the same idFile prefix as the request, with the suffix _response.
            String logFileName = journal.writeSoapToFile(soapResponse, idFile + "_response", requestType);
            logSoapMessage(soapResponse, Level.INFO, "Ответ СМЭВ");
            LOGGER.log(Level.INFO, "Ответ СМЭВ сохранен в файл " + logFileName);
        } else {
            LOGGER.log(Level.INFO, "Ответ СМЭВ не содержит важных данных.");
        }

        // The check runs after journaling, so a Fault or a failed signature is already on record
        // when the exception leaves this method.
        checkSoapResponse(soapResponse, abonent.getKeyBoxSmev(), requestType);

        // Both messages are returned, since callers read message ids from the signed request.
        return new SOAPExchangeObject(soapRequest, soapResponse);
    }

    /**
     * Возвращает обработчик ЭЦП.
     */
    public EdsHandler getEdsHandler() {
        // Created on first use by the SMEV factory, then reused for the life of this instance.
        if (edsHandler == null)
            edsHandler = EdsHandler.Factory.newSmevInstance();
        return edsHandler;
    }

    /**
     * Inner, non-static holder pairing the sent request with the received reply; both are set once
     * in the constructor and only read afterwards.
     */
    protected class SOAPExchangeObject {
        private SOAPMessage msgRequest;
        private SOAPMessage msgResponse;

        public SOAPExchangeObject(SOAPMessage msgRequest, SOAPMessage msgResponse) {
            this.msgRequest = msgRequest;
            this.msgResponse = msgResponse;
        }

        public SOAPMessage getMsgRequest() {
            return msgRequest;
        }

        public SOAPMessage getMsgResponse() {
            return msgResponse;
        }
    }

    /**
     * Logs at SEVERE with the throwable's stack trace.
     */
    protected void logError(String description, Throwable thr) {
        LOGGER.log(Level.SEVERE, description, thr);
    }

    protected <T, R> R templateExchangeSend(
            String abonentIdDefault, Class<? extends ISmevRequest<T>> classRequest,
            Class<? extends ISmevResponse<R>> classResponse,
            T requestData) {
        // Defaults: no attachments, scheme version 1.1, request type SENDREQUEST.
        return templateExchangeSend(abonentIdDefault, classRequest, classResponse, requestData, null, SchemeVersionCode.SHCEME_1_1);
    }

    protected <T, R> R templateExchangeSend(
            String abonentIdDefault, Class<? extends ISmevRequest<T>> classRequest,
            Class<? extends ISmevResponse<R>> classResponse,
            T requestData, SchemeVersionCode schemeVersion) {
        // No attachments, request type SENDREQUEST.
        return templateExchangeSend(abonentIdDefault, classRequest, classResponse, requestData, null, schemeVersion);
    }

    protected <T, R> R templateExchangeSend(
            String abonentIdDefault, Class<? extends ISmevRequest<T>> classRequest,
            Class<? extends ISmevResponse<R>> classResponse,
            T requestData, List<SmevAttachment> attachments, SchemeVersionCode schemeVersion) {
        // Request type SENDREQUEST.
        return templateExchangeSend(abonentIdDefault, classRequest, classResponse, requestData,
                SmevRequestType.SENDREQUEST, attachments, schemeVersion);
    }

    protected <T, R> R templateExchangeSend(
            String abonentIdDefault, Class<? extends ISmevRequest<T>> classRequest,
            Class<? extends ISmevResponse<R>> classResponse,
            T requestData, SmevRequestType requestType, List<SmevAttachment> attachments, SchemeVersionCode schemeVersion) {
        // The response adapter is made first because every later failure is reported through its
        // buildError. If it cannot be created, initResponseObject throws IllegalArgumentException,
        // the one failure here that is thrown rather than returned.
        ISmevResponse<R> pbResponse = initResponseObject(classResponse);

        // When the global stop flag is set nothing is built or sent; the caller gets
        // STOP_LIMIT_ERROR.
        if (TimersSettings.getInstance().isSmev3StopByErrorLimit()) {
            return pbResponse.buildError(ErrorCodeEnum.STOP_LIMIT_ERROR,
                    "СМЭВ Коннектор остановлен: " + TimersSettings.getInstance().getSmev3StopByErrorDescription(),
                    "Превышен лимит ошибок при обмене со СМЭВ. Для возобновления работы необходимо перезапустить СМЭВ Коннектор");
        }

        ISmevRequest<T> pbRequest;
        try {
            // The request adapter needs an accessible no-argument constructor; failure becomes
            // INTERNAL_ERROR.
            pbRequest = classRequest.newInstance();
        } catch (InstantiationException | IllegalAccessException ex) {
            String descr = "Ошибка при создании экземпляра Запроса " + classRequest.getSimpleName();
            logError(descr, ex);
            return pbResponse.buildError(ErrorCodeEnum.INTERNAL_ERROR,
                    descr, ex.toString());
        }

        // Определяем абонента
        String abonentId = pbRequest.extractAbonentId(requestData);
        // An abonent id found in the request data wins; abonentIdDefault is used only when that is
        // null. With both null the code falls through to the final ABONENT_NOT_FOUND.
        if (abonentId == null)
            abonentId = abonentIdDefault;
        if (abonentId != null) {
            Abonent abonent = config.getAbonent(abonentId);
            // An id unknown to the config also gives ABONENT_NOT_FOUND, with the id in the detail.
            if (abonent == null) {
                return pbResponse.buildError(ErrorCodeEnum.ABONENT_NOT_FOUND,
                        "Ошибка при построении Запроса",
                        "Не определен Абонент id=" + abonentId);
            }

            // The routing code is taken from the raw request data before the SMEV request is
            // built.
            String routingCode = pbRequest.extractRoutingCode(requestData);

            // Строим Запрос
            try {
                // Builds the SMEV body inside the adapter; any exception becomes
                // PREPARE_REQUEST_ERROR.
                pbRequest.createSmevRequest(abonent, requestData);
            } catch (Exception ex) {
                logError("Ошибка при построении Запроса", ex);
                return pbResponse.buildError(ErrorCodeEnum.PREPARE_REQUEST_ERROR,
                        "Ошибка при построении Запроса", ex.toString());
            }

            // Обмениваемся сообщениями с СМЭВ
            Object smevResponse;
            try {
                // Everything sent comes from the adapters: body, abonent, JAXB classes and
                // elements to sign, so createSmevRequest must have set them.
                smevResponse = exchange(pbRequest.getSmevRequest(), pbRequest.getAbonent(),
                        pbRequest.getJaxbContextRequest(),
                        pbResponse.getJaxbContextResponse(),
                        "urn:SendRequest", pbRequest.elemsToSign(), requestType,
                        attachments, routingCode, schemeVersion);
            } catch (SOAPException | IOException | JAXBException | ParserConfigurationException | EdsException |
                    SmevExchangeException | InterruptedException | QueueInitException ex) {
                // These checked failures all become SMEV_ERROR; runtime exceptions are not caught
                // here and propagate to the caller.
                logError("Ошибка обмена СМЭВ", ex);
                return pbResponse.buildError(ErrorCodeEnum.SMEV_ERROR,
                        "Ошибка обмена СМЭВ",
                        ex.toString());
            } catch (SmevParseResponseException ex) {
                // A reply that could not be read or unmarshalled becomes PARSE_RESPONSE_ERROR.
                logError("Ошибка при разборе ответа от СМЭВ", ex);
                return pbResponse.buildError(ErrorCodeEnum.PARSE_RESPONSE_ERROR,
                        "Ошибка при разборе Ответа от СМЭВ",
                        ex.toString());
            }

            LOGGER.info("Обмен со СМЭВ завершён. Построение ответа...");


            // Строим Ответ
            try {
                // The adapter turns the unmarshalled reply into the result type R; any exception
                // becomes INTERNAL_ERROR.
                return pbResponse.parseResponse(smevResponse);
            } catch (Exception ex) {
                logError("Ошибка при построении Ответа", ex);
                return pbResponse.buildError(ErrorCodeEnum.INTERNAL_ERROR,
                        "Ошибка при построении Ответа",
                        ex.toString());
            }
        }
        // Reached only when neither the request data nor the default supplied an abonent id.
        return pbResponse.buildError(ErrorCodeEnum.ABONENT_NOT_FOUND,
                "Ошибка при построении Запроса",
                "Не определен Идентификатор Абонент");
    }

    /**
     * Returns a raw ISmevResponse; an instantiation failure is logged and thrown as
     * IllegalArgumentException rather than turned into an error result.
     */
    protected <R> ISmevResponse initResponseObject(
            Class<? extends ISmevResponse<R>> classResponse) {
        try {
            return classResponse.newInstance();
        } catch (InstantiationException | IllegalAccessException ex) {
            String descr = "Ошибка при создании экземпляра Ответа " + classResponse.getSimpleName();
            logError(descr, ex);
            throw new IllegalArgumentException(descr);
        }
    }

    protected <R> R templateExchangeGetStatus(
            Class<? extends ISmevResponse<R>> classResponse,
            String messageId) {
        ISmevResponse<R> pbResponse;
        try {
            // Same instantiation rule as initResponseObject; this overload always reads stored
            // replies as version 1.1.
            pbResponse = classResponse.newInstance();
        } catch (InstantiationException | IllegalAccessException ex) {
            String descr = "Ошибка при создании экземпляра Ответа " + classResponse.getSimpleName();
            logError(descr, ex);
            throw new IllegalArgumentException(descr);
        }
        return templateExchangeGetStatus(pbResponse, messageId, SchemeVersionCode.SHCEME_1_1);
    }

    protected <R> R templateExchangeGetStatus(
            ISmevResponse<R> pbResponse,
            String messageId, SchemeVersionCode schemeVersion) {

        // Stop flag checked before the database is read.
        if (TimersSettings.getInstance().isSmev3StopByErrorLimit()) {
            return pbResponse.buildError(ErrorCodeEnum.STOP_LIMIT_ERROR,
                    "СМЭВ Коннектор остановлен: " + TimersSettings.getInstance().getSmev3StopByErrorDescription(),
                    "Превышен лимит ошибок при обмене со СМЭВ. Для возобновления работы необходимо перезапустить СМЭВ Коннектор");
        }

        SmevMessageRecord msg = ejbMsgHelper.findMessageRecord(messageId);
        // An unknown message id gives BAD_REQUEST with the id in the detail.
        if (msg == null) {
            return pbResponse.buildError(ErrorCodeEnum.BAD_REQUEST,
                    "Отсутствует информация о запросе",
                    String.format("Информация о запросе id=%s не найдена в системе", messageId));
        }

        Object smevResponse;
        // The stored status decides the result: COMPLETED and ERROR return a parsed reply,
        // PROCESSED asks the caller to retry, OUTDATE reports expiry, and any other status is an
        // internal error.
        switch (msg.getStatus()) {
            // ERROR is handled exactly like COMPLETED: the stored reply is unmarshalled and handed
            // to parseResponse.
            case COMPLETED:
            case ERROR:
                // завершено. находим, разбираем и возвращаем Ответ
                try {
                    // The version comes from the schemeVersion argument, not from the stored
                    // record.
                    if (schemeVersion.equals(SchemeVersionCode.SHCEME_1_1)) {
                        smevResponse = SmevServiceHelper11.contentResponse(
                                ejbMsgHelper.prepareResponseObject(msg),
                                pbResponse.getJaxbContextResponse(),
                                SmevRequestType.GETRESPONSE);
                    } else {

                        smevResponse = SmevServiceHelper13.contentResponse(
                                ejbMsgHelper.prepareResponseObject(msg),
                                pbResponse.getJaxbContextResponse(),
                                SmevRequestType.GETRESPONSE);
                    }
                } catch (SmevParseResponseException ex) {
                    logError("Ошибка при разборе ответа от СМЭВ", ex);
                    return pbResponse.buildError(ErrorCodeEnum.PARSE_RESPONSE_ERROR,
                            "Ошибка при разборе Ответа от СМЭВ",
                            ex.toString());
                } catch (Exception ex) {
                    logError("Ошибка при разборе ответа от СМЭВ", ex);
                    return pbResponse.buildError(ErrorCodeEnum.PARSE_RESPONSE_ERROR,
                            "Ошибка при разборе Ответа от СМЭВ",
                            ex.toString());
                }
                LOGGER.info("Построение ответа...");
                try {
                    // Returns from the switch, so control never falls into the PROCESSED case.
                    return pbResponse.parseResponse(smevResponse);
                } catch (Exception ex) {
                    logError("Ошибка при построении Ответа", ex);
                    return pbResponse.buildError(ErrorCodeEnum.INTERNAL_ERROR,
                            "Ошибка при построении Ответа",
                            ex.toString());
                }
            // No detail text is given with TRY_AGAIN.
            case PROCESSED:
                // еще не завершено. вернули TryAgain
                return pbResponse.buildError(ErrorCodeEnum.TRY_AGAIN,
                        String.format("Ответ на запрос id=%s еще не получен от СМЭВ", messageId), null);
            case OUTDATE:
                return pbResponse.buildError(ErrorCodeEnum.STOP_LIMIT_DAYS_ERROR,
                        "Превышено время обработки запроса в СМЭВ",
                        String.format("Запрос с id=%s устарел.", messageId));
            // The detail names the unexpected status.
            default:
                return pbResponse.buildError(ErrorCodeEnum.INTERNAL_ERROR,
                        "Внутренняя ошибка",
                        String.format("Запрос id=%s находится в неизвестном состоянии %s", messageId, msg.getStatus()));
        }
    }

    /**
     * Returns null for any 1.1 response; the method is not final, so a subclass can override it.
     */
    @Override
    public SmevStatusCode checkGetResponseStatusByService(GetResponseResponse response) throws SmevExchangeException {
        return null;
    }

    /**
     * Returns null for any 1.3 response; overridable in the same way.
     */
    @Override
    public SmevStatusCode checkGetResponseStatusByService(ru.gosuslugi.smev3.ver_1_3.GetResponseResponse response) throws SmevExchangeException {
        return null;
    }

    // Функция для обработки неразобранных запросов сохраненных из SMEV

    /**
     * @param abonent               Наименование абонента
     * @param jaxbContextRequest    JAXB контекст
     * @param requestCode           Код запроса для отбора неразобранных сообщений из базы
     * @param mainObject            Фабрика для получения объекта верхнего уровня для ответа
     * @param innerObjectsGetter    Функция для получения внутреннего списка запросов для объекта верхнего уровня ответа (по сути функция "объект->поле_объекта")
     * @param innerObject           Фабрика для получения одного внутренного запроса
     * @param requestSetter         Функция для установки атрибута запроса (по сути функция "объект_фабрики->поле_объекта")
     * @param messageIdSetter       Функция для установки ID запроса из SMEV (по сути функция "объект_фабрики->поле_объекта")
     * @param errorSetter           Функция для установки ошибок на основной (!) объект ответа (по сути функция "объект->поле_объекта")
     * @param <T>                   Объект верхнего уровня, который будет содержать все запросы
     * @param <V>                   Тип аттрибута Request из внутреннего запроса
     * @param <R>                   Один запрос для обработки (возможно, внутренний тоже)
     * @return Объект верхнего уровня ответа со всеми необходимыми запросами из SMEV
     */
    public <T, V, R> T getRequests(String abonent, Class[] jaxbContextRequest, String requestCode, Supplier<T> mainObject,
                                   Function<T, List<R>> innerObjectsGetter, Supplier<R> innerObject,
                                   BiConsumer<R, V> requestSetter, BiConsumer<R, String> messageIdSetter,
                                   BiConsumer<T, SubErrorType> errorSetter) {
        // Any exception not handled inside is rethrown wrapped in a RuntimeException.
        try {
            // Built before the checks; the error paths hand mainObject to createErrorResponse
            // rather than this object.
            T requests = mainObject.get();
            if (config.getAbonent(abonent) == null) {
                return CommonHandler.createErrorResponse(
                        mainObject, errorSetter,
                        ErrorCodeEnum.ABONENT_NOT_FOUND,
                        "Запрос не содержит параметр абонента или он не соответсвтует настройкам приложения");
            }
            if (TimersSettings.getInstance().isSmev3StopByErrorLimit()) {
                return CommonHandler.createErrorResponse(
                        mainObject, errorSetter,
                        ErrorCodeEnum.STOP_LIMIT_ERROR,
                        "СМЭВ Коннектор остановлен: " + TimersSettings.getInstance().getSmev3StopByErrorDescription() + " Превышен лимит ошибок при обмене со СМЭВ. Для возобновления работы необходимо перезапустить СМЭВ Коннектор");
            }
            // Only PROCESSED received records for this service code and abonent are read; this
            // method changes no record, and an empty list yields a result with nothing added.
            List<SmevReceivedRequestRecord> smevReceivedRequestRecords = ejbMsgHelper.
                    findReceivedMessageRecordByStatusAndServiceCodeAndAbonent(SmevStatusCode.PROCESSED, requestCode,
                    abonent);
            try {
                for (SmevReceivedRequestRecord oneRequestRecord : smevReceivedRequestRecords) {
                    R pbRequest;
                    // The version is read from each record; a null version takes the 1.1 branch,
                    // since SHCEME_1_3.equals(null) is false.
                    if (SchemeVersionCode.SHCEME_1_3.equals(oneRequestRecord.getSchemeVersion())) {
                        ru.gosuslugi.smev3.ver_1_3.GetRequestResponse objSmevRequest = (ru.gosuslugi.smev3.ver_1_3.GetRequestResponse)
                                SmevServiceHelper13.contentResponse(
                                        ejbMsgHelper.prepareReceivedRequestObject(oneRequestRecord),
                                        null, SmevRequestType.GETREQUEST);
                        // A fresh inner object per record, wrapped in a supplier because the
                        // helper takes a factory and fills it through requestSetter.
                        R innerPbRequest = innerObject.get();
                        pbRequest = SmevServiceHelper13.parseSmevReceivedRequest(() -> innerPbRequest,
                                requestSetter, jaxbContextRequest, objSmevRequest);
                    } else {
                        GetRequestResponse objSmevRequest = (GetRequestResponse)
                                SmevServiceHelper11.contentResponse(
                                        ejbMsgHelper.prepareReceivedRequestObject(oneRequestRecord),
                                        null, SmevRequestType.GETREQUEST);
                        R innerPbRequest = innerObject.get();
                        pbRequest = SmevServiceHelper11.parseSmevReceivedRequest(() -> innerPbRequest,
                                requestSetter, jaxbContextRequest, objSmevRequest);
                    }
                    // The SMEV message id of the record is set after parsing, so callers can
                    // answer the request with it later.
                    messageIdSetter.accept(pbRequest, oneRequestRecord.getMessageId());

                    // innerObjectsGetter must return the live, mutable list inside requests, since
                    // the item is only added to it and never set back.
                    innerObjectsGetter.apply(requests).add(pbRequest);
                }
                return requests;
            } catch (SmevParseResponseException e) {
                return CommonHandler.createErrorResponse(
                        mainObject, errorSetter, ErrorCodeEnum.INTERNAL_ERROR,
                        "Не удалось разобрать запрос Request из СМЭВ сохраненный в базе. " + e.getMessage());
            }
        } catch (Exception e) {
            // Any exception escaping the checks or the loop, including one thrown by the supplied
            // functions, leaves as a RuntimeException with the original as cause.
            throw new RuntimeException(e);
        }
    }
}
