/*
 * Registry that JAXB uses to build a context for this package and create objects when
 * unmarshalling; each of the five methods returns a new empty instance with no fields set. A
 * nested type's method name joins the outer and inner class names so it stays unique.
 */
package ru.welvatec.smev3.sfr.ins.banking.operations.abonent;

import jakarta.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public PbInsBankingOperationsRequests createPbInsBankingOperationsRequests() {
        return new PbInsBankingOperationsRequests();
    }

    public PbInsBankingOperationsResponse createPbInsBankingOperationsResponse() {
        return new PbInsBankingOperationsResponse();
    }

    public PbInsBankingOperationsRequests.PbInsBankingOperationsRequest createPbInsBankingOperationsRequestsPbInsBankingOperationsRequest() {
        return new PbInsBankingOperationsRequests.PbInsBankingOperationsRequest();
    }

    public PbInsBankingOperationsResponse.Data createPbInsBankingOperationsResponseData() {
        return new PbInsBankingOperationsResponse.Data();
    }

    public PbInsBankingOperationsResponseResponse createPbInsBankingOperationsResponseResponse() {
        return new PbInsBankingOperationsResponseResponse();
    }
}
