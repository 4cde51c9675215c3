/*
 * Builds the body elements of SMEV 1.3 SOAP messages for five kinds of exchange and turns the body
 * elements of replies back into JAXB objects. prepareBodyElementByType picks an envelope builder
 * by request type code. For the two send types the payload is first marshalled to a DOM Element.
 * The finished JAXB request is then marshalled once more into the returned Element. When send
 * messages carry attachments, they are signed and either placed inline or, from 5 MiB of combined
 * size, uploaded to S3 or FTP and referenced by UUID. The contentResponse overloads and
 * parseSmevReceivedRequest unmarshal elements with a context made of the caller's classes plus the
 * two ObjectFactory classes.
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
import org.w3._2004._08.xop.include.ObjectFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import ru.gosuslugi.smev3.ver_1_3.AckRequest;
import ru.gosuslugi.smev3.ver_1_3.AckTargetMessage;
import ru.gosuslugi.smev3.ver_1_3.AttachmentContentList;
import ru.gosuslugi.smev3.ver_1_3.AttachmentContentType;
import ru.gosuslugi.smev3.ver_1_3.AttachmentHeaderList;
import ru.gosuslugi.smev3.ver_1_3.AttachmentHeaderType;
import ru.gosuslugi.smev3.ver_1_3.DynamicRouting;
import ru.gosuslugi.smev3.ver_1_3.GetRequestRequest;
import ru.gosuslugi.smev3.ver_1_3.GetRequestResponse;
import ru.gosuslugi.smev3.ver_1_3.GetResponseRequest;
import ru.gosuslugi.smev3.ver_1_3.GetResponseResponse;
import ru.gosuslugi.smev3.ver_1_3.MessagePrimaryContent;
import ru.gosuslugi.smev3.ver_1_3.MessageTypeSelector;
import ru.gosuslugi.smev3.ver_1_3.RefAttachmentHeaderList;
import ru.gosuslugi.smev3.ver_1_3.RefAttachmentHeaderType;
import ru.gosuslugi.smev3.ver_1_3.RegistryRecordRouting;
import ru.gosuslugi.smev3.ver_1_3.RegistryRouting;
import ru.gosuslugi.smev3.ver_1_3.Request;
import ru.gosuslugi.smev3.ver_1_3.Response;
import ru.gosuslugi.smev3.ver_1_3.Routing;
import ru.gosuslugi.smev3.ver_1_3.RoutingInformation;
import ru.gosuslugi.smev3.ver_1_3.SendRequestRequest;
import ru.gosuslugi.smev3.ver_1_3.SendRequestResponse;
import ru.gosuslugi.smev3.ver_1_3.SendResponseRequest;
import ru.gosuslugi.smev3.ver_1_3.SendResponseResponse;
import ru.gosuslugi.smev3.ver_1_3.SenderProvidedRequestData;
import ru.gosuslugi.smev3.ver_1_3.SenderProvidedResponseData;
import ru.gosuslugi.smev3.ver_1_3.XMLDSigSignatureType;
import ru.welvatec.eds.EdsException;
import ru.welvatec.eds.EdsHandler;
import ru.welvatec.ftp.FTPHelper;
import ru.welvatec.s3store.S3StorageClient;
import ru.welvatec.smev.exceptions.SmevExchangeException;
import ru.welvatec.smev.exceptions.SmevParseResponseException;

/**
 * Every method is static and no state is shared between calls; each marshal or unmarshal builds
 * its own JAXBContext.
 */
public class SmevServiceHelper13 extends SmevServiceHelper {

