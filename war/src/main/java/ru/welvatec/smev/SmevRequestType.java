/*
 * Lists the SMEV request kinds with their code strings; the code need not match the constant name,
 * as ACKREQUEST maps to Ack.
 */
package ru.welvatec.smev;

/**
 * Тип запроса к СМЭВ.
 */
public enum SmevRequestType {
    SENDREQUEST("SendRequest"),
    GETRESPONSE("GetResponse"),
    GETREQUEST("GetRequest"),
    SENDRESPONSE("SendResponse"),
    ACKREQUEST("Ack");

    private final String typeCode;

    SmevRequestType(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getTypeCode() {
        return typeCode;
    }
}
