/*
 * Signs and verifies SOAP 1.1 messages with XML-DSig over elements referenced by their Id
 * attribute, using exclusive canonicalization and SHA-256, and makes detached CMS (PKCS#7)
 * signatures and SHA-256 digests for attachments. Every XML entry point first re-parses its input
 * into a fresh namespace-aware document with copyOf. findById then marks all Id attributes as DOM
 * IDs so that same-document references such as #id resolve. Signing uses the subscriber's private
 * key and certificate from KeyBox and picks ECDSA or RSA from the key algorithm. Verification
 * accepts only the SMEV certificate held in the same KeyBox.
 */
package ru.welvatec.eds;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import javax.xml.crypto.MarshalException;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureException;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import jakarta.xml.soap.MessageFactory;
import jakarta.xml.soap.SOAPConstants;
import jakarta.xml.soap.SOAPException;
import jakarta.xml.soap.SOAPMessage;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import ru.welvatec.smev.SchemeVersionCode;
import ru.welvatec.smev.SmevRequestType;

/**
 * Подпись и проверка ЭП сообщений СМЭВ 3 (XML-DSig, exclusive c14n, SHA-256) и вложений (PKCS#7).
 */
public class EdsHandler {

    /**
     * Namespace of ds:Signature, used to find the signature inside its holder element during
     * verification.
     */
    private static final String DSIG_NS = XMLSignature.XMLNS;
    /**
     * Local name of the caller signature holder; it is matched by local name only, whatever prefix
     * it has.
     */
    private static final String CALLER_SIGNATURE = "CallerInformationSystemSignature";

    /**
     * Static factory; the private constructor keeps it from being instantiated.
     */
    public static final class Factory {

        private Factory() {
        }

        /**
         * Each call returns a new handler, but the handler has no instance fields, so any instance
         * behaves the same.
         */
        public static EdsHandler newSmevInstance() {
            return new EdsHandler();
        }
    }

