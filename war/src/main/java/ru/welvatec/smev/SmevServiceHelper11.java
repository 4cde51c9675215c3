/*
 * Builds SMEV 1.1 SOAP body elements for outgoing calls and turns SMEV replies back into JAXB
 * objects. prepareBodyElementByType picks an envelope builder by request type. The send builders
 * wrap the caller's payload, already marshalled to a DOM element, and attach files either inline
 * or as references to files uploaded to S3 or FTP, depending on the total message size. The get
 * and ack builders wrap a selector object that the caller supplies, and the finished envelope is
 * marshalled again into a DOM element by contentToDOMElement. On the way back, the contentResponse
 * overloads narrow a SOAP message to its body root element before unmarshalling it, and the obtain
 * methods and parseSmevReceivedRequest read message ids or primary content from parsed replies.
 */
package ru.welvatec.smev;

import jakarta.activation.DataHandler;
import jakarta.activation.DataSource;
import jakarta.mail.util.ByteArrayDataSource;
import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;
import jakarta.xml.soap.SOAPException;
import jakarta.xml.soap.SOAPMessage;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.codec.binary.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import ru.gosuslugi.smev3.ver_1_1.AckRequest;
import ru.gosuslugi.smev3.ver_1_1.AckTargetMessage;
import ru.gosuslugi.smev3.ver_1_1.AttachmentContentList;
import ru.gosuslugi.smev3.ver_1_1.AttachmentContentType;
import ru.gosuslugi.smev3.ver_1_1.AttachmentHeaderList;
import ru.gosuslugi.smev3.ver_1_1.AttachmentHeaderType;
import ru.gosuslugi.smev3.ver_1_1.GetRequestRequest;
import ru.gosuslugi.smev3.ver_1_1.GetRequestResponse;
import ru.gosuslugi.smev3.ver_1_1.GetResponseRequest;
import ru.gosuslugi.smev3.ver_1_1.GetResponseResponse;
import ru.gosuslugi.smev3.ver_1_1.MessagePrimaryContent;
import ru.gosuslugi.smev3.ver_1_1.MessageTypeSelector;
import ru.gosuslugi.smev3.ver_1_1.RefAttachmentHeaderList;
import ru.gosuslugi.smev3.ver_1_1.RefAttachmentHeaderType;
import ru.gosuslugi.smev3.ver_1_1.Request;
import ru.gosuslugi.smev3.ver_1_1.Response;
import ru.gosuslugi.smev3.ver_1_1.SendRequestRequest;
import ru.gosuslugi.smev3.ver_1_1.SendRequestResponse;
import ru.gosuslugi.smev3.ver_1_1.SendResponseRequest;
import ru.gosuslugi.smev3.ver_1_1.SendResponseResponse;
import ru.gosuslugi.smev3.ver_1_1.SenderProvidedRequestData;
import ru.gosuslugi.smev3.ver_1_1.SenderProvidedResponseData;
import ru.gosuslugi.smev3.ver_1_1.XMLDSigSignatureType;
import ru.welvatec.eds.EdsException;
import ru.welvatec.eds.EdsHandler;
import ru.welvatec.ftp.FTPHelper;
import ru.welvatec.s3store.S3StorageClient;
import ru.welvatec.smev.exceptions.SmevExchangeException;
import ru.welvatec.smev.exceptions.SmevParseResponseException;

/**
 * Обертка для исходящих запросов СМЭВ версии 1.1
 *
 */
public class SmevServiceHelper11 extends SmevServiceHelper {

