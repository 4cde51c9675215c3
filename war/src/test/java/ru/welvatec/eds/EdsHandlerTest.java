/*
 * Tests EdsHandler signing and verification with throwaway keys: each test builds self-signed
 * certificates and PKCS12 keystores in a temporary directory, signs with one key box and verifies
 * with another. The parameterized test signs a SendRequest as omega and expects verification by
 * smev to pass only for the unchanged message and only when smev trusts the signer's certificate.
 * The other tests check how a missing signature is treated and that attachment signatures verify
 * with Bouncy Castle independently of EdsHandler.
 */
package ru.welvatec.eds;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;
import javax.xml.parsers.DocumentBuilderFactory;
import jakarta.xml.soap.MessageFactory;
import jakarta.xml.soap.MimeHeaders;
import jakarta.xml.soap.SOAPMessage;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.w3c.dom.Element;
import ru.welvatec.smev.SchemeVersionCode;
import ru.welvatec.smev.SmevRequestType;

class EdsHandlerTest {

    /**
     * The element with Id SIGNED_BY_CONSUMER and the empty CallerInformationSystemSignature are
     * the two names verify passes; the text сумма 100 is what one case alters after signing.
     */
    private static final String SEND_REQUEST =
            "<ns2:SendRequestRequest xmlns:ns2=\"urn://x-artefacts-smev-gov-ru/services/message-exchange/types/1.1\">"
            + "<ns2:SenderProvidedRequestData Id=\"SIGNED_BY_CONSUMER\"><ns2:MessageID>m-1</ns2:MessageID>"
            + "<ns:MessagePrimaryContent xmlns:ns=\"urn://x-artefacts-smev-gov-ru/services/message-exchange/types/basic/1.1\">"
            + "<r:Req xmlns:r=\"urn:test\">сумма 100</r:Req></ns:MessagePrimaryContent></ns2:SenderProvidedRequestData>"
            + "<ns2:CallerInformationSystemSignature/></ns2:SendRequestRequest>";

    /**
     * JUnit gives each test a fresh temporary directory, so keystore files named after the same
     * alias do not clash.
     */
    @TempDir
    Path dir;

    private final EdsHandler handler = EdsHandler.Factory.newSmevInstance();

    @ParameterizedTest
    @ValueSource(strings = {"RSA", "EC"})
    void signedRequestVerifiesOnlyUnchangedAndByTrustedKey(String algorithm) throws Exception {
        // Only the signer keys follow the parameter; smev's key is always RSA, so both algorithms
        // are checked against the same verifier.
        KeyPair omegaKeys = keyPair(algorithm), smevKeys = keyPair("RSA"), strangerKeys = keyPair(algorithm);
        X509Certificate omegaCert = cert("omega", omegaKeys), smevCert = cert("smev", smevKeys);
        // Each store trusts one certificate: omega and smev trust each other, while stranger's
        // certificate is in no other store, so smev's store knows only omega.
        KeyBox omega = keyBox("omega", omegaKeys, omegaCert, smevCert);
        KeyBox smev = keyBox("smev", smevKeys, smevCert, omegaCert);
        KeyBox stranger = keyBox("stranger", strangerKeys, cert("stranger", strangerKeys), smevCert);

        SOAPMessage signed = handler.createSoapNewFormatMessage(omega, body(SEND_REQUEST), "\"urn:SendRequest\"",
                SmevRequestType.SENDREQUEST, SchemeVersionCode.SHCEME_1_1);
        // Written out and parsed again without changes, as a receiver would get it, the signature
        // must verify.
        assertTrue(verify(reparse(signed, "", ""), smev));
        // Changing one digit inside the signed content must make verification fail.
        assertFalse(verify(reparse(signed, "сумма 100", "сумма 900"), smev));

        SOAPMessage foreign = handler.createSoapNewFormatMessage(stranger, body(SEND_REQUEST), "\"urn:SendRequest\"",
                SmevRequestType.SENDREQUEST, SchemeVersionCode.SHCEME_1_1);
        // A well-formed signature by a key that smev does not trust must also fail.
        assertFalse(verify(reparse(foreign, "", ""), smev));
    }