    /**
     * SOAP 1.1 сообщение с телом запроса: элемент с Id SIGNED_BY_CONSUMER (SIGNED_BY_CALLER для Ack)
     * подписывается в CallerInformationSystemSignature.
     */
    public SOAPMessage createSoapNewFormatMessage(KeyBox keyBox, Element body, String soapAction,
                                                  SmevRequestType requestType, SchemeVersionCode schemeVersion)
            throws SOAPException, EdsException {
        // Works on a copy, so the caller's body element is never modified; the signature is added
        // inside the copy.
        Document doc = copyOf(body);
        // Ack requests sign the element with Id SIGNED_BY_CALLER; every other request type,
        // including null, signs SIGNED_BY_CONSUMER.
        String id = SmevRequestType.ACKREQUEST.equals(requestType) ? "SIGNED_BY_CALLER" : "SIGNED_BY_CONSUMER";
        Element signed = findById(doc, id);
        if (signed == null)
            throw new EdsException("В запросе нет элемента с Id " + id);
        // The signature holder must be a sibling of the signed element, so the signed element's
        // parent is searched.
        Element parent = (Element) signed.getParentNode();
        Element signatureHolder = null;
        // If several children match, the last one is used, because the loop keeps overwriting
        // signatureHolder.
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && CALLER_SIGNATURE.equals(n.getLocalName()))
                signatureHolder = (Element) n;
        }
        // The new holder takes the parent's namespace and prefix, e.g. prefix ns1 gives
        // ns1:CallerInformationSystemSignature; with no prefix the bare local name is used. It is
        // appended as the parent's last child.
        if (signatureHolder == null) {
            signatureHolder = doc.createElementNS(parent.getNamespaceURI(),
                    parent.getPrefix() == null ? CALLER_SIGNATURE : parent.getPrefix() + ":" + CALLER_SIGNATURE);
            parent.appendChild(signatureHolder);
        }
        // Not enveloped: the holder lies outside the signed element, so the reference needs only
        // exclusive c14n.
        sign(keyBox, id, signatureHolder, false);

        // The SOAP message is built only after signing, so the body receives the already signed
        // DOM.
        SOAPMessage message = MessageFactory.newInstance(SOAPConstants.SOAP_1_1_PROTOCOL).createMessage();
        message.getSOAPBody().addDocument(doc);
        // A null soapAction leaves the SOAPAction MIME header unset.
        if (soapAction != null)
            message.getMimeHeaders().setHeader("SOAPAction", soapAction);
        // saveChanges brings the headers up to date with the body and header changes before the
        // message is returned.
        message.saveChanges();
        return message;
    }

    /**
     * Подписывает перечисленные по Id элементы тела; подпись (enveloped) добавляется в конец элемента.
     */
    public Element signEntitiesNewFormat(KeyBox keyBox, Element body, List<String> ids) throws EdsException {
        // With no ids the caller's own element is returned unchanged and uncopied; otherwise the
        // result belongs to a new document.
        if (ids.isEmpty())
            return body;
        Document doc = copyOf(body);
        // Ids are signed in list order. A missing id throws, and the signatures made so far are
        // dropped along with the copy.
        for (String id : ids) {
            Element element = findById(doc, id);
            if (element == null)
                throw new EdsException("Не найден элемент для подписи с Id " + id);
            // Enveloped, because the signature lies inside the element it signs and must be
            // excluded from its own digest.
            sign(keyBox, id, element, true);
        }
        return doc.getDocumentElement();
    }

    /**
     * Проверка подписи элемента с Id signedId, лежащей в элементе signatureElementName, сертификатом СМЭВ
     * из keyBox. Сообщение без подписи проходит только при canBeEmpty и без подписываемых данных.
     */
    public boolean verifySoapSignNewFormat(SOAPMessage message, String signedId, String signatureElementName,
                                           KeyBox keyBox, boolean canBeEmpty) throws EdsException {
        try {
            // Verification also runs on a copy, so marking Id attributes does not touch the
            // message.
            Document doc = copyOf(message.getSOAPPart().getEnvelope());
            Element signature = null;
            // Only the first element with this local name, in any namespace, is searched, and only
            // its first ds:Signature descendant is used.
            NodeList holders = doc.getElementsByTagNameNS("*", signatureElementName);
            if (holders.getLength() > 0) {
                NodeList signatures = ((Element) holders.item(0)).getElementsByTagNameNS(DSIG_NS, "Signature");
                if (signatures.getLength() > 0)
                    signature = (Element) signatures.item(0);
            }
            Element signed = findById(doc, signedId);
            // Example: with no signature, canBeEmpty=true and no element with signedId, the result
            // is true. If that element exists unsigned, or canBeEmpty is false, the result is
            // false.
            if (signature == null)
                return canBeEmpty && signed == null;

            X509Certificate trusted = keyBox.getSmevCertificate();
            // The signature is validated with the public key of the SMEV certificate, not with a
            // key taken from KeyInfo.
            DOMValidateContext context = new DOMValidateContext(trusted.getPublicKey(), signature);
            XMLSignature xmlSignature = XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(context);
            // The signature must reference "#"+signedId, so a valid signature over some other
            // element is rejected.
            boolean referencesSigned = xmlSignature.getSignedInfo().getReferences().stream()
                    .anyMatch(r -> ("#" + signedId).equals(r.getURI()));
            // Three checks joined by &&: the reference to signedId, a KeyInfo certificate equal to
            // the trusted one, and cryptographic validation. validate runs last and only if the
            // first two pass.
            return referencesSigned && trusted.equals(signerCertificate(xmlSignature.getKeyInfo()))
                    && xmlSignature.validate(context);
        } catch (SOAPException | MarshalException | XMLSignatureException ex) {
            throw new EdsException("Ошибка проверки ЭП: " + ex.getMessage(), ex);
        }
    }

    /**
     * Отсоединенная подпись PKCS#7 (CMS SignedData) данных ключом абонента.
     */
    public byte[] signAttachment(KeyBox keyBox, byte[] content) throws EdsException {
        // Detached: generate(..., false) leaves the content out, so the receiver needs the
        // attachment itself to verify. The signer certificate is embedded in the SignedData.
        try {
            X509Certificate certificate = keyBox.getCertificate();
            CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
            // The SignerInfo uses the subscriber certificate and SHA-256 with ECDSA or RSA, chosen
            // by isEc.
            generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(
                    new JcaDigestCalculatorProviderBuilder().build())
                    .build(new JcaContentSignerBuilder(isEc(keyBox) ? "SHA256withECDSA" : "SHA256withRSA")
                            .build(keyBox.getPrivateKey()), certificate));
            generator.addCertificates(new JcaCertStore(List.of(certificate)));
            return generator.generate(new CMSProcessableByteArray(content), false).getEncoded();
        } catch (Exception ex) {
            throw new EdsException("Ошибка подписи вложения: " + ex.getMessage(), ex);
        }
    }

    /**
     * Хэш (SHA-256) данных.
     */
    public byte[] createDigest(KeyBox keyBox, byte[] content) throws EdsException {
        try {
            // The result is always 32 bytes, whatever the length of content, including empty
            // content.
            return MessageDigest.getInstance("SHA-256").digest(content);
        } catch (Exception ex) {
            throw new EdsException("Ошибка вычисления хэша: " + ex.getMessage(), ex);
        }
    }

    /**
     * Подпись элемента документа с Id id; ds:Signature добавляется в конец signatureParent.
     */
    private void sign(KeyBox keyBox, String id, Element signatureParent, boolean enveloped) throws EdsException {
        try {
            XMLSignatureFactory factory = XMLSignatureFactory.getInstance("DOM");
            List<Transform> transforms = new ArrayList<>();
            // The enveloped transform comes first, so the signature is removed before the
            // referenced element is canonicalized.
            if (enveloped)
                transforms.add(factory.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null));
            transforms.add(factory.newTransform(CanonicalizationMethod.EXCLUSIVE, (TransformParameterSpec) null));
            // SignedInfo is itself canonicalized with exclusive c14n. It holds a single reference
            // "#"+id with a SHA-256 digest, signed with ECDSA_SHA256 or RSA_SHA256 according to
            // isEc.
            SignedInfo signedInfo = factory.newSignedInfo(
                    factory.newCanonicalizationMethod(CanonicalizationMethod.EXCLUSIVE, (C14NMethodParameterSpec) null),
                    factory.newSignatureMethod(isEc(keyBox) ? SignatureMethod.ECDSA_SHA256 : SignatureMethod.RSA_SHA256, null),
                    List.of(factory.newReference("#" + id, factory.newDigestMethod(DigestMethod.SHA256, null),
                            transforms, null, null)));
            KeyInfoFactory keyInfoFactory = factory.getKeyInfoFactory();
            // KeyInfo carries the subscriber certificate as X509Data; verifySoapSignNewFormat
            // compares such a certificate with its trusted one.
            KeyInfo keyInfo = keyInfoFactory.newKeyInfo(List.of(
                    keyInfoFactory.newX509Data(List.of(keyBox.getCertificate()))));
            // ds:Signature is appended as the last child of signatureParent. Resolving "#"+id
            // needs findById to have marked the Id attributes in this same document beforehand.
            DOMSignContext context = new DOMSignContext(keyBox.getPrivateKey(), signatureParent);
            // Signature elements are written with the ds prefix.
            context.setDefaultNamespacePrefix("ds");
            factory.newXMLSignature(signedInfo, keyInfo).sign(context);
        } catch (Exception ex) {
            throw new EdsException("Ошибка подписи элемента " + id + ": " + ex.getMessage(), ex);
        }
    }

    /**
     * An EC key selects ECDSA; any other algorithm name, e.g. RSA, selects RSA signatures.
     */
    private static boolean isEc(KeyBox keyBox) {
        return "EC".equals(keyBox.getPrivateKey().getAlgorithm());
    }

    /**
     * Returns the first X509Certificate in any X509Data, or null when KeyInfo is absent or holds
     * none. A null result fails the equals check in verification.
     */
    private static X509Certificate signerCertificate(KeyInfo keyInfo) {
        if (keyInfo != null) {
            for (Object info : keyInfo.getContent()) {
                if (info instanceof X509Data data) {
                    for (Object item : data.getContent()) {
                        if (item instanceof X509Certificate certificate)
                            return certificate;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Отмечает атрибуты Id как ID и возвращает элемент с заданным Id (или null).
     */
    private static Element findById(Document doc, String id) {
        // Scans every element in the document. Each Id attribute without a namespace is registered
        // as an ID, so getElementById and the '#id' references can find it.
        NodeList elements = doc.getElementsByTagNameNS("*", "*");
        for (int i = 0; i < elements.getLength(); i++) {
            Element element = (Element) elements.item(i);
            if (element.hasAttributeNS(null, "Id"))
                element.setIdAttributeNS(null, "Id", true);
        }
        // Returns null when no element carries this Id.
        return doc.getElementById(id);
    }

    /**
     * Копия элемента в отдельном документе (через текст, чтобы объявления пространств имен были атрибутами).
     */
    private static Document copyOf(Node node) throws EdsException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // An identity Transformer writes the node out as XML bytes; parsing them back gives a
            // document that is independent of the source DOM.
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(node), new StreamResult(out));
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Namespace awareness is required: getLocalName and getElementsByTagNameNS depend on
            // it for the lookups used in signing and verification.
            dbf.setNamespaceAware(true);
            return dbf.newDocumentBuilder().parse(new ByteArrayInputStream(out.toByteArray()));
        } catch (Exception ex) {
            throw new EdsException("Ошибка разбора XML: " + ex.getMessage(), ex);
        }
    }
}