    /**
     * Подготовка тела WSDL
     */
    public static Element prepareBodyElementByType(final Object content, final Abonent abonent, 
            final Class[] addJaxbContext, final SmevRequestType requestType, 
            final String replyTo, final List<SmevAttachment> attachments,
            final EdsHandler edsHandler, final Config config,
            final String routingCode)
            throws ParserConfigurationException, JAXBException, SmevExchangeException,  EdsException {
        // Holds the JAXB envelope built by whichever branch matches; its runtime class is the only
        // extra class given to the final marshalling below.
        Object obj;
        
        // Types are compared by type code rather than by enum identity, so any value whose code
        // equals a known code takes that branch.
        if (requestType.getTypeCode().equals(SmevRequestType.SENDREQUEST.getTypeCode())) {
            //подготовка обертки запроса (предваритеьной)
            Element elContent = contentToDOMElement(content, addJaxbContext);
            // The payload is marshalled first with the caller's extra classes, so the envelope
            // only carries a ready DOM element as primary content and the outer marshalling never
            // needs the payload's class.
            obj = prepareSendRequestEnvelope(elContent, abonent, content, 
                    attachments, edsHandler, config, routingCode);
        } else if (requestType.getTypeCode().equals(SmevRequestType.GETRESPONSE.getTypeCode())) {
            //подготовка обертки запроса (предваритеьной)
            obj = prepareGetResponseEnvelope(content, abonent);
        } else if (requestType.getTypeCode().equals(SmevRequestType.GETREQUEST.getTypeCode())) {
            //подготовка обертки запроса (предваритеьной)
            obj = prepareGetRequestEnvelope(content, abonent);
        } else if (requestType.getTypeCode().equals(SmevRequestType.SENDRESPONSE.getTypeCode())) {
            // Same two-step marshalling as the send-request branch; this branch also passes
            // replyTo, which becomes the addressee of the response data.
            Element elContent = contentToDOMElement(content, addJaxbContext);
            obj = prepareSendResponseEnvelope(elContent, abonent, content, 
                    replyTo, attachments, edsHandler, config);
        }  else if (requestType.getTypeCode().equals(SmevRequestType.ACKREQUEST.getTypeCode())) {
             //подготовка обертки запроса (предваритеьной)
             obj = prepareAckRequestEnvelope(content, abonent);
        } else {
            // Reached for any type code other than the five handled above, and no envelope is
            // built.
            throw new SmevExchangeException("Не найден обработчик для типа запроса " + requestType.getTypeCode());
        }
 
        // The outer context holds just the envelope class; contentToDOMElement adds the fixed
        // ObjectFactory classes, and the payload is already a DOM element, so the caller's classes
        // are not needed again.
        List<Class> classesContext = new ArrayList<Class>();
        classesContext.add(obj.getClass());
        return contentToDOMElement(obj, classesContext.toArray(new Class[classesContext.size()]));
    }
    
    /**
     * Подготавливает оболочку запроса для базового метода {@link SendRequestRequest}
     */
    private static Object prepareSendRequestEnvelope(final Element content, 
            final Abonent abonent, final Object sourceContent,
            final List<SmevAttachment> attachments, final EdsHandler edsHandler,
            final Config config, final String routingCode) 
            throws SmevExchangeException, EdsException {
        SendRequestRequest request = new SendRequestRequest();
        // One generated id serves as both MessageID and ReferenceMessageID, so a new request
        // starts a chain that refers to itself.
        String messageID = generateUUID();
        
        //настройки прикладных данных запроса
        SenderProvidedRequestData data = new SenderProvidedRequestData();
        data.setId("SIGNED_BY_CONSUMER");//код из описания СМЭВ
        data.setMessageID(messageID);
        data.setReferenceMessageID(data.getMessageID());
        //содержимое запроса
        MessagePrimaryContent message = new MessagePrimaryContent();
        // Content must be in place before prepareAttachmentList runs, because the size check
        // marshals this data object and counts the payload bytes toward the limit.
        message.setAny(content);
        data.setMessagePrimaryContent(message);
        //если это тестовый клиент СМЭВ
        if (abonent.isTestMode()) {
            // In test mode the data carries an empty Void test marker; otherwise the field stays
            // unset.
            data.setTestMessage(new ru.gosuslugi.smev3.ver_1_1.Void());
        }
        
        // With a null or empty list, no attachment header or content list is set at all.
        if (attachments != null && !attachments.isEmpty()) {
            prepareAttachmentList(abonent, attachments, request, data, edsHandler, config,
                    SenderProvidedRequestData::setRefAttachmentHeaderList,
                    SenderProvidedRequestData::setAttachmentHeaderList, 
                    SendRequestRequest::setAttachmentContentList);
        }

        // Data is attached only after attachments are processed; the size check marshalled the
        // data alone, so the outer request's own elements are not counted.
        request.setSenderProvidedRequestData(data);
  
        //настройки взаимодейтсвующей системы
        // The caller system signature is set as an empty element. Nothing in this class fills it
        // in.
        request.setCallerInformationSystemSignature(new XMLDSigSignatureType());
        
        return request;
    }

