package ru.welvatec.smev3.fns.request;

import ru.gosuslugi.smev3.ver_1_1.ObjectFactory;
import ru.welvatec.smev.Abonent;
import ru.welvatec.smev3.fns.abonent.PbFNSForeignAccountsRequest;

import ellelin.fns.artefacts.x.root._314_07._4_0.ELLELINRequest;

/**
 * Получение сведений о счетах в иностранных банках
 */
public class FnsForeignAccountsRequest extends FnsRequest<PbFNSForeignAccountsRequest> {

    /**
     * Returns a new array on each call. ObjectFactory here is the SMEV one, and the abonent
     * ObjectFactory is added so the PbFNS wrapper can be read.
     */
    public Class[] getJaxbContextRequest() {
        return new Class[] { ObjectFactory.class,
                ellelin.fns.artefacts.x.types._314_07._4_0.ObjectFactory.class,
                ellelin.fns.artefacts.x.root._314_07._4_0.ObjectFactory.class, ELLELINRequest.class,
                ru.welvatec.smev3.fns.abonent.ObjectFactory.class };
    }

    public Class<PbFNSForeignAccountsRequest> getClassRequestData() {
        return PbFNSForeignAccountsRequest.class;
    }

    // из того, что парсится из XML от абонента, формируем XML для СМЭВ
    @Override
    protected ELLELINRequest createRequest(Abonent abonent, PbFNSForeignAccountsRequest requestData) {
        // Passes the abonent's ELLELINRequest on unchanged and uncopied, and abonent is unused.
        // Returns null if the wrapper had no such element.
        return requestData.getELLELINRequest();
    }

    @Override
    public String extractAbonentId(PbFNSForeignAccountsRequest pbFNSForeignAccountsRequest) {
        // Throws NullPointerException on a null argument.
        return pbFNSForeignAccountsRequest.getIdAbonent();
    }
}
