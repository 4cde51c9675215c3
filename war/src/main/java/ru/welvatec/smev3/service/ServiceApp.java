/*
 * Exposes local service operations over stored SMEV message data: attachment blobs, message
 * records built from SOAP files on disk, signature checks, error acknowledgement and status
 * lookups. Attachments are read and written through the attachment facade, keyed by message id and
 * UUID. Message records go through the message helper, which keeps sent messages (looked up for
 * responses) apart from received requests. Several operations pass problems back as error objects
 * or status strings. Others throw: acknowledgement fails as a whole before any record changes, and
 * file-based record creation wraps most failures in SmevExchangeException.
 */
package ru.welvatec.smev3.service;

import jakarta.ejb.EJB;
import jakarta.ejb.LocalBean;
import jakarta.ejb.Stateless;
import jakarta.xml.soap.MessageFactory;
import jakarta.xml.soap.MimeHeaders;
import jakarta.xml.soap.Node;
import jakarta.xml.soap.SOAPMessage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.sql.rowset.serial.SerialBlob;
import javax.sql.rowset.serial.SerialException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ru.gosuslugi.smev3.ver_1_1.GetRequestResponse;
import ru.gosuslugi.smev3.ver_1_1.SenderProvidedRequestData;
import ru.welvatec.abonent.error_v1.ErrorCodeEnum;
import ru.welvatec.abonent.service_v1.AcknowledgeProcessedErrorMessageRequest;
import ru.welvatec.abonent.service_v1.AcknowledgeProcessedErrorMessageResponse;
import ru.welvatec.abonent.service_v1.CreateAttachmentRequest;
import ru.welvatec.abonent.service_v1.CreateAttachmentResponse;
import ru.welvatec.abonent.service_v1.PbAttachmentResponse;
import ru.welvatec.abonent.service_v1.PbErrorReceivedMessagesResponse;
import ru.welvatec.abonent.service_v1.PbSmevReceivedRequestMessage;
import ru.welvatec.abonent.service_v1.PbStatusMessageResponse;
import ru.welvatec.abonent.service_v1.SmevStatusType;
import ru.welvatec.eds.KeyBox;
import ru.welvatec.smev.Entity.SmevMessageAttachment;
import ru.welvatec.smev.Entity.SmevMessageRecord;
import ru.welvatec.smev.Entity.SmevReceivedRequestRecord;
import ru.welvatec.smev.SchemeVersionCode;
import ru.welvatec.smev.Smev;
import ru.welvatec.smev.SmevMessageHelper;
import ru.welvatec.smev.SmevRequestType;
import ru.welvatec.smev.SmevServiceHelper11;
import ru.welvatec.smev.SmevServiceHelper13;
import ru.welvatec.smev.SmevStatusCode;
import ru.welvatec.smev.dao.SmevMessageAttachmentFacadeLocal;
import ru.welvatec.smev.exceptions.SmevExchangeException;
import ru.welvatec.smev3.CommonHandler;

/**
 * Stateless bean, so it keeps no per-caller state between calls; config and getEdsHandler come
 * from the Smev superclass.
 */
@Stateless
@LocalBean
public class ServiceApp extends Smev {
    /**
     * Persistence facade for attachment rows; lookups go by message id alone or by message id plus
     * UUID.
     */
    @EJB
    private SmevMessageAttachmentFacadeLocal attachRecorder;

    /**
     * Finds, saves and updates both sent-message records and received-request records.
     */
    @EJB
    private SmevMessageHelper smevMessageHelper;