    /**
     * Shared by the send-request and send-response paths. R is the outer request and D its sender
     * data, and the three setters let one body fill either pair of types. Headers go into D, and
     * inline file bodies go into R.
     */
    private static <R, D> void prepareAttachmentList(final Abonent abonent,
            final List<SmevAttachment> attachments, final R request, 
            final D data, final EdsHandler edsHandler, final Config config,
            final BiConsumer<D, RefAttachmentHeaderList> refHeaderSetter,
            final BiConsumer<D, AttachmentHeaderList> headerSetter,
            final BiConsumer<R, AttachmentContentList> contentSetter) 
            throws EdsException {
        //считаем размер сообщения с вложениями
        Integer totalSize = calcTotalMessageSize(data, attachments);
        // Threshold is 5 * 1024 * 1024 = 5,242,880 bytes, inclusive. Example: a 2,000-byte data
        // body plus one 5,300,000-byte file gives 5,302,000, so every file goes to external
        // storage. A 1,000,000-byte file gives 1,002,000, and every file is sent inline. The
        // choice is made once per message, not per file.
        Boolean ftpMode = (totalSize >= 5* 1024 * 1024);
        if (ftpMode) {
            RefAttachmentHeaderList refAttachmentHeaderList = buildRefAttachmentHeaderList(
                    abonent, attachments, edsHandler, config);
            refHeaderSetter.accept(data, refAttachmentHeaderList);
        } else {
            //обрабатываем боди
            AttachmentContentList attachmentContentList = new AttachmentContentList();
            // Both lists are filled in the same loop, so the Nth header describes the Nth content
            // entry. They are linked by the attachment name, used as both id and content id.
            AttachmentHeaderList attachmentHeaderList = new AttachmentHeaderList();
            for (SmevAttachment attachment : attachments) {
                // Each file is signed with the abonent's SMEV key box before it is added; an
                // EdsException from signing aborts the whole envelope.
                byte[] content = attachment.getContent();
                //подписываем
                byte[] signature = edsHandler.signAttachment(abonent.getKeyBoxSmev(), content);
                //вложение
                AttachmentContentType attachmentContentType = new AttachmentContentType();
                attachmentContentType.setId(attachment.getName());
                //тело вложения
                DataSource ds = new ByteArrayDataSource(content, attachment.getMimeType());
                // Body travels as a DataHandler over an in-memory data source typed with the
                // attachment's MIME type.
                attachmentContentType.setContent(new DataHandler(ds));
                attachmentContentList.getAttachmentContent().add(attachmentContentType);                

                //структура вложения
                AttachmentHeaderType attachmentHeaderType = new AttachmentHeaderType();
                attachmentHeaderType.setContentId(attachment.getName());
                attachmentHeaderType.setMimeType(attachment.getMimeType());
                // Signature bytes go in the header rather than the content entry, so they sit
                // inside the sender data block.
                attachmentHeaderType.setSignaturePKCS7(signature);
                attachmentHeaderList.getAttachmentHeader().add(attachmentHeaderType);
            }
            headerSetter.accept(data, attachmentHeaderList);
            contentSetter.accept(request, attachmentContentList);        
        }
    }

