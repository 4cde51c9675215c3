/*
 * JAXB registry for the two abonent wrapper roots. FnsForeignAccountsRequest puts it in its
 * request context so the incoming wrapper can be read.
 */
package ru.welvatec.smev3.fns.abonent;

import jakarta.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public PbFNSForeignAccountsRequest createPbFNSForeignAccountsRequest() {
        return new PbFNSForeignAccountsRequest();
    }

    public PbFNSForeignAccountsResponse createPbFNSForeignAccountsResponse() {
        return new PbFNSForeignAccountsResponse();
    }
}
