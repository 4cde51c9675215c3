/*
 * Stateless bean that moves notary envelope messages between an abonent and the exchange through
 * methods inherited from Smev. Reading calls getRequests with the handler's request classes and
 * the name NotaryRequest, then fills each item's file name from stored attachment records. Sending
 * wraps an optional data file as a zip attachment and passes the reply, with both class lists, to
 * exchangeReceivedMessage. The two calls share no state beyond the injected attachment facade.
 */
package ru.welvatec.smev3.notary;

import jakarta.ejb.EJB;
import jakarta.ejb.LocalBean;
import jakarta.ejb.Stateless;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.soap.SOAPException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import ru.welvatec.eds.EdsException;
import ru.welvatec.exceptions.QueueInitException;
import ru.welvatec.smev.Entity.SmevMessageAttachment;
import ru.welvatec.smev.Smev;
import ru.welvatec.smev.SmevAttachment;
import ru.welvatec.smev.dao.SmevMessageAttachmentFacadeLocal;
import ru.welvatec.smev.exceptions.SmevExchangeException;
import ru.welvatec.smev.exceptions.SmevParseResponseException;
import ru.welvatec.smev3.notary.abonent.PbNotaryIssuanceConfirmationRequests;
import ru.welvatec.smev3.notary.abonent.PbNotaryIssuanceConfirmationRequests.PbNotaryIssuanceConfirmationRequest;
import ru.welvatec.smev3.notary.abonent.PbNotaryIssuanceConfirmationResponse;
import ru.welvatec.smev3.notary.abonent.PbNotaryIssuanceConfirmationResponseResponse;

@Stateless
@LocalBean
public class NotaryIssuanceConfirmationService extends Smev {
  /**
   * Used here only to look up stored attachment records by message ID when naming request files.
   */
  @EJB
  private SmevMessageAttachmentFacadeLocal attachRecorder;

  /**
   * Получение запросов
   */
  public PbNotaryIssuanceConfirmationRequests getNotaryIssuanceConfirmationRequests(String abonent) {
    // The passed constructors and setters tell getRequests how to build the list, fill each item
    // and record an error.
    PbNotaryIssuanceConfirmationRequests pbRequests = getRequests(abonent,
            NotaryIssuanceConfirmationHandler.getJAXBContextRequest(), "NotaryRequest",
            PbNotaryIssuanceConfirmationRequests::new,
            PbNotaryIssuanceConfirmationRequests::getPbNotaryIssuanceConfirmationRequest,
            PbNotaryIssuanceConfirmationRequest::new,
            PbNotaryIssuanceConfirmationRequest::setRequest,
            PbNotaryIssuanceConfirmationRequest::setMessageID,
            PbNotaryIssuanceConfirmationRequests::setError);

    // Установка имени файла
    if (!pbRequests.getPbNotaryIssuanceConfirmationRequest().isEmpty()) {
      for (PbNotaryIssuanceConfirmationRequest pbRequest : pbRequests.getPbNotaryIssuanceConfirmationRequest()) {
        // Looks up the stored attachment records for this message; only the UUID of a record is
        // read below.
        List<SmevMessageAttachment> attachmentList = attachRecorder.findMessageAttachmentWithoutData(pbRequest.getMessageID());
        // The name is set only when exactly one attachment exists; with a null list, none or
        // several, OriginalFileName stays null even though that element is marked required.
        if (attachmentList != null && attachmentList.size() == 1) {
          // The record's UUID, not a name sent by the other side, becomes OriginalFileName.
          pbRequest.setOriginalFileName(attachmentList.getFirst().getUuid());
        }
      }
    }
    return pbRequests;
  }

  /**
   * Отправка ответа на запрос
   */
  public PbNotaryIssuanceConfirmationResponseResponse sendNotaryIssuanceConfirmationResponse(PbNotaryIssuanceConfirmationResponse request) throws SmevParseResponseException, QueueInitException, SOAPException, JAXBException, IOException, ParserConfigurationException, EdsException, SmevExchangeException, InterruptedException {
    // Stays empty when no data file is given, so the reply is then passed on with no attachments.
    List<SmevAttachment> attachments = new ArrayList<>();
    byte[] data = request.getDataFile();
    // A null array and a zero-length array are both treated as no file.
    if (data != null && data.length > 0) {
      // The attachment name is derived from the response-xml value, so the response and its Data
      // must be non-null whenever a file is sent.
      String name = request.getResponse().getData().getResponseXml();
      // Every ".xml" or ".XML" occurrence becomes ".zip", so "answer.xml" gives "answer.zip";
      // mixed case such as ".Xml" is left as is, and a name without the suffix is used unchanged.
      name = name.replace(".xml", ".zip")
              .replace(".XML", ".zip");
      attachments.add(new SmevAttachment(name, "application/zip", data));
    }
    // The response classes come before the request classes in the argument list, and the wrapper's
    // MessageID is passed together with the attachment list built above.
    exchangeReceivedMessage(request.getResponse(), null,
            NotaryIssuanceConfirmationHandler.getJAXBContextResponse(),
            NotaryIssuanceConfirmationHandler.getJAXBContextRequest(),
            request.getMessageID(), attachments);
    // A fresh wrapper with no Error set is returned; any failure reaches the caller as one of the
    // declared exceptions instead.
    return new PbNotaryIssuanceConfirmationResponseResponse();
  }

}