    /**
     * The branch is chosen by comparing type codes, not enum identity. The payload must match what
     * the branch casts it to: a MessageTypeSelector for GETRESPONSE and GETREQUEST, an
     * AckTargetMessage for ACKREQUEST. addJaxbContext is used only to marshal the payload of the
     * two send types; replyTo is read only for SENDRESPONSE and routingCode only for SENDREQUEST.
     */
    public static Element prepareBodyElementByType(Object content, Abonent abonent,
                                                   Class[] addJaxbContext, SmevRequestType requestType, String replyTo,
                                                   List<SmevAttachment> attachments,
                                                   EdsHandler edsHandler, Config config, String routingCode)
            throws ParserConfigurationException, JAXBException, SmevExchangeException, EdsException {
        Object obj;
        if (requestType.getTypeCode().equals(SmevRequestType.SENDREQUEST.getTypeCode())) {
            Element elContent = contentToDOMElement(content, addJaxbContext);
            obj = prepareSendRequestEnvelope(elContent, abonent, content, attachments, edsHandler, config, routingCode);
        } else if (requestType.getTypeCode().equals(SmevRequestType.GETRESPONSE.getTypeCode())) {
            obj = prepareGetResponseEnvelope(content, abonent);
        } else if (requestType.getTypeCode().equals(SmevRequestType.GETREQUEST.getTypeCode())) {
            obj = prepareGetRequestEnvelope(content, abonent);
        } else if (requestType.getTypeCode().equals(SmevRequestType.SENDRESPONSE.getTypeCode())) {
            Element elContent = contentToDOMElement(content, addJaxbContext);
            obj = prepareSendResponseEnvelope(elContent, abonent, content, replyTo, attachments, edsHandler, config);
        } else if (requestType.getTypeCode().equals(SmevRequestType.ACKREQUEST.getTypeCode())) {
            obj = prepareAckRequestEnvelope(content, abonent);
        } else {
            // An unknown type code fails here, before anything is marshalled.
            throw new SmevExchangeException("Не найден обработчик для типа запроса "
                    + requestType.getTypeCode());
        }
        // The outer marshal needs only the envelope class, which contentToDOMElement joins with
        // the two ObjectFactory classes. For send types the payload is already a DOM Element, so
        // its own classes are not needed again.
        List<Class> classesContext = new ArrayList<>();
        classesContext.add(obj.getClass());
        return contentToDOMElement(obj, classesContext.toArray(new Class[classesContext.size()]));
    }

    /**
     * A single generated ID serves as the routing MessageID, the sender data MessageID and its
     * ReferenceMessageID.
     */
    private static Object prepareSendRequestEnvelope(Element content, Abonent abonent,
                                                     Object sourceContent,
                                                     List<SmevAttachment> attachments,
                                                     EdsHandler edsHandler, Config config, String routingCode)
            throws SmevExchangeException, EdsException {
        SendRequestRequest request = new SendRequestRequest();

        String messageID = generateUUID();
        // A Routing block is attached only when routingCode is non-null and the payload holds at
        // least one RecordId in the directive 1.3 namespace. With a routing code but no RecordId
        // the request goes out with no Routing at all.
        if (routingCode != null) {
            Routing routing = new Routing();
            RoutingInformation routingInformation = new RoutingInformation();
            routingInformation.setId("ROUTING_ID");
            routingInformation.setMessageID(messageID);
            RegistryRouting registryRouting = new RegistryRouting();
            // getElementsByTagNameNS searches every descendant of the payload, so RecordId
            // elements at any depth count. With two RecordIds holding 12 and 40, the result is two
            // RegistryRecordRouting entries with useGeneralRouting false, each carrying
            // routingCode as its only dynamic value.
            NodeList recordIds = content.getElementsByTagNameNS("urn://x-artefacts-smev-gov-ru/services/message-exchange/types/directive/1.3", "RecordId");
            if (recordIds.getLength() > 0) {
                for (int i = 0; i < recordIds.getLength(); i++) {
                    Element recordId = (Element) recordIds.item(i);
                    RegistryRecordRouting recordRouting = new RegistryRecordRouting();
                    // The text must parse as a plain integer; text such as " 12 " with spaces
                    // makes Integer.valueOf throw NumberFormatException.
                    recordRouting.setRecordId(Integer.valueOf(recordId.getTextContent()));
                    recordRouting.setUseGeneralRouting(false);
                    DynamicRouting dynamicRouting = new DynamicRouting();
                    dynamicRouting.getDynamicValue().add(routingCode);
                    recordRouting.setDynamicRouting(dynamicRouting);
                    registryRouting.getRegistryRecordRouting().add(recordRouting);
                }
                routingInformation.setRegistryRouting(registryRouting);
                routing.setRoutingInformation(routingInformation);
                // The routing signature, like the caller signature below, is set to an empty
                // XMLDSigSignatureType object.
                routing.setRoutingSignature(new XMLDSigSignatureType());
                request.setRouting(routing);
            }
        }
        SenderProvidedRequestData data = new SenderProvidedRequestData();
        data.setId("SIGNED_BY_CONSUMER");
        data.setMessageID(messageID);
        data.setReferenceMessageID(data.getMessageID());
        MessagePrimaryContent message = new MessagePrimaryContent();

        message.setAny(content);
        data.setMessagePrimaryContent(message);
        // Test mode is signalled only by the presence of an empty Void element.
        if (abonent.isTestMode()) {
            data.setTestMessage(new ru.gosuslugi.smev3.ver_1_3.Void());
        }
        // The primary content is already in data at this point, which matters because
        // prepareAttachmentList measures data's marshalled size to choose between inline and
        // referenced attachments.
        if (attachments != null && !attachments.isEmpty()) {
            prepareAttachmentList(abonent, attachments, request, data,
                    edsHandler, config,
                    SenderProvidedRequestData::setRefAttachmentHeaderList,
                    SenderProvidedRequestData::setAttachmentHeaderList,
                    SendRequestRequest::setAttachmentContentList);
        }
        request.setSenderProvidedRequestData(data);
        request.setCallerInformationSystemSignature(new XMLDSigSignatureType());
        return request;
    }

