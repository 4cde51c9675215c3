package ru.welvatec.eds;

/**
 * Ключи абонента: PKCS#12 хранилище с закрытым ключом и сертификатом абонента и сертификатом СМЭВ,
 * которому абонент доверяет.
 */
public class KeyBox {

    private final String keyStorePath;
    private final String password;
    private final String keyAlias;
    private final String smevCertAlias;

    public KeyBox(String keyStorePath, String password, String keyAlias, String smevCertAlias) throws EdsException {
        this.keyStorePath = keyStorePath;
        this.password = password;
        this.keyAlias = keyAlias;
        this.smevCertAlias = smevCertAlias;
    }
}