    /**
     * Создание вложения
     */
    public CreateAttachmentResponse createAttachment(CreateAttachmentRequest request) throws SQLException, IOException {
        // Both identifiers are needed because together they locate the attachment row; missing
        // either returns an error response and nothing is read or stored.
        if (StringUtils.isEmpty(request.getMessageId()) || StringUtils.isEmpty(request.getUUID()))  {
            return createErrorResponse("Не передан(или не заполнен) один или оба тега UUID и MessageId");
        }

        SmevMessageAttachment attachment = attachRecorder.findMessageAttachment(request.getMessageId(), request.getUUID());
        // Captured before a new entity may be created below, so it still tells whether the row
        // came from the database and decides edit versus create at the end.
        Boolean exist = (attachment != null);
        boolean editExisted = Boolean.TRUE.equals(request.getEditExisted());
        // An existing row is replaced only when EditExisted is explicitly true; a null flag counts
        // as false. With the flag set and no row found, a new row is created as usual.
        if (!editExisted && attachment != null) {
            return createErrorResponse("По переданным идентификаторам найдена запись в базе. Если необходимо " +
                    "отредактировать данную запись, повторите запрос с указанием тега EditExisted"
            );
        } else if (attachment == null) {
            attachment = new SmevMessageAttachment(request.getMessageId(), request.getUUID(), null);
        }

        // Inline Data wins over FilePath; an empty array counts as absent, so the request falls
        // back to reading the file.
        if (request.getData() != null && request.getData().length > 0) {
            attachment.setResponse(new SerialBlob(request.getData()));
        } else {
            if (request.getFilePath() == null) {
                return createErrorResponse("Не передан(или не заполнен) ни один из обязательных тегов FilePath или Data");
            }

            File file = new File(request.getFilePath());
            // A directory path or a missing path is rejected before reading, so only a regular
            // file's bytes end up in the blob.
            if (!file.exists() || !file.isFile()) {
                return createErrorResponse("Файл по переданному пути не существует или не является файлом.");
            }

            byte[] bytes = FileUtils.readFileToByteArray(file);
            attachment.setResponse(new SerialBlob(bytes));
        }

        if (exist) {
            attachRecorder.edit(attachment);
        } else {
            attachRecorder.create(attachment);
        }

        return new CreateAttachmentResponse();
    }

    /**
     * Wraps a description into a CreateAttachmentResponse with INTERNAL_ERROR, using the shared
     * handler given the response constructor and its error setter.
     */
    public CreateAttachmentResponse createErrorResponse(String errorDescription) {
        return CommonHandler.createErrorResponse(CreateAttachmentResponse::new, CreateAttachmentResponse::setError,
                ErrorCodeEnum.INTERNAL_ERROR, errorDescription);
    }

    /**
     * Проверка подписи СМЭВ в SOAP-сообщении из файла
     *
     * @param filePath путь к файлу
     */
    public Boolean checkSign(String filePath) {
        // The SMEV verification key is always taken from the abonent named "omega", whatever the
        // file contains.
        KeyBox keyBox = this.config.getAbonent("omega").getKeyBoxSmev();

        // Any failure from reading, parsing or verifying returns false, so a false result does not
        // show whether the file was unreadable or the signature failed.
        Boolean result = true;
        try {
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(fis, "UTF8");
            StringBuffer buffer = new StringBuffer();
            // Closing the BufferedReader also closes the wrapped reader and file stream. Lines are
            // rejoined with '\n', so original line endings are normalised before SAAJ parses the
            // text.
            try (BufferedReader in = new BufferedReader(isr)) {
                String inputLine = null;
                while ((inputLine = in.readLine()) != null) {
                    buffer.append(inputLine).append('\n');
                }
            }

            InputStream is = IOUtils.toInputStream(buffer.toString(), "UTF-8");
            SOAPMessage soapResponse = MessageFactory.newInstance().createMessage(new MimeHeaders(), is);
            // Checks the SMEV signature element of the reconstructed SOAP message against the
            // chosen key box.
            result = this.getEdsHandler().verifySoapSignNewFormat(soapResponse, "SIGNED_BY_SMEV", "SMEVSignature", keyBox, false);
        } catch (Exception ex) {
            return false;
        }

        return result;
    }

