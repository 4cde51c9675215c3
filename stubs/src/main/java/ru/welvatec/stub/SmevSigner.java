/*
 * STAND-IN (test double): part of the SMEV 3 stand-in, which replaces the government message
 * exchange server SMEV 3 on a development machine. This is the stand-in's own signing code
 * (JDK XML-DSig), deliberately independent of the connector's ru.welvatec.eds.
 */
package ru.welvatec.stub;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Signs SMEV replies: a detached XML-DSig signature (exclusive c14n, SHA-256, RSA or ECDSA by the
 * key type, the certificate in KeyInfo/X509Data) of the element with the given Id, placed into
 * the signature container (SMEVSignature). Also checks the caller's signature against the trusted
 * certificate.
 */
final class SmevSigner {

    private final PrivateKey key;
    private final X509Certificate cert;
    private final X509Certificate trusted;

    SmevSigner(String path, String password, String alias, String trustedAlias) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(path))) {
            ks.load(in, password.toCharArray());
        }
        key = (PrivateKey) ks.getKey(alias, password.toCharArray());
        cert = (X509Certificate) ks.getCertificate(alias);
        if (key == null || cert == null) {
            throw new IllegalStateException("No key '" + alias + "' in " + path);
        }
        trusted = (X509Certificate) ks.getCertificate(trustedAlias);
    }

    /** Signs the element (its attribute Id names it) into the container. */
    void sign(Element signed, Element container) throws Exception {
        XMLSignatureFactory f = XMLSignatureFactory.getInstance("DOM");
        Reference ref = f.newReference("#" + signed.getAttribute("Id"),
                f.newDigestMethod(DigestMethod.SHA256, null),
                List.of(f.newTransform(CanonicalizationMethod.EXCLUSIVE, (TransformParameterSpec) null)),
                null, null);
        String alg = "EC".equals(key.getAlgorithm()) ? SignatureMethod.ECDSA_SHA256 : SignatureMethod.RSA_SHA256;
        SignedInfo si = f.newSignedInfo(
                f.newCanonicalizationMethod(CanonicalizationMethod.EXCLUSIVE, (C14NMethodParameterSpec) null),
                f.newSignatureMethod(alg, null), List.of(ref));
        KeyInfoFactory kif = f.getKeyInfoFactory();
        DOMSignContext ctx = new DOMSignContext(key, container);
        ctx.setDefaultNamespacePrefix("ds");
        ctx.setIdAttributeNS(signed, null, "Id");
        f.newXMLSignature(si, kif.newKeyInfo(List.of(kif.newX509Data(List.of(cert))))).sign(ctx);
        // the JDK wraps base64 values in lines; SMEV answers carry no line breaks (SignedInfo has none)
        for (String name : List.of("SignatureValue", "X509Certificate")) {
            NodeList values = container.getElementsByTagNameNS(XMLSignature.XMLNS, name);
            for (int i = 0; i < values.getLength(); i++) {
                values.item(i).setTextContent(values.item(i).getTextContent().replaceAll("\\s", ""));
            }
        }
    }

    /**
     * Checks the ds:Signature inside the container against the trusted certificate.
     *
     * @return "valid", "invalid: reason", "absent" (no signature) or "unchecked" (no trusted cert)
     */
    String verify(Element container) {
        Element sig = container == null ? null : Xml.child(container, "Signature");
        if (sig == null || !XMLSignature.XMLNS.equals(sig.getNamespaceURI())) {
            return "absent";
        }
        if (trusted == null) {
            return "unchecked";
        }
        try {
            markIds(sig.getOwnerDocument().getDocumentElement());
            DOMValidateContext ctx = new DOMValidateContext(trusted.getPublicKey(), sig);
            XMLSignature s = XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(ctx);
            return s.validate(ctx) ? "valid" : "invalid: signature or digest does not match";
        } catch (Exception ex) {
            return "invalid: " + ex.getMessage();
        }
    }

    private static void markIds(Element e) {
        if (e.hasAttribute("Id")) {
            e.setIdAttribute("Id", true);
        }
        for (Element c : Xml.children(e, null)) {
            markIds(c);
        }
    }
}
