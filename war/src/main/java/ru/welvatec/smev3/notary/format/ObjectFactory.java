package ru.welvatec.smev3.notary.format;

import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * Registry JAXB uses to create the request and response envelopes of this package.
 */
@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public Request createRequest() {
        return new Request();
    }

    public Response createResponse() {
        return new Response();
    }
}
