/*
 * Supplies the class lists for JAXB contexts in this exchange. Both lists hold the SMEV envelope
 * factory and this package's factory, and they differ only in adding RequestBank or ResponseBank.
 */
package ru.welvatec.smev3.sfr;

public class SfrInsBankingOperationsHandler {
    public static final Class[] getJAXBContextRequest() {
        return new Class[]{
            ru.gosuslugi.smev3.ver_1_1.ObjectFactory.class,
            ru.welvatec.smev3.sfr.ins.banking.operations.ObjectFactory.class,
            ru.welvatec.smev3.sfr.ins.banking.operations.RequestBank.class,
        };
    }

    /**
     * The service passes this list first and the request list second when it sends a reply.
     */
    public static final Class[] getJAXBContextResponse() {
        return new Class[]{
            ru.gosuslugi.smev3.ver_1_1.ObjectFactory.class,
            ru.welvatec.smev3.sfr.ins.banking.operations.ObjectFactory.class,
            ru.welvatec.smev3.sfr.ins.banking.operations.ResponseBank.class,
        };
    }
}