    /**
     * Shared by the send-request and send-response builders. The request and data types are
     * generic, and the three setters are passed in as method references, so one body serves both
     * envelope shapes. Attachment headers always go into data, while inline content goes onto the
     * outer request.
     */
    private static <R, D> void prepareAttachmentList(Abonent abonent,
                                                     List<SmevAttachment> attachments,
                                                     R request,
                                                     D data,
                                                     EdsHandler edsHandler,
                                                     Config config,
                                                     BiConsumer<D, RefAttachmentHeaderList> refHeaderSetter,
                                                     BiConsumer<D, AttachmentHeaderList> headerSetter,
                                                     BiConsumer<R, AttachmentContentList> contentSetter) throws EdsException {

        // Вычисляем полный размер сообщения с учетом вложений
        Integer totalSize = calcTotalMessageSize(data, attachments);
        // Если отправляемое сообщение с вложениями превышает 5 мб,
        // то формируем блок RefFile
        Boolean ftpMode = totalSize >= (5 * 1024 * 1024);
        // The threshold is 5 × 1024 × 1024 = 5,242,880 bytes, and the comparison includes
        // equality. A 2,000-byte body plus 5,241,000 attachment bytes gives 5,243,000, so the
        // attachments are uploaded and referenced. In this mode no AttachmentContentList or
        // AttachmentHeaderList is set.
        if (ftpMode) {
            RefAttachmentHeaderList refAttachmentHeaderList = buildRefAttachmentHeaderList(
                    abonent, attachments, edsHandler, config);
            refHeaderSetter.accept(data, refAttachmentHeaderList);
        } else {
            // или формируем блок с вложениями формата MIME
            AttachmentContentList attachmentContentList = new AttachmentContentList();
            AttachmentHeaderList attachmentHeaderList = new AttachmentHeaderList();

            // Each attachment is signed with the abonent's SMEV key box. Its name becomes both the
            // content Id and the header ContentId, which is what ties the two entries together;
            // two attachments with the same name therefore produce the same Id twice.
            for (SmevAttachment attachment : attachments) {
                byte[] content = attachment.getContent();
                byte[] signature = edsHandler.signAttachment(abonent.getKeyBoxSmev(), content);

                AttachmentContentType attachmentContentType = new AttachmentContentType();
                attachmentContentType.setId(attachment.getName());
                // The raw bytes and the attachment's MIME type back a DataHandler that the content
                // type carries as binary data.
                DataSource ds = new ByteArrayDataSource(content, attachment.getMimeType());
                attachmentContentType.setContent(new DataHandler(ds));
                attachmentContentList.getAttachmentContent().add(attachmentContentType);

                AttachmentHeaderType attachmentHeaderType = new AttachmentHeaderType();
                attachmentHeaderType.setContentId(attachment.getName());
                attachmentHeaderType.setMimeType(attachment.getMimeType());
                attachmentHeaderType.setSignaturePKCS7(signature);
                attachmentHeaderList.getAttachmentHeader().add(attachmentHeaderType);
            }

            // Headers and content lists are filled in the same order as the attachments list, one
            // entry per attachment in each.
            headerSetter.accept(data, attachmentHeaderList);
            contentSetter.accept(request, attachmentContentList);
        }
    }

