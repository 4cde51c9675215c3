/*
 * Connects callers to the SMEV banking-operations exchange through the transport methods inherited
 * from Smev. getSfrInsBankingOperationsRequests hands getRequests the request-side JAXB classes, a
 * request name, and the constructors and setters it needs to fill a PbInsBankingOperationsRequests
 * with RequestBank items, message IDs or an error. sendInsBankingOperationsResponse turns a
 * caller's ResponseBank and file data into one exchangeReceivedMessage call, and it uses the
 * message ID that came with the request.
 */
package ru.welvatec.smev3.sfr;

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
import ru.welvatec.smev.Smev;
import ru.welvatec.smev.SmevAttachment;
import ru.welvatec.smev.exceptions.SmevExchangeException;
import ru.welvatec.smev.exceptions.SmevParseResponseException;
import ru.welvatec.smev3.sfr.ins.banking.operations.abonent.PbInsBankingOperationsRequests;
import ru.welvatec.smev3.sfr.ins.banking.operations.abonent.PbInsBankingOperationsResponse;
import ru.welvatec.smev3.sfr.ins.banking.operations.abonent.PbInsBankingOperationsResponseResponse;

@Stateless
@LocalBean
public class SfrInsBankingOperationsService extends Smev {
    /**
     * This method declares no checked exceptions, so problems come back through setError on the
     * returned object.
     */
    public PbInsBankingOperationsRequests getSfrInsBankingOperationsRequests(String abonent) {
        return getRequests(
            abonent,
            SfrInsBankingOperationsHandler.getJAXBContextRequest(),
            "InsBankingOperationsRequest",
            PbInsBankingOperationsRequests::new,
            PbInsBankingOperationsRequests::getPbInsBankingOperationsRequest,
            PbInsBankingOperationsRequests.PbInsBankingOperationsRequest::new,
            PbInsBankingOperationsRequests.PbInsBankingOperationsRequest::setRequestBank,
            PbInsBankingOperationsRequests.PbInsBankingOperationsRequest::setMessageID,
            PbInsBankingOperationsRequests::setError
        );
    }

    public PbInsBankingOperationsResponseResponse sendInsBankingOperationsResponse(
        PbInsBankingOperationsResponse request)
        throws SmevParseResponseException, QueueInitException, SOAPException, JAXBException, IOException,
        ParserConfigurationException, EdsException, SmevExchangeException, InterruptedException {
        List<SmevAttachment> attachments = new ArrayList<>();
        // A null data list means no attachments, and the list stays empty rather than null.
        if (request.getData() != null) {
            for (PbInsBankingOperationsResponse.Data data : request.getData()) {
                // Items with null or zero-length file data are skipped. Every kept file is sent as
                // application/zip, whatever its file name.
                if (data.getFileData() != null && data.getFileData().length > 0) {
                    attachments.add(new SmevAttachment(data.getFileName(), "application/zip", data.getFileData()));
                }
            }
        }
        // The message ID from the received request goes back here, with the response classes
        // before the request classes.
        exchangeReceivedMessage(request.getResponseBank(), null,
            SfrInsBankingOperationsHandler.getJAXBContextResponse(),
            SfrInsBankingOperationsHandler.getJAXBContextRequest(),
            request.getMessageID(),
            attachments
        );
        // The result carries no fields, so a failed exchange shows up only as one of the declared
        // exceptions.
        return new PbInsBankingOperationsResponseResponse();
    }
}