    /**
     * Собирает RefAttachmentHeaderList для файлов, которые не получилось засунуть в запрос.
     */
    private static RefAttachmentHeaderList buildRefAttachmentHeaderList(
            final Abonent abonent, final List<SmevAttachment> attachments, 
            final EdsHandler edsHandler, final Config config) throws EdsException {
        // Each file gets a fresh GUID. It is both the storage key for the upload and the uuid in
        // the file's reference header.
        RefAttachmentHeaderList refAttachmentHeaderList = new RefAttachmentHeaderList();
        for (SmevAttachment attachment : attachments) {
            byte[] content = attachment.getContent();
            //считаем дайджест и подписываем
            byte[] digest = edsHandler.createDigest(abonent.getKeyBoxSmev(), content);
            // The digest is Base64-encoded to text, turned into bytes here and back into a String
            // for setHash, so the header hash is the Base64 text of the digest.
            byte[] checkSum = Base64.encodeBase64String(digest).getBytes();
            byte[] signature = edsHandler.signAttachment(abonent.getKeyBoxSmev(), content);
            String attachmentGUID = generateUUID();
            // Storage target is a configuration switch: S3 when getUseS3Store is true, FTP
            // otherwise. The upload runs before the header for that file is built.
            if (config.getUseS3Store()) {
                S3StorageClient.uploadFile(config, attachmentGUID, attachment.getName(), content);
            } else {
                FTPHelper.uploadFile(config, attachmentGUID, attachment.getName(), content);
            }
                                    
            RefAttachmentHeaderType refAttachmentHeaderType = new RefAttachmentHeaderType();
            refAttachmentHeaderType.setUuid(attachmentGUID);
            refAttachmentHeaderType.setMimeType(attachment.getMimeType());
            refAttachmentHeaderType.setSignaturePKCS7(signature);
            refAttachmentHeaderType.setHash(new String(checkSum));
            refAttachmentHeaderList.getRefAttachmentHeader().add(refAttachmentHeaderType);
        }
        return refAttachmentHeaderList;
    }

    /**
     * Size is the UTF-8 byte length of the object marshalled as XML plus the raw byte count of
     * each attachment. Example: a 1,200-byte XML body with files of 300 and 500 bytes gives 2,000.
     * A new JAXB context is built on each call from the object's runtime class.
     */
    private static <T> Integer calcTotalMessageSize(T request, 
            final List<SmevAttachment> attachments) {
        try {
            JAXBContext jaxbContext = JAXBContext.newInstance(request.getClass());
            Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
            StringWriter res = new StringWriter();
            jaxbMarshaller.marshal(request, res);
            Integer bodySize = res.toString().getBytes("UTF-8").length;

            Integer totalSize = bodySize;
            for (SmevAttachment attachment : attachments) {
                byte[] content = attachment.getContent();
                totalSize += content.length;
            }

            return totalSize;
        } catch (JAXBException | IOException ex) {
            // Any marshalling or encoding failure becomes an unchecked RuntimeException, so it
            // passes through callers that declare only EdsException.
            throw new RuntimeException("Ошибка при вычислении размера сообщения: " + ex.getMessage(), ex);
        }

    }    
    
    /**
     * Подготавливает оболочку запроса для базового метода {@link GetResponseRequest}
     */
    private static Object prepareGetResponseEnvelope(Object content, Abonent abonent) {
        GetResponseRequest request = new GetResponseRequest();
        // Content must already be a MessageTypeSelector; any other type fails this cast with
        // ClassCastException. The caller's object is changed in place by setting its Id and is
        // wrapped as is.
        MessageTypeSelector data = (ru.gosuslugi.smev3.ver_1_1.MessageTypeSelector)content;
        data.setId("SIGNED_BY_CONSUMER");
        request.setMessageTypeSelector(data);
        return request;
    }
    
    /**
     * Подготавливает оболочку запроса для базового метода {@link GetRequestRequest}
     */    
    private static Object prepareGetRequestEnvelope(Object content, Abonent abonent) {
        GetRequestRequest request = new GetRequestRequest();
        // Same rules as the GetResponse envelope: the caller's selector is cast, given its Id in
        // place and wrapped unchanged.
        MessageTypeSelector data = (ru.gosuslugi.smev3.ver_1_1.MessageTypeSelector)content;
        data.setId("SIGNED_BY_CONSUMER");
        request.setMessageTypeSelector(data);
        return request;
    }
    