    /**
     * For each attachment, in list order, the loop computes a digest, signs the content, draws a
     * fresh UUID, uploads the bytes and adds one header. Uploads happen inside the loop, so if one
     * throws, the files already uploaded stay in storage and no list is returned.
     */
    private static RefAttachmentHeaderList buildRefAttachmentHeaderList(Abonent abonent, List<SmevAttachment> attachments, EdsHandler edsHandler, Config config) throws EdsException {

        RefAttachmentHeaderList refAttachmentHeaderList = new RefAttachmentHeaderList();

        for (SmevAttachment attachment : attachments) {
            byte[] content = attachment.getContent();
            byte[] digest = edsHandler.createDigest(abonent.getKeyBoxSmev(), content);
            // The hash is the Base64 text of the digest. The text goes through getBytes and back
            // with the platform charset, which keeps it unchanged because the Base64 alphabet is
            // ASCII.
            byte[] checkSum = Base64.encodeBase64String(digest).getBytes();
            byte[] signature = edsHandler.signAttachment(abonent.getKeyBoxSmev(), content);
            String attachmentGUID = generateUUID();

            // Выгружаем вложение в S3 хранилище или на выделенный ftp сервер
            if (config.getUseS3Store()) {
                // The file is stored under the fresh UUID together with the attachment name, and
                // the header then carries only that UUID.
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
     * The size counts the UTF-8 bytes of the marshalled sender data object alone, not the whole
     * envelope, plus the raw byte length of each attachment, with no encoding overhead. The sum is
     * an Integer, so totals above Integer.MAX_VALUE wrap around. Checked JAXB and IO errors come
     * back as an unchecked RuntimeException.
     */
    private static <T> Integer calcTotalMessageSize(T request, List<SmevAttachment> attachments) {

        try {

            // Размер тела запроса
            JAXBContext jaxbContext = JAXBContext.newInstance(request.getClass());
            Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
            StringWriter res = new StringWriter();
            jaxbMarshaller.marshal(request, res);
            // getBytes with a charset name declares UnsupportedEncodingException, an IOException,
            // which is why IOException is caught.
            Integer bodySize = res.toString().getBytes("UTF-8").length;

            // Суммарный размер вложений
            Integer totalSize = bodySize;
            for (SmevAttachment attachment : attachments) {
                byte[] content = attachment.getContent();
                totalSize += content.length;
            }
            return totalSize;

        } catch (JAXBException | IOException ex) {
            throw new RuntimeException("Ошибка при вычислении размера сообщения: " + ex.getMessage(), ex);
        }
    }

    /**
     * The caller's selector object is changed in place: its Id is overwritten before it is
     * wrapped.
     */
    private static Object prepareGetResponseEnvelope(Object content, Abonent abonent) {
        GetResponseRequest request = new GetResponseRequest();
        MessageTypeSelector data = (MessageTypeSelector) content;
        data.setId("SIGNED_BY_CONSUMER");
        request.setMessageTypeSelector(data);
        return request;
    }

    /**
     * Same handling as the GetResponse builder, with the selector wrapped in a GetRequestRequest
     * instead.
     */
    private static Object prepareGetRequestEnvelope(Object content, Abonent abonent) {
        GetRequestRequest request = new GetRequestRequest();
        MessageTypeSelector data = (MessageTypeSelector) content;
        data.setId("SIGNED_BY_CONSUMER");
        request.setMessageTypeSelector(data);
        return request;
    }

    /**
     * Unlike the other builders, no Id is set and no signature placeholder is added; the target
     * message object is wrapped as given.
     */
    private static Object prepareAckRequestEnvelope(Object content, Abonent abonent) {
        AckRequest request = new AckRequest();
        AckTargetMessage data = (AckTargetMessage) content;
        request.setAckTargetMessage(data);
        return request;
    }

    /**
     * The response is addressed with replyTo and gets a new message ID. It has no routing block
     * and no test flag, and it uses the same inline-or-referenced attachment path as the send
     * request.
     */
    private static Object prepareSendResponseEnvelope(Element content, Abonent abonent,
                                                      Object sourceContent,
                                                      String replyTo, List<SmevAttachment> attachments,
                                                      EdsHandler edsHandler, Config config)
            throws SmevExchangeException, EdsException {
        SendResponseRequest responseRequest = new SendResponseRequest();

        SenderProvidedResponseData data = new SenderProvidedResponseData();
        data.setTo(replyTo);
        data.setId("SIGNED_BY_CONSUMER");
        data.setMessageID(generateUUID());
        MessagePrimaryContent message = new MessagePrimaryContent();
        message.setAny(content);
        data.setMessagePrimaryContent(message);

        if (attachments != null && !attachments.isEmpty()) {
            prepareAttachmentList(abonent, attachments, responseRequest, data,
                    edsHandler, config,
                    SenderProvidedResponseData::setRefAttachmentHeaderList,
                    SenderProvidedResponseData::setAttachmentHeaderList,
                    SendResponseRequest::setAttachmentContentList);
        }
        responseRequest.setSenderProvidedResponseData(data);
        responseRequest.setCallerInformationSystemSignature(new XMLDSigSignatureType());
        return responseRequest;
    }

    /**
     * The sender-provided MessageID is preferred, and the metadata MessageId is used only when
     * that is null. The ResponseMessage, Response and SenderProvidedResponseData blocks must all
     * be present.
     */
    public static String obtainMessageIdFromResponse(GetResponseResponse response)
            throws SmevExchangeException {
        Response res = response.getResponseMessage().getResponse();
        String msgId = res.getSenderProvidedResponseData().getMessageID();
        if (msgId == null) {
            msgId = res.getMessageMetadata().getMessageId();
        }
        return msgId;
    }

    /**
     * Mirrors the response variant for a received request: the sender's MessageID first, then the
     * metadata MessageId.
     */
    public static String obtainMessageIdFromRequestResponse(GetRequestResponse requestResponse)
            throws SmevExchangeException {
        Request res = requestResponse.getRequestMessage().getRequest();
        String msgId = res.getSenderProvidedRequestData().getMessageID();
        if (msgId == null) {
            msgId = res.getMessageMetadata().getMessageId();
        }
        return msgId;
    }

    /**
     * Unlike the other two lookups, there is no fallback here: a missing original ID is reported
     * as an exception rather than returned as null.
     */
    public static String obtainOriginalMessageIdFromResponse(GetResponseResponse response)
            throws SmevExchangeException {
        Response res = response.getResponseMessage().getResponse();
        String msgId = res.getOriginalMessageId();
        if (msgId == null) {
            throw new SmevExchangeException("Ответ от СМЭВ содержит блок ResponseMessage, но не содержит идентификатора сообщения");
        }
        return msgId;
    }

    /**
     * The context joins the object's own class, the XOP include ObjectFactory, the SMEV 1.3
     * ObjectFactory and any extra classes; the HashSet drops duplicates. The object must marshal
     * as a root element, otherwise the marshaller throws JAXBException.
     */
    private static Element contentToDOMElement(Object bodyContent, Class[] addJaxbContext) throws JAXBException, ParserConfigurationException {
        Set<Class> classesContext = new HashSet<>(Arrays.asList(
                new Class[]{bodyContent.getClass(), ObjectFactory.class,
                        ru.gosuslugi.smev3.ver_1_3.ObjectFactory.class}));
        if (addJaxbContext != null) {
            classesContext.addAll(Arrays.asList(addJaxbContext));
        }
        JAXBContext context = JAXBContext.newInstance(classesContext.toArray(new Class[0]));

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        dbf.setIgnoringElementContentWhitespace(true);
        dbf.setCoalescing(true);
        DocumentBuilder db = dbf.newDocumentBuilder();
        final Document doc = db.newDocument();
        // The object is marshalled as a child of a throwaway element that is never appended to the
        // document. The returned element keeps that element as its parent and belongs to the new
        // document.
        Element fict = doc.createElement("fict");
        Marshaller marshaller = context.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

        marshaller.marshal(bodyContent, fict);

        Element bodyContentElement = null;
        NodeList nodes = fict.getChildNodes();
        // Non-element children such as whitespace text are skipped, so the first element child is
        // the marshalled object.
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                bodyContentElement = (Element) nodes.item(i);
                break;
            }
        }
        if (bodyContentElement == null) {
            throw new JAXBException("Ошибка маршаллинга объекта: не найден результат...");
        }
        return bodyContentElement;
    }

    public static Object contentResponse(SOAPMessage soapResponse, Class[] availContent, SmevRequestType requestType) throws SmevParseResponseException {
        try {
            // extractContentAsDocument moves the body's single child element into a new Document
            // and removes it from the SOAPBody, so the message body is empty afterwards.
            Document soapBodyDoc = soapResponse.getSOAPPart().getEnvelope().getBody().extractContentAsDocument();
            return contentResponse(soapBodyDoc, availContent, requestType);
        } catch (SOAPException ex) {
            throw new SmevParseResponseException(ex);
        }
    }

    public static Object contentResponse(Document doc, Class[] availContent, SmevRequestType requestType) throws SmevParseResponseException {
        return contentResponse(doc.getDocumentElement(), availContent, requestType);
    }

    /**
     * The caller's classes fill the first slots, followed by the two ObjectFactory classes. One
     * more slot is reserved when requestType is given. For example, one class with ACKREQUEST
     * gives an array of 4 whose last slot stays null, and copyOf trims it to 3. With a null
     * requestType no extra class is added.
     */
    public static Object contentResponse(Element element, Class[] availContent, SmevRequestType requestType) throws SmevParseResponseException {
        try {
            int len = availContent == null ? 0 : availContent.length;
            Boolean useRoutingClass = requestType != null;
            int newLength = len + (useRoutingClass ? 3 : 2);
            Class[] classesContext = new Class[newLength];
            if (availContent != null) {
                System.arraycopy(availContent, 0, classesContext, 0, availContent.length);
            }
            classesContext[len] = ObjectFactory.class;
            classesContext[len + 1] = ru.gosuslugi.smev3.ver_1_3.ObjectFactory.class;
            if (useRoutingClass) {
                // The extra class is chosen by enum name: SENDREQUEST maps to SendRequestResponse,
                // GETRESPONSE to SendResponseResponse, and GETREQUEST to SendRequestRequest. The
                // other types have none, and their slot is dropped.
                Class routingClass = requestType.name().equals(SmevRequestType.SENDREQUEST.name()) ? SendRequestResponse.class
                        : (requestType.name().equals(SmevRequestType.GETRESPONSE.name()) ? SendResponseResponse.class
                        : (requestType.name().equals(SmevRequestType.GETREQUEST.name()) ? SendRequestRequest.class
                        : null));
                if (routingClass != null)
                    classesContext[len + 2] = routingClass;
                else
                    classesContext = Arrays.copyOf(classesContext, len + 2);
            }

            // A new context is built on every call from the assembled classes.
            JAXBContext context = JAXBContext.newInstance(classesContext);
            Unmarshaller unmarshaller = context.createUnmarshaller();
            Object content = unmarshaller.unmarshal(element);
            if (content == null) {
                throw new SmevParseResponseException("Не удалось получить объект контента ответа СМЭВ");
            } else {
                // Elements mapped only through ObjectFactory declarations unmarshal as JAXBElement
                // wrappers; the wrapper is removed so callers always receive the bound value.
                if (content instanceof JAXBElement) {
                    content = ((JAXBElement) content).getValue();
                }
                return content;
            }
        } catch (JAXBException ex) {
            throw new SmevParseResponseException(ex);
        }
    }

    /**
     * The target object comes from the supplier. The received request's primary content is
     * unmarshalled with jaxbContextRequest and no routing class, and the result is stored through
     * propertySetter. The cast to V is unchecked, so a type mismatch only shows up inside the
     * setter. The outer catch wraps every exception, including the parse exception built in the
     * inner catch, in a RuntimeException.
     */
    public static <T, V> T parseSmevReceivedRequest(Supplier<T> mainObject, BiConsumer<T, V> propertySetter,
                                                   Class[] jaxbContextRequest, GetRequestResponse objResult) throws SmevParseResponseException {
        try {
            T pbRequest = mainObject.get();
            V objResponse = null;
            SenderProvidedRequestData requestData = objResult.getRequestMessage().getRequest().getSenderProvidedRequestData();
            // The primary content's any value is expected to be a DOM Element; any other kind of
            // value fails this cast.
            Element elRequest = (Element) requestData.getMessagePrimaryContent().getAny();
            try {
                objResponse = (V) SmevServiceHelper13.contentResponse(
                        elRequest, jaxbContextRequest, null);
            } catch (Exception ex) {
                throw new SmevParseResponseException("Не удалось привести ответ СМЭВ к виду " + pbRequest.getClass().getName() + "!", ex);
            }
            propertySetter.accept(pbRequest, objResponse);
            return pbRequest;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