    /**
     * Создание записи о сообщении по SOAP-сообщению из файла
     *
     * @param filePath путь к файлу
     * @param isResponse признак ответа на отправленный запрос
     */
    public String createRecord(String filePath,  Boolean isResponse, String abonentName) throws SmevExchangeException {
        // InternalError is an Error, not an Exception, so this and the other InternalError throws
        // below are not wrapped by the catch and reach the caller as they are.
        File file = new File(filePath);
        if (!file.exists())
            throw new InternalError("Указанный файл не существует");

        try {
            FileInputStream fis = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(fis, "UTF8");
            StringBuffer buffer = new StringBuffer();
            try (BufferedReader in = new BufferedReader(isr)) {
                String inputLine = null;
                while ((inputLine = in.readLine()) != null) {
                    buffer.append(inputLine).append('\n');
                }
            }

            InputStream is = IOUtils.toInputStream(buffer.toString(), "UTF-8");
            SOAPMessage soapResponse = MessageFactory.newInstance().createMessage(new MimeHeaders(), is );
            Element elMsgRoot = soapResponse.getSOAPPart().getEnvelope().getBody();
            // The scheme version comes from the namespace of the first element inside the Body: a
            // namespace containing "1.1" selects 1.1, anything else selects 1.3.
            SchemeVersionCode version = elMsgRoot.getElementsByTagName("*").item(0).getNamespaceURI().contains("1.1") ? SchemeVersionCode.SHCEME_1_1 : SchemeVersionCode.SHCEME_1_3;
            String namespace = version.equals(SchemeVersionCode.SHCEME_1_1) ? "urn://x-artefacts-smev-gov-ru/services/message-exchange/types/1.1" : "urn://x-artefacts-smev-gov-ru/services/message-exchange/types/1.3";
            // A response file is matched to the sent message through OriginalMessageId; an
            // incoming request uses its own MessageID.
            NodeList nodeList = elMsgRoot.getElementsByTagNameNS(namespace, isResponse ? "OriginalMessageId" : "MessageID");
            if (nodeList == null || nodeList.getLength() == 0) {
                if (isResponse)
                    throw new InternalError("Не удалось найти тег OriginalMessageId в предоставленном файле");

                throw new InternalError("Не удалось найти тег MessageId в предоставленном файле");
            }

            Node nodeMessageId = (Node)nodeList.item(0);
            // The SAAJ node value is the element's text content, which is taken as the message
            // GUID.
            String messageId = nodeMessageId.getValue();
            if (StringUtils.isBlank(messageId))
                throw new InternalError("Не удалось определить GUID сообщения");

            // Responses are checked against sent-message records and requests against received
            // records, so the same id can exist once in each table without conflict.
            boolean isMessageFound = isResponse ? smevMessageHelper.findMessageRecord(messageId) != null : smevMessageHelper.findMessageReceivedRecord(messageId) != null;
            if (isMessageFound)
                throw new InternalError("Сообщение с таким messageId уже присутствует в базе");

            String serviceCode = null;
            SmevStatusCode statusCode = SmevStatusCode.COMPLETED;
            // Only a response carrying the inquiry-documents payload gets a service code and stays
            // WAIT_GETTING; every other case is stored as COMPLETED with a null service code.
            if (isResponse) {
                if (elMsgRoot.getElementsByTagNameNS("urn://x-artifacts-fssp-ru/mvv/smev3/inquiry-documents/1.1.1", "InquiryDocumentsResponse").getLength() > 0) {
                    serviceCode = "InquiryDocumentsResponse";
                    statusCode = SmevStatusCode.WAIT_GETTING;
                }
            }

            Date dateRequest = new Date();
            if (isResponse) {
                // extractContentAsDocument detaches the body content, so every lookup on elMsgRoot
                // has to happen before this point.
                Document docResponse = soapResponse.getSOAPPart().getEnvelope().getBody().extractContentAsDocument();
                smevMessageHelper.saveMessageRecord(messageId, dateRequest, serviceCode, statusCode, null, docResponse,   version);
            } else {
                Document docResponse = soapResponse.getSOAPPart().getEnvelope().getBody().extractContentAsDocument();
                // The extracted document is unmarshalled with the helper for its scheme version so
                // the service code can be read from the typed request; received requests are
                // stored as PROCESSED under the given abonent.
                if (version.equals(SchemeVersionCode.SHCEME_1_1)) {
                    GetRequestResponse requestResponse = (GetRequestResponse) SmevServiceHelper11.contentResponse(docResponse, new Class[]{GetRequestResponse.class}, SmevRequestType.GETREQUEST);
                    smevMessageHelper.saveSmevReceivedRequestRecord(messageId, dateRequest, this.getServiceCode(requestResponse), SmevStatusCode.PROCESSED, null, docResponse, abonentName, null, version);
                } else {
                    ru.gosuslugi.smev3.ver_1_3.GetRequestResponse requestResponse = (ru.gosuslugi.smev3.ver_1_3.GetRequestResponse)SmevServiceHelper13.contentResponse(docResponse, new Class[]{ru.gosuslugi.smev3.ver_1_3.GetRequestResponse.class}, SmevRequestType.GETREQUEST);
                    smevMessageHelper.saveSmevReceivedRequestRecord(messageId, dateRequest, this.getServiceCode(requestResponse), SmevStatusCode.PROCESSED, null, docResponse, abonentName, null, version);
                }
            }

            return messageId;
        } catch (Exception ex) {
            throw new SmevExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * Maps known content namespaces of a 1.1 request to fixed service codes; both listed
     * fl-banking versions share one code.
     */
    private String getServiceCode(GetRequestResponse requestResponse) {
        SenderProvidedRequestData data = requestResponse.getRequestMessage().getRequest().getSenderProvidedRequestData();
        Element content = data.getMessagePrimaryContent().getAny();
        String serviceCode;
        switch(content.getNamespaceURI()) {
            case "urn://x-artefacts-rkl/persons-list-to-ko/1.0.0":
                serviceCode = "RegistryRequest";
                break;
            case "urn://ru.fciit/credit-org-requests-envelope/1.0.0":
                serviceCode = "NotaryRequest";
                break;
            case "urn://iis.ecp.ru/ins-banking-operations-info/1.0.6":
                serviceCode = "InsBankingOperationsRequest";
                break;
            case "urn://iis.ecp.ru/fl-banking-operations-info/1.0.1":
            case "urn://iis.ecp.ru/fl-banking-operations-info/1.0.2":
                serviceCode = "FlBankingOperationsRequest";
                break;
            case "urn://iis.ecp.ru/account-information-processing/1.0.2":
                serviceCode = "SfrDigitalDocRequest";
                break;
            default:
                // For any other namespace the code is the local tag name: "ns2:SomeRequest"
                // becomes "SomeRequest", and an unprefixed "SomeRequest" stays unchanged.
                serviceCode = content.getTagName().replaceFirst("^.*:", "");
        }

        return serviceCode;
    }

    /**
     * For 1.3 requests there is no namespace table; the code is always the prefix-stripped tag
     * name of the primary content.
     */
    private String getServiceCode(ru.gosuslugi.smev3.ver_1_3.GetRequestResponse requestResponse) {
        ru.gosuslugi.smev3.ver_1_3.SenderProvidedRequestData data = requestResponse.getRequestMessage().getRequest().getSenderProvidedRequestData();
        Element content = (Element)data.getMessagePrimaryContent().getAny();
        return content.getTagName().replaceFirst("^.*:", "");
    }

    /**
     * Получение вложения
     */
    public PbAttachmentResponse getAttachment(String messageId, String fileName) {
        PbAttachmentResponse response = new PbAttachmentResponse();
        List<SmevMessageAttachment> attachmentList = attachRecorder.findMessageAttachment(messageId);
        // A null or empty lookup result both give NO_DATA.
        if (attachmentList == null || attachmentList.isEmpty()) {
            return CommonHandler.createErrorResponse(PbAttachmentResponse::new, PbAttachmentResponse::setError,
                    ErrorCodeEnum.NO_DATA, "Вложение не найдено");
        }

        try {
            // With exactly one attachment its data is returned whatever fileName says; only with
            // several is fileName compared with each UUID.
            if (attachmentList.size() != 1) {
                for (SmevMessageAttachment attachment : attachmentList) {
                    if (attachment.getUuid().equals(fileName)) {
                        response.setData(IOUtils.toByteArray(attachment.getResponse().getBinaryStream()));
                        break;
                    }
                }

                // Data stays null when no UUID matched, so a fresh NO_DATA response replaces the
                // empty one.
                if (response.getData() == null) {
                    response = CommonHandler.createErrorResponse(PbAttachmentResponse::new, PbAttachmentResponse::setError,
                            ErrorCodeEnum.NO_DATA, "Вложение не найдено");
                }
            } else {
                response.setData(IOUtils.toByteArray(attachmentList.get(0).getResponse().getBinaryStream()));
            }
        } catch (IOException | SerialException e) {
            // A blob that cannot be read turns into an INTERNAL_ERROR response instead of an
            // exception, so callers always get a response object.
            response = CommonHandler.createErrorResponse(PbAttachmentResponse::new, PbAttachmentResponse::setError,
                    ErrorCodeEnum.INTERNAL_ERROR, "Не удалось преобразовать вложение в байтовый массив. " + e.getMessage());
        }
        return response;
    }

    /**
     * Сохранение вложения в файл
     */
    public String downloadFile(String messageId, String fileName, String path) {
        List<SmevMessageAttachment> attachmentList = attachRecorder.findMessageAttachment(messageId);
        if (attachmentList == null || attachmentList.size() == 0) {
            return "Вложение не найдено";
        }

        // Both paths are made absolute and normalised before comparing, so a fileName like "../x"
        // under base "/data" resolves to "/x" and is refused. Path.startsWith compares whole name
        // elements, so "/data2" is not inside "/data".
        Path filePath = Paths.get(path, fileName);
        Path basePath = Paths.get(path).toAbsolutePath().normalize();
        if (!filePath.toAbsolutePath().normalize().startsWith(basePath)) {
            return "Недопустимое имя файла";
        }

        try {
            byte[] data = null;
            // Same selection rule as getAttachment: a lone attachment is taken regardless of
            // fileName, several are matched by UUID.
            if (attachmentList.size() != 1) {
                for (SmevMessageAttachment attachment : attachmentList) {
                    if (attachment.getUuid().equals(fileName)) {
                        data = IOUtils.toByteArray(attachment.getResponse().getBinaryStream());
                        break;
                    }
                }

                if (data == null) {
                    return "Вложение не найдено";
                }
            } else {
                data = IOUtils.toByteArray(attachmentList.get(0).getResponse().getBinaryStream());
            }

            // FileOutputStream truncates an existing file, so a file of the same name in the
            // target directory is overwritten.
            try (FileOutputStream fos = new FileOutputStream(filePath.toFile())) {
                fos.write(data);
            }

        } catch (IOException |  SerialException e) {
            return "Не удалось преобразовать вложение в байтовый массив. " + e.getMessage();
        }

        return "Файл сохранен " + filePath;
    }

    /**
     * Works in two passes so that the batch is all or nothing: the first pass checks every id, the
     * second updates only if none failed.
     */
    public AcknowledgeProcessedErrorMessageResponse acknowledgeProcessedErrorReceivedMessage(AcknowledgeProcessedErrorMessageRequest request) throws SmevExchangeException {
        Map<String, SmevReceivedRequestRecord> messageRecordsByMessageId = new HashMap<>();
        StringBuilder errorBuilder = new StringBuilder();
        // Each lookup runs in its own transaction; found records are cached by id so the second
        // pass need not query again.
        request.getMessageId().forEach(messageId -> {
            SmevReceivedRequestRecord requestRecord = smevMessageHelper.findMessageReceivedRecordNewTransaction(messageId);
            if (requestRecord != null) {
                messageRecordsByMessageId.put(messageId, requestRecord);
            }

            String errorDescription = obtainAcknowledgeProcessedErrorMessageDescription(messageId, requestRecord);
            if (errorDescription != null) {
                // Errors are joined with newlines, so one exception lists every bad id, for
                // example a missing id followed by one whose status is not ERROR.
                if (!errorBuilder.isEmpty()) {
                    errorBuilder.append("\n");
                }
                errorBuilder.append(errorDescription);
            }
        });
        if (!errorBuilder.isEmpty()) {
            throw new SmevExchangeException(errorBuilder.toString());
        }

        // Every id here passed validation, so its cached record exists. The status becomes
        // COMPLETED and the stored error message is kept. A duplicated id is updated once per
        // occurrence.
        request.getMessageId().forEach(messageId -> {
            final SmevReceivedRequestRecord messageRecord = messageRecordsByMessageId.get(messageId);
            smevMessageHelper.updateMessageReceivedRecordNewTransaction(messageId, SmevStatusCode.COMPLETED, messageRecord.getErrMsg());
        });
        return new AcknowledgeProcessedErrorMessageResponse();
    }

    /**
     * Returns null only for an existing record in ERROR status; any other status, or a missing
     * record, yields a description that blocks the whole batch.
     */
    private String obtainAcknowledgeProcessedErrorMessageDescription(String messageId, SmevReceivedRequestRecord messageRecord) {
        if (messageRecord == null) {
            return "Сообщение с messageId = '" + messageId + "' не найдено в базе.";
        }

        if (SmevStatusCode.ERROR != messageRecord.getStatus()) {
            return "Сообщение с messageId = '" + messageId + "' не требует обработки, т.к. его статус: " + messageRecord.getStatus();
        }

        return null;
    }

    /**
     * Objects.equals lets a null abonent match records whose abonent is also null. The wrapper
     * list is created first so the generated getter returns a live list to add to.
     */
    public PbErrorReceivedMessagesResponse obtainErrorReceivedMessages(String abonent) {
        PbErrorReceivedMessagesResponse response = new PbErrorReceivedMessagesResponse();
        response.setPbSmevReceivedRequestMessages(new PbErrorReceivedMessagesResponse.PbSmevReceivedRequestMessages());

        List<PbSmevReceivedRequestMessage> receivedMessages = smevMessageHelper.findReceivedMessageRecord(SmevStatusCode.ERROR)
                .stream()
                .filter(smevReceivedRequestRecord -> Objects.equals(abonent, smevReceivedRequestRecord.getAbonent()))
                .map(smevReceivedRequestRecord -> {
                    PbSmevReceivedRequestMessage requestMessage = new PbSmevReceivedRequestMessage();
                    requestMessage.setMessageId(smevReceivedRequestRecord.getMessageId());
                    requestMessage.setRequestCode(smevReceivedRequestRecord.getRequestCode());
                    requestMessage.setErrorMessage(smevReceivedRequestRecord.getErrMsg());
                    return requestMessage;
                }).toList();
        response.getPbSmevReceivedRequestMessages().getPbSmevReceivedRequestMessage().addAll(receivedMessages);
        return response;
    }

    /**
     * Received requests are checked first; only when none matches is the sent-message table
     * searched, and null is returned if neither holds the id.
     */
    public PbStatusMessageResponse obtainMessageStatus(String messageId) {
        PbStatusMessageResponse response = null;

        SmevReceivedRequestRecord receivedRecord = smevMessageHelper.findMessageReceivedRecord(messageId);
        if (receivedRecord == null) {
            SmevMessageRecord messageRecord = smevMessageHelper.findMessageRecord(messageId);
            if (messageRecord != null) {
                response = new PbStatusMessageResponse();
                // The status is converted by enum name, so SmevStatusCode names must match
                // SmevStatusType values. An error description is filled in only for ERROR status.
                SmevStatusType statusType = SmevStatusType.fromValue(messageRecord.getStatus().name());
                response.setStatus(statusType);
                if (statusType == SmevStatusType.ERROR) {
                    response.setSmevErrorDesc(messageRecord.getErrMsg());
                }
            }

            return response;
        }

        response = new PbStatusMessageResponse();
        SmevStatusType statusType = SmevStatusType.fromValue(receivedRecord.getStatus().name());
        response.setStatus(statusType);
        if (statusType == SmevStatusType.ERROR) {
            response.setSmevErrorDesc(receivedRecord.getErrMsg());
        }
        return response;
    }
}
