/*
 * Gathers the attachments of messages received under scheme 1.3. Both prepareMapAttachment
 * overloads take the inline attachment list and the file-storage list of the same message and hand
 * them to collect. collect replaces a missing list with an empty one and passes both lists, their
 * accessor method references and the config field it gets from Smev to
 * ReceivedAttachments.collect. The 1.1 bean does the same with the 1.1 classes.
 */
package ru.welvatec.smev.ver1_3;

import jakarta.ejb.Stateless;
import jakarta.xml.soap.SOAPMessage;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

import ru.gosuslugi.smev3.ver_1_3.AttachmentContentList;
import ru.gosuslugi.smev3.ver_1_3.AttachmentContentType;
import ru.gosuslugi.smev3.ver_1_3.FSAttachmentsList;
import ru.gosuslugi.smev3.ver_1_3.FSAuthInfo;
import ru.gosuslugi.smev3.ver_1_3.GetRequestResponse;
import ru.gosuslugi.smev3.ver_1_3.GetResponseResponse;
import ru.welvatec.smev.ReceivedAttachments;
import ru.welvatec.smev.Smev;
import ru.welvatec.smev.SmevInt;
import ru.welvatec.smev.exceptions.SmevExchangeException;

/**
 * Разбор полученных по схеме 1.3 сообщений.
 */
@Stateless
public class SmevMessageHelperScheme13Bean extends Smev implements SmevMessageHelperScheme13Int {

    /**
     * Ни один модуль не определяет статус ответа по его содержимому, поэтому действует общее
     * правило Smev.checkGetResponseStatusByService.
     */
    @Override
    public SmevInt obtainServiceByResponse(GetResponseResponse response) {
        return this;
    }

    @Override
    public Map<String, byte[]> prepareMapAttachment(GetResponseResponse response, SOAPMessage soapMessage,
            Document docResponse, Boolean testMode) throws SmevExchangeException {
        GetResponseResponse.ResponseMessage message = response.getResponseMessage();
        // The inline list sits on ResponseMessage, while the file-storage list sits on the inner
        // Response element.
        return collect(message.getAttachmentContentList(), message.getResponse().getFSAttachmentsList());
    }

    @Override
    public Map<String, byte[]> prepareMapAttachment(GetRequestResponse requestResponse, SOAPMessage soapMessage,
            Document docResponse, Boolean testMode) throws SmevExchangeException {
        GetRequestResponse.RequestMessage message = requestResponse.getRequestMessage();
        return collect(message.getAttachmentContentList(), message.getRequest().getFSAttachmentsList());
    }

    private Map<String, byte[]> collect(AttachmentContentList contents, FSAttachmentsList files) throws SmevExchangeException {
        // A message with only inline attachments, only stored ones, or none still reaches
        // ReceivedAttachments.collect with two lists.
        List<AttachmentContentType> contentList = contents == null ? Collections.emptyList() : contents.getAttachmentContent();
        List<FSAuthInfo> fileList = files == null ? Collections.emptyList() : files.getFSAttachment();
        // Inline entries are read through their id and content, and stored files through their
        // uuid and file name.
        return ReceivedAttachments.collect(config, contentList, AttachmentContentType::getId, AttachmentContentType::getContent,
                fileList, FSAuthInfo::getUuid, FSAuthInfo::getFileName);
    }
}