    /**
     * Подготавливает оболочку запроса для базового метода {@link AckRequest}
     */    
    private static Object prepareAckRequestEnvelope(Object content, Abonent abonent) {
        AckRequest request = new AckRequest();
        // Ack content must be an AckTargetMessage. No Id is set on it, unlike the selector-based
        // envelopes.
        AckTargetMessage data = (AckTargetMessage)content;
        request.setAckTargetMessage(data);
        return request;
    }
    
    /**
     * Подготавливает оболочку запроса для базового метода {@link SendResponseRequest}
     */ 
    private static Object prepareSendResponseEnvelope(Element content, Abonent abonent, 
            final Object sourceContent, final String replyTo,
            final List<SmevAttachment> attachments, final EdsHandler edsHandler, 
            final Config config) 
            throws SmevExchangeException, EdsException {
        SendResponseRequest responseRequest = new SendResponseRequest();
        SenderProvidedResponseData data = new SenderProvidedResponseData();
        data.setTo(replyTo);
        data.setId("SIGNED_BY_CONSUMER");
        // A fresh message id is generated. Unlike the send-request path, no reference id or test
        // marker is set here.
        data.setMessageID(generateUUID());
        //содержимое запроса
        MessagePrimaryContent message = new MessagePrimaryContent();
        message.setAny(content);
        data.setMessagePrimaryContent(message);

        //если есть прикрепленные файлы
        if (attachments != null && !attachments.isEmpty()) {
            prepareAttachmentList(abonent, attachments, responseRequest, data,
                    edsHandler, config,
                    SenderProvidedResponseData::setRefAttachmentHeaderList,
                    SenderProvidedResponseData::setAttachmentHeaderList, 
                    SendResponseRequest::setAttachmentContentList);
        }

        // As for send request, data is attached after the size check, so only the data block and
        // the files are measured.
        responseRequest.setSenderProvidedResponseData(data);
  
        //настройки взаимодейтсвующей системы
        responseRequest.setCallerInformationSystemSignature(new XMLDSigSignatureType());

        return responseRequest;
    }
    
    /**
     * Извлекает номер запроса из ответа СМЭВ
     * 
     * @param response - ответ СМЭВ.
     */
    public static String obtainMessageIdFromResponse(GetResponseResponse response) 
            throws SmevExchangeException {
        // Sender's own MessageID takes precedence; the metadata MessageId is read only when that
        // is null.
        Response res = response.getResponseMessage().getResponse();
        String msgId = res.getSenderProvidedResponseData().getMessageID();
        if (msgId == null) {
            msgId = res.getMessageMetadata().getMessageId();
        }
        return msgId;
    }
    
    /**
     * Извлекает номер запроса из ответа СМЭВ
     * 
     * @param requestResponse - ответ СМЭВ.
     */    
    public static String obtainMessageIdFromRequestResponse(GetRequestResponse requestResponse) 
            throws SmevExchangeException {
        // Same fallback as obtainMessageIdFromResponse, applied to an incoming request: sender
        // data first, then message metadata.
        Request res = requestResponse.getRequestMessage().getRequest();
        String msgId = res.getSenderProvidedRequestData().getMessageID();
        if (msgId == null) {
            msgId = res.getMessageMetadata().getMessageId();
        }
        return msgId;
    }    
    
    
    /**
     * Извлекает ID исходного сообщения-запроса из ответа СМЭВ
     * 
     * @param response - ответ СМЭВ.
     * 
     * @throws SmevExchangeException Возникает, если СМЭВ не вернул идентификатор сообщения.
     */
    public static String obtainOriginalMessageIdFromResponse(GetResponseResponse response) 
            throws SmevExchangeException{
        Response res = response.getResponseMessage().getResponse();
        String msgId = res.getOriginalMessageId();
        // Unlike the message-id readers, there is no fallback here; a missing original id is
        // treated as an error.
        if (msgId == null) {
            throw new SmevExchangeException("Ответ от СМЭВ содержит блок ResponseMessage, но не содержит идентификатора сообщения");
        }
        return msgId;
    }    

