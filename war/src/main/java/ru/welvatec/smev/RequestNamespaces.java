/*
 * Pure value holder with no logic: every field is final and set once in the constructor.
 */
package ru.welvatec.smev;

/**
 * Описание исходящего запроса СМЭВ: классы JAXB-контекстов запроса и ответа, обработчики запроса и
 * ответа и версия схемы обмена.
 */
public class RequestNamespaces {

    /**
     * The arrays are stored and returned as given, not copied, so a change to one by any holder is
     * seen by every user of this object.
     */
    private final Class[] jaxbContextRequest;
    private final Class[] jaxbContextResponse;
    private final Class<?> requestClass;
    private final Class<?> responseClass;
    private final SchemeVersionCode schemeVersion;

    public RequestNamespaces(Class[] jaxbContextRequest, Class[] jaxbContextResponse,
                             Class<?> requestClass, Class<?> responseClass, SchemeVersionCode schemeVersion) {
        this.jaxbContextRequest = jaxbContextRequest;
        this.jaxbContextResponse = jaxbContextResponse;
        this.requestClass = requestClass;
        this.responseClass = responseClass;
        this.schemeVersion = schemeVersion;
    }

    public Class[] getJaxbContextRequest() {
        return jaxbContextRequest;
    }

    public Class[] getJaxbContextResponse() {
        return jaxbContextResponse;
    }

    public SchemeVersionCode getSchemeVersion() {
        return schemeVersion;
    }
}