    @Test
    void missingSignaturePassesOnlyWhenItMayBeEmpty() throws Exception {
        KeyPair keys = keyPair("RSA");
        X509Certificate cert = cert("omega", keys);
        KeyBox omega = keyBox("omega", keys, cert, cert("smev", keyPair("RSA")));
        SOAPMessage empty = MessageFactory.newInstance().createMessage();
        // The body holds only a GetResponseResponse element, with no signed element and no
        // SMEVSignature.
        empty.getSOAPBody().addChildElement("GetResponseResponse", "ns2",
                "urn://x-artefacts-smev-gov-ru/services/message-exchange/types/1.1");

        // The last argument says whether an absent signature is allowed: false rejects this
        // message, true accepts it.
        assertFalse(handler.verifySoapSignNewFormat(empty, "SIGNED_BY_SMEV", "SMEVSignature", omega, false));
        assertTrue(handler.verifySoapSignNewFormat(empty, "SIGNED_BY_SMEV", "SMEVSignature", omega, true));
    }

    @Test
    void attachmentSignatureVerifiesWithBouncyCastle() throws Exception {
        KeyPair keys = keyPair("RSA");
        X509Certificate cert = cert("omega", keys);
        KeyBox omega = keyBox("omega", keys, cert, cert("smev", keyPair("RSA")));
        byte[] content = "attachment content".getBytes(StandardCharsets.UTF_8);

        // The bytes from signAttachment are combined with the content supplied separately, and the
        // first signer is checked against the signing certificate.
        CMSSignedData cms = new CMSSignedData(new CMSProcessableByteArray(content), handler.signAttachment(omega, content));
        assertTrue(cms.getSignerInfos().getSigners().iterator().next()
                .verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert)));
    }

    private boolean verify(SOAPMessage message, KeyBox keyBox) throws EdsException {
        // Checks the consumer signature by the signed element's Id and the signature element's
        // name, with an absent signature not allowed.
        return handler.verifySoapSignNewFormat(message, "SIGNED_BY_CONSUMER", "CallerInformationSystemSignature",
                keyBox, false);
    }

    /** The message as the receiver gets it: written out, optionally changed, and read again. */
    private static SOAPMessage reparse(SOAPMessage message, String from, String to) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        message.writeTo(out);
        // The replacement runs over the whole serialized text, envelope included, so the search
        // string must occur only where a change is intended.
        String text = out.toString(StandardCharsets.UTF_8).replace(from, to);
        return MessageFactory.newInstance().createMessage(new MimeHeaders(),
                new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static Element body(String xml) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Namespace-aware parsing keeps the prefixed elements in their namespaces, as the SOAP
        // body content needs.
        dbf.setNamespaceAware(true);
        return dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
                .getDocumentElement();
    }

    private static KeyPair keyPair(String algorithm) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm);
        generator.initialize("EC".equals(algorithm) ? 256 : 2048);
        return generator.generateKeyPair();
    }

    private static X509Certificate cert(String name, KeyPair keys) throws Exception {
        X500Name subject = new X500Name("CN=" + name);
        Date now = new Date();
        // The signature algorithm follows the key type, since an EC key cannot sign with
        // SHA256withRSA.
        String algorithm = "EC".equals(keys.getPrivate().getAlgorithm()) ? "SHA256withECDSA" : "SHA256withRSA";
        // Self-signed: subject and issuer are the same, validity runs from now for 86_400_000 ms,
        // one day, and the serial comes from System.nanoTime.
        return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(subject,
                BigInteger.valueOf(System.nanoTime()), now, new Date(now.getTime() + 86_400_000L), subject, keys.getPublic())
                .build(new JcaContentSignerBuilder(algorithm).build(keys.getPrivate())));
    }

    private KeyBox keyBox(String name, KeyPair keys, X509Certificate cert, X509Certificate trusted) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        // Loading with null creates an empty in-memory store before entries are added.
        store.load(null, null);
        store.setKeyEntry(name, keys.getPrivate(), "changeit".toCharArray(), new Certificate[]{cert});
        store.setCertificateEntry("trusted", trusted);
        Path path = dir.resolve(name + ".p12");
        try (OutputStream out = Files.newOutputStream(path)) {
            store.store(out, "changeit".toCharArray());
        }
        // The key box gets the file path, the store password, the key alias and the alias of the
        // trusted certificate.
        return new KeyBox(path.toString(), "changeit", name, "trusted");
    }
}