    /**
     * Возвращает XML-элемент, содержащий тело сообщения запроса.
     */
    private static Element contentToDOMElement(Object bodyContent, Class[] addJaxbContext) 
            throws JAXBException, ParserConfigurationException {
        //создаем контекст
        final Set<Class> classesContext = new HashSet<>(Arrays.asList(
                bodyContent.getClass(),
                org.w3._2004._08.xop.include.ObjectFactory.class,
                ru.gosuslugi.smev3.ver_1_1.ObjectFactory.class,
                ru.gosuslugi.smev3.ver_1_1.ObjectFactory.class));
        
        // Being a Set, the context collapses repeated entries, for example a caller class equal to
        // the content's own class. A null addJaxbContext leaves only the fixed classes.
        if (addJaxbContext != null) {
            classesContext.addAll(Arrays.asList(addJaxbContext));
        }
        
        JAXBContext context = JAXBContext.newInstance(classesContext.toArray(new Class[0]));

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Namespace awareness keeps namespace-qualified names on the nodes JAXB creates in this
        // document.
        dbf.setNamespaceAware(true);
        dbf.setIgnoringElementContentWhitespace(true);
        dbf.setCoalescing(true);

        DocumentBuilder db = dbf.newDocumentBuilder();
        Document doc = db.newDocument();
        // JAXB needs a parent node to marshal into, so this throwaway element serves as one. It is
        // never appended to the document, and the returned element stays its child and belongs to
        // doc.
        Element fict = doc.createElement("fict");

        //маршаллинг во вспомогательный элемент
        Marshaller marshaller = context.createMarshaller();
        // Formatted output can add whitespace text nodes under fict, which is why the search below
        // skips non-element children.
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        marshaller.marshal(bodyContent, fict);

        //ищем тело сообщения
        Element bodyContentElement = null;
        NodeList nodes = fict.getChildNodes();
        // Marshalling one object yields one root element, so the first element child found is the
        // result.
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                bodyContentElement = (Element) nodes.item(i);
                break;
            }
        }
        
        // Reached only if marshalling produced no element child.
        if (bodyContentElement == null) {
            throw new JAXBException("Ошибка маршаллинга объекта: не найден результат...");
        }

        return bodyContentElement;
    }
    
    /**
     * Обработка ответа СМЭВ.
     * 
     * @throws SmevParseResponseException 
     */
    public static Object contentResponse(SOAPMessage soapResponse, Class[] availContent, SmevRequestType requestType)
             throws SmevParseResponseException {
        try {
            // extractContentAsDocument needs exactly one child element in the SOAP body and
            // removes it from the message. An empty or multi-element body raises SOAPException,
            // which is reported as SmevParseResponseException.
            Document soapBodyDoc = soapResponse.getSOAPPart()
                    .getEnvelope().getBody().extractContentAsDocument();
            return contentResponse(soapBodyDoc, availContent, requestType);
        } catch (SOAPException ex) {
            throw new SmevParseResponseException(ex);
        } 
    }
    
    /**
     * Обработка ответа СМЭВ.
     * 
     * @throws SmevParseResponseException 
     */
    public static Object contentResponse(Document doc, Class[] availContent, SmevRequestType requestType) 
            throws SmevParseResponseException {
        // Delegates with the document's root element, so that root must be the reply element
        // itself.
        return contentResponse(doc.getDocumentElement(), availContent, requestType);
    }
    
    
    /**
     * Обработка ответа СМЭВ.
     * 
     * @throws SmevParseResponseException 
     */
    public static Object contentResponse(Element element, Class[] availContent, SmevRequestType requestType) 
            throws SmevParseResponseException {
        // Context combines the caller's classes, the two ObjectFactory classes and, when
        // requestType is non-null, a routing class: SENDREQUEST adds SendRequestResponse,
        // GETRESPONSE adds SendResponseResponse, GETREQUEST adds SendRequestRequest. Example: two
        // caller classes and ACKREQUEST give 5 slots, no routing class matches, and the array is
        // cut to 4.
        try {
            //текущий размер                                                    
            int len = availContent==null ? 0 : availContent.length;
            //есть ли тип роутинга
            Boolean useRoutingClass = requestType != null;
            //окончательный размер
            int newLength = len + (useRoutingClass ? 3 : 2);
            // Array size is the caller's classes plus the two ObjectFactory classes, plus one
            // routing class when requestType is not null. For example, two caller classes and a
            // requestType give 5 slots. A type without a routing class drops that slot below.
            Class[] classesContext = new Class[newLength];
            
            //копируем все из заданного списка
            if (availContent != null) {
                System.arraycopy(availContent, 0, classesContext, 0, availContent.length);
            }
            classesContext[len] = org.w3._2004._08.xop.include.ObjectFactory.class;
            classesContext[len+1] = ru.gosuslugi.smev3.ver_1_1.ObjectFactory.class;
            // Matching here uses enum names, unlike the type codes in prepareBodyElementByType.
            // When no routing class matches, trimming keeps the array free of a null last entry.
            if (useRoutingClass) {
                //добавляем обертку запрос
                Class routingClass = requestType.name().equals(SmevRequestType.SENDREQUEST.name()) ? SendRequestResponse.class :
                                    (requestType.name().equals(SmevRequestType.GETRESPONSE.name()) ? SendResponseResponse.class :
                                        (requestType.name().equals(SmevRequestType.GETREQUEST.name()) ? SendRequestRequest.class : null));
                //добавляем именно класс маршрутизации                  
                if (routingClass != null)
                    classesContext[len+2] = routingClass;
                else
                    classesContext = Arrays.copyOf(classesContext, len + 2);
            }

            //Разбираем тело с нужным классом
            JAXBContext context = JAXBContext.newInstance(classesContext);
            Unmarshaller unmarshaller = context.createUnmarshaller();

            //Основное содержимое ответа
            Object content = unmarshaller.unmarshal(element);
            //проверяем
            if (null == content) {
                // A null result is reported as a parse error rather than returned.
                throw new SmevParseResponseException("Не удалось получить объект контента ответа СМЭВ");
            }

            // Elements whose class has no root binding come back wrapped in JAXBElement, so the
            // value is unwrapped and callers receive the bound object.
            if (content instanceof JAXBElement) {
                content = ((JAXBElement) content).getValue();
            }
            return content;
        } catch (JAXBException ex) {
            // Any JAXB failure, including an element that no class in the context knows, becomes
            // SmevParseResponseException.
            throw new SmevParseResponseException(ex);
        }
    }

    /**
     * Creates a fresh target from the supplier, then unmarshals the primary content of an incoming
     * GetRequestResponse. Only the caller's classes and the two factories are used, because
     * requestType is null. It then hands the parsed value to the setter. Every failure, including
     * the wrapped parse error, leaves as a RuntimeException from the outer catch.
     */
    public static <T, V> T parseSmevReceivedRequest(Supplier<T> mainObject,
            BiConsumer<T, V> propertySetter, 
            final Class[] jaxbContextRequest, final GetRequestResponse objResult)
            throws SmevParseResponseException {
        
        try {
            //где объект
            T pbRequest = mainObject.get();
            //содержимое запроса
            V objResponse = null;
            SenderProvidedRequestData requestData = objResult.getRequestMessage().getRequest().getSenderProvidedRequestData();
            // Primary content is read as a DOM Element; the any field must hold one for this cast
            // to succeed.
            Element elRequest = (Element) requestData.getMessagePrimaryContent().getAny();
            //исходный запрос
            try {
                // Cast to V is unchecked, so a payload of the wrong class is not caught here. It
                // fails only when the setter uses the value.
                objResponse = (V) contentResponse(elRequest, jaxbContextRequest, null);
            } catch (Exception ex) {
                // The message names the class of the target object, not of the payload that failed
                // to parse.
                throw new SmevParseResponseException("Не удалось привести ответ СМЭВ к виду " + pbRequest.getClass().getName() + "!", ex);
            }

            //добавляем ответ к результату
            propertySetter.accept(pbRequest, objResponse);
            return pbRequest;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
      
}
