/*
 * Builds each abonent reply from an SMEV exchange step. A send acknowledgement carries only
 * MessageID, a result wraps the received ELLELINResponse, an error carries only Error, and a
 * no-data case holds an empty ELLELINResponse. The generic parameters tie the parsed content type
 * to the reply type.
 */
package ru.welvatec.smev3.fns.response;

import ru.gosuslugi.smev3.ver_1_1.ObjectFactory;
import ru.welvatec.abonent.error_v1.ErrorCodeEnum;
import ru.welvatec.smev3.CommonHandler;
import ru.welvatec.smev3.fns.abonent.PbFNSForeignAccountsResponse;

import ellelin.fns.artefacts.x.root._314_07._4_0.ELLELINResponse;

/**
 * Получение сведений о счетах в иностранных банках
 */
public class FnsForeignAccountsResponse extends FnsResponse<ELLELINResponse, PbFNSForeignAccountsResponse> {

    /**
     * Unlike the request context, this list has no abonent factory, so the reply wrapper itself is
     * not bound here.
     */
    public Class[] getJaxbContextResponse() {
        return new Class[] { ObjectFactory.class,
                ellelin.fns.artefacts.x.types._314_07._4_0.ObjectFactory.class,
                ellelin.fns.artefacts.x.root._314_07._4_0.ObjectFactory.class, ELLELINResponse.class };
    }

    public Class<PbFNSForeignAccountsResponse> getClassResponse() {
        return PbFNSForeignAccountsResponse.class;
    }

    /**
     * Matches the parameter type that parsePrimaryContent takes.
     */
    public Class<ELLELINResponse> getClassParsed() {
        return ELLELINResponse.class;
    }

    @Override
    protected PbFNSForeignAccountsResponse parseSendRequestResponse(String messageId) {
        // Error and ELLELINResponse stay null, so JAXB writes neither element and only the
        // MessageID attribute appears.
        PbFNSForeignAccountsResponse response = new PbFNSForeignAccountsResponse();
        response.setMessageID(messageId);
        return response;
    }

    // из сообщения, которое нам пришло от СМЭВ, формируем XML абоненту
    @Override
    protected PbFNSForeignAccountsResponse parsePrimaryContent(ELLELINResponse contentResponse) {
        PbFNSForeignAccountsResponse response = new PbFNSForeignAccountsResponse();
        // The received object is stored as is, not copied. A null here would leave the element out
        // of the reply.
        response.setELLELINResponse(contentResponse);
        return response;
    }

    @Override
    public PbFNSForeignAccountsResponse buildError(ErrorCodeEnum code, String errorDescription, String data) {
        // The error reply carries only Error.
        return CommonHandler.createErrorResponse(PbFNSForeignAccountsResponse::new, 
        		PbFNSForeignAccountsResponse::setError, code, errorDescription, data);
    }

    @Override
    protected PbFNSForeignAccountsResponse createResponseNoData() {
        // Uses an empty ELLELINResponse rather than null, so the abonent still gets the element
        // when there is no data.
        PbFNSForeignAccountsResponse response = new PbFNSForeignAccountsResponse();
        // An empty ELLELINResponse, not null, so the element is still written when there is no
        // data.
        response.setELLELINResponse(new ELLELINResponse());
        return response;
    }
}
