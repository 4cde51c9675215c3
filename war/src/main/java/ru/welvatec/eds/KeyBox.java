/*
 * Reads a PKCS#12 keystore once, in the constructor, and keeps three values: the subscriber's
 * private key, its certificate and the SMEV certificate. Construction fails with EdsException if
 * the file cannot be read, the password is wrong, an entry has the wrong type, or any of the three
 * is absent. A constructed KeyBox therefore always holds three non-null values. The getters are
 * package-private and are used by EdsHandler.
 */
package ru.welvatec.eds;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * Ключи абонента: PKCS#12 хранилище с закрытым ключом и сертификатом абонента и сертификатом СМЭВ,
 * которому абонент доверяет.
 */
public class KeyBox {

    private final PrivateKey privateKey;
    private final X509Certificate certificate;
    private final X509Certificate smevCertificate;

    public KeyBox(String keyStorePath, String password, String keyAlias, String smevCertAlias) throws EdsException {
        try (InputStream in = new FileInputStream(keyStorePath)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            // The same password opens both the store and the private key entry.
            keyStore.load(in, password.toCharArray());
            // getKey and getCertificate return null for an unknown alias, so absence is checked
            // after the try block rather than caught.
            this.privateKey = (PrivateKey) keyStore.getKey(keyAlias, password.toCharArray());
            this.certificate = (X509Certificate) keyStore.getCertificate(keyAlias);
            this.smevCertificate = (X509Certificate) keyStore.getCertificate(smevCertAlias);
        } catch (IOException | GeneralSecurityException | ClassCastException ex) {
            throw new EdsException("Не удалось загрузить ключи из " + keyStorePath + ": " + ex.getMessage(), ex);
        }
        if (privateKey == null || certificate == null || smevCertificate == null)
            throw new EdsException("В хранилище " + keyStorePath + " нет ключа '" + keyAlias
                    + "' или сертификата СМЭВ '" + smevCertAlias + "'");
    }

    PrivateKey getPrivateKey() {
        return privateKey;
    }

    X509Certificate getCertificate() {
        return certificate;
    }

    X509Certificate getSmevCertificate() {
        return smevCertificate;
    }
}
