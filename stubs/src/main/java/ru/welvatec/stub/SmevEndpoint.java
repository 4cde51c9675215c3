/*
 * STAND-IN (test double): part of the SMEV 3 stand-in, which replaces the government message
 * exchange server SMEV 3 on a development machine. These are its SOAP endpoints (POST /smev/1.1
 * and /smev/1.3) for the message-exchange schemes 1.1 and 1.3, with the queues that route messages
 * between the connector and the other side (played through the admin API, see SmevAdmin).
 */
package ru.welvatec.stub;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.XMLConstants;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * SMEV 3 operations: SendRequest, GetResponse, GetRequest, Ack, SendResponse. The scheme is told by
 * the namespace of the request element (types/1.1 or types/1.3) and must match the endpoint.
 * Messages wait in one queue, oldest first; a message handed out goes behind the other waiting
 * messages and is offered again and again until acknowledged, so an unacknowledged message does not
 * block the later ones. Replies are compact XML; the element with Id SIGNED_BY_SMEV is signed into
 * SMEVSignature.
 */
final class SmevEndpoint implements HttpHandler {

    static final String TYPES = "urn://x-artefacts-smev-gov-ru/services/message-exchange/types/";
    static final String BASIC = TYPES + "basic/";
    static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";

    private static final Logger LOGGER = Logger.getLogger(SmevEndpoint.class.getName());
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
    private static final Set<String> RESPONSE_CONTENT = Set.of("MessagePrimaryContent", "RequestRejected",
            "RequestStatus", "AsyncProcessingStatus");

    /** An attachment: inline (data) or by reference to a file store (ref, uuid, hash). */
    record Att(String name, String mime, byte[] data, boolean ref, String uuid, String hash) {
    }

    /** A message the connector sent (SendRequest or SendResponse). */
    record Sent(String kind, String scheme, String messageId, String to, String originalMessageId,
            String replyTo, String ns, String name, String content, List<Att> attachments,
            String callerSignature, String time) {
    }

    record Ack(String scheme, String messageId, String accepted, boolean found, String callerSignature,
            String time) {
    }

    /** A reply to queue: kind Content (content), Rejected, Status (code, text) or AsyncStatus (category, details). */
    record Reply(String kind, String code, String text, Element content, List<Att> attachments) {
    }

    /** A message waiting for GetResponse (response) or GetRequest; xml is its unsigned ResponseMessage/RequestMessage. */
    private record Queued(String scheme, boolean response, String messageId, String ns, String name, String xml) {
    }

    static final class Fault extends Exception {
        final String code;

        Fault(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Element builder for one scheme: prefix ns1 for types, ns2 for basic types. */
    private record B(String scheme, String t, String b) {
        B(String scheme) {
            this(scheme, TYPES + scheme, BASIC + scheme);
        }

        Element root(Node parent, String name) {
            Document d = parent instanceof Document doc ? doc : parent.getOwnerDocument();
            Element e = d.createElementNS(t, "ns1:" + name);
            e.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:ns1", t);
            e.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:ns2", b);
            parent.appendChild(e);
            return e;
        }

        Element t(Element parent, String name, String text) {
            return add(parent, t, "ns1:" + name, text);
        }

        Element b(Element parent, String name, String text) {
            return add(parent, b, "ns2:" + name, text);
        }

        private static Element add(Element parent, String ns, String qname, String text) {
            Element e = parent.getOwnerDocument().createElementNS(ns, qname);
            if (text != null) {
                e.setTextContent(text);
            }
            parent.appendChild(e);
            return e;
        }
    }

    private final SmevSigner signer;
    private final Path ftpRoot;
    private final List<Sent> sent = new ArrayList<>();
    private final List<Ack> acks = new ArrayList<>();
    private final List<Queued> queue = new ArrayList<>();
    /** Trouble on demand set through the admin API: null, "fault" or "hang". */
    volatile String trouble;
    /** ReplyTo handed out with an incoming request -> that request's MessageID. */
    private final Map<String, String> replyTos = new HashMap<>();

    SmevEndpoint(SmevSigner signer, Path ftpRoot) {
        this.signer = signer;
        this.ftpRoot = ftpRoot;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String answer;
            int status = 200;
            try {
                if (!"POST".equals(ex.getRequestMethod())) {
                    throw new Fault("Client", "POST a SOAP 1.1 message");
                }
                while ("hang".equals(trouble)) {
                    Thread.sleep(200);
                }
                if ("fault".equals(trouble)) {
                    throw new Fault("Server", "SMEV is out of order (stand-in trouble on demand)");
                }
                answer = process(ex.getRequestURI().getPath(), ex.getRequestBody().readAllBytes());
            } catch (Fault f) {
                status = 500;
                answer = fault(f.code, f.getMessage());
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "SMEV stand-in failed", e);
                status = 500;
                answer = fault("Server", String.valueOf(e));
            }
            SmevStub.send(ex, status, "text/xml; charset=utf-8", answer);
        }
    }

    private synchronized String process(String path, byte[] data) throws Exception {
        Document req;
        try {
            req = Xml.parse(data);
        } catch (Exception e) {
            throw new Fault("Client", "Malformed XML: " + e.getMessage());
        }
        Element env = req.getDocumentElement();
        if (!"Envelope".equals(env.getLocalName()) || !SOAP.equals(env.getNamespaceURI())) {
            throw new Fault("VersionMismatch", "A SOAP 1.1 Envelope is expected");
        }
        Element op = Xml.child(Xml.child(env, "Body"), null);
        if (op == null) {
            throw new Fault("Client", "Empty SOAP Body");
        }
        String ns = String.valueOf(op.getNamespaceURI());
        String scheme = switch (ns) {
            case TYPES + "1.1" -> "1.1";
            case TYPES + "1.3" -> "1.3";
            default -> throw new Fault("Client", "Unknown namespace " + ns);
        };
        if (!path.equals("/smev/" + scheme)) {
            throw new Fault("Client", "A scheme " + scheme + " message goes to /smev/" + scheme + ", not to " + path);
        }
        B b = new B(scheme);
        Document out = Xml.newDoc();
        Element body = envelope(out);
        try {
            switch (op.getLocalName()) {
                case "SendRequestRequest" -> sendRequest(op, b, body);
                case "GetResponseRequest" -> get(op, b, body, true);
                case "GetRequestRequest" -> get(op, b, body, false);
                case "AckRequest" -> ack(op, b, body);
                case "SendResponseRequest" -> sendResponse(op, b, body);
                default -> throw new Fault("Client", "Unknown operation " + op.getLocalName());
            }
        } catch (IllegalArgumentException e) {
            throw new Fault("Client", "Malformed message: " + e.getMessage());
        }
        return signed(out);
    }

    private void sendRequest(Element op, B b, Element body) throws Fault {
        Element data = need(op, "SenderProvidedRequestData");
        String id = need(data, "MessageID").getTextContent().trim();
        Element content = Xml.child(need(data, "MessagePrimaryContent"), null);
        if (content == null) {
            throw new Fault("Client", "MessagePrimaryContent is empty");
        }
        unique(id);
        accept(b, body, new Sent("SendRequest", b.scheme(), id, null, null, "stub-" + UUID.randomUUID(),
                content.getNamespaceURI(), content.getLocalName(), Xml.write(content), attachments(op, data),
                signer.verify(Xml.child(op, "CallerInformationSystemSignature")), now()), "REQUEST");
    }

    private void sendResponse(Element op, B b, Element body) throws Exception {
        Element data = need(op, "SenderProvidedResponseData");
        String id = need(data, "MessageID").getTextContent().trim();
        String to = Xml.text(data, "To");
        String original = to == null ? null : replyTos.get(to);
        if (original == null) {
            throw new Fault("Client", "To '" + to + "' names no request delivered by SMEV");
        }
        Element content = null;
        for (Element c : Xml.children(data, null)) {
            if (RESPONSE_CONTENT.contains(c.getLocalName())) {
                content = "MessagePrimaryContent".equals(c.getLocalName()) ? Xml.child(c, null) : c;
                break;
            }
        }
        if (content == null) {
            throw new Fault("Client", "SenderProvidedResponseData holds no content, rejection or status");
        }
        unique(id);
        accept(b, body, new Sent("SendResponse", b.scheme(), id, to, original, null, content.getNamespaceURI(),
                content.getLocalName(), Xml.write(content), attachments(op, data),
                signer.verify(Xml.child(op, "CallerInformationSystemSignature")), now()), "RESPONSE");
        queueResponse(b, id, to, new Reply("AsyncStatus", "responseIsAcceptedBySmev",
                "Ответ принят СМЭВ", null, List.of()), content.getNamespaceURI(), content.getLocalName(), new HashMap<>());
    }

    /** Records a message the connector sent and answers (kind + "Response") with its metadata, signed by SMEV. */
    private void accept(B b, Element body, Sent s, String type) {
        sent.add(s);
        Element res = b.root(body, s.kind() + "Response");
        metadata(b, res, s.messageId(), type, s.time()).setAttribute("Id", "SIGNED_BY_SMEV");
        b.t(res, "SMEVSignature", null);
    }

    private void get(Element op, B b, Element body, boolean response) throws Exception {
        Element sel = Xml.child(op, "MessageTypeSelector");
        String ns = Xml.text(sel, "NamespaceURI");
        String name = Xml.text(sel, "RootElementLocalName");
        Element res = b.root(body, response ? "GetResponseResponse" : "GetRequestResponse");
        for (Queued q : queue) {
            if (q.response() == response && q.scheme().equals(b.scheme())
                    && (ns == null || ns.equals(q.ns())) && (name == null || name.equals(q.name()))) {
                res.appendChild(body.getOwnerDocument().importNode(Xml.parse(q.xml()).getDocumentElement(), true));
                queue.remove(q);
                queue.add(q); // handed out: waits behind the others for its Ack
                return;
            }
        }
    }

    private void ack(Element op, B b, Element body) throws Fault {
        Element target = need(op, "AckTargetMessage");
        String id = target.getTextContent().trim();
        boolean found = queue.removeIf(q -> q.messageId().equals(id));
        acks.add(new Ack(b.scheme(), id, Xml.attr(target, "accepted"), found,
                signer.verify(Xml.child(op, "CallerInformationSystemSignature")), now()));
        if (!found) {
            throw new Fault("Client", "TargetMessageIsNotFound: no message " + id + " waits for Ack");
        }
        b.root(body, "AckResponse");
    }

    /**
     * Queues for GetResponse a reply to a message the connector sent.
     *
     * @param scheme 1.1 or 1.3; null takes the scheme of the sent message
     * @param uuids  filled with attachment name -> FTP folder of the attachments stored by reference
     * @return the reply's MessageID
     */
    synchronized String queueReply(String sentId, String scheme, Reply reply, Map<String, String> uuids)
            throws Exception {
        Sent s = sent.stream().filter(m -> m.messageId().equals(sentId)).findFirst().orElse(null);
        if (s == null && scheme == null) {
            throw new java.util.NoSuchElementException("The connector sent no message " + sentId
                    + " (give a scheme to reply anyway)");
        }
        B b = new B(checkScheme(scheme != null ? scheme : s.scheme()));
        String to = s == null ? "stub-" + UUID.randomUUID() : s.replyTo() != null ? s.replyTo() : s.to();
        Element c = reply.content();
        return queueResponse(b, sentId, to, reply, c != null ? c.getNamespaceURI() : s == null ? null : s.ns(),
                c != null ? c.getLocalName() : s == null ? null : s.name(), uuids);
    }

    private String queueResponse(B b, String originalId, String to, Reply r, String ns, String name,
            Map<String, String> uuids) throws Exception {
        String id = UUID.randomUUID().toString();
        Document d = Xml.newDoc();
        Element msg = b.root(d, "ResponseMessage");
        Element resp = b.t(msg, "Response", null);
        resp.setAttribute("Id", "SIGNED_BY_SMEV");
        b.t(resp, "OriginalMessageId", originalId);
        Element data = b.t(resp, "SenderProvidedResponseData", null);
        data.setAttribute("Id", "SIGNED_BY_CONSUMER");
        b.t(data, "MessageID", id);
        b.t(data, "To", to);
        switch (r.kind()) {
            case "Content" -> b.b(data, "MessagePrimaryContent", null).appendChild(d.importNode(r.content(), true));
            case "Rejected" -> {
                Element e = b.t(data, "RequestRejected", null);
                b.t(e, "RejectionReasonCode", r.code());
                b.t(e, "RejectionReasonDescription", r.text());
            }
            case "Status" -> {
                Element e = b.t(data, "RequestStatus", null);
                b.t(e, "StatusCode", r.code());
                b.t(e, "StatusDescription", r.text());
            }
            case "AsyncStatus" -> {
                Element e = b.b(data, "AsyncProcessingStatus", null);
                b.b(e, "OriginalMessageId", originalId);
                b.b(e, "StatusCategory", r.code());
                b.b(e, "StatusDetails", r.text());
            }
            default -> throw new IllegalArgumentException("Unknown reply kind " + r.kind());
        }
        metadata(b, resp, id, "RESPONSE", now());
        attach(b, data, resp, msg, r.attachments(), uuids);
        b.t(msg, "SMEVSignature", null);
        queue.add(new Queued(b.scheme(), true, id, ns, name, Xml.write(d)));
        return id;
    }

    /**
     * Queues for GetRequest an incoming request for the connector.
     *
     * @param replyTo null makes a new one
     * @return MessageID and ReplyTo of the request
     */
    synchronized String[] queueRequest(String scheme, String replyTo, Element content, List<Att> atts,
            Map<String, String> uuids) throws Exception {
        B b = new B(checkScheme(scheme));
        String id = UUID.randomUUID().toString();
        String rt = replyTo != null ? replyTo : "stub-" + UUID.randomUUID();
        Document d = Xml.newDoc();
        Element msg = b.root(d, "RequestMessage");
        Element req = b.t(msg, "Request", null);
        req.setAttribute("Id", "SIGNED_BY_SMEV");
        Element data = b.t(req, "SenderProvidedRequestData", null);
        data.setAttribute("Id", "SIGNED_BY_CONSUMER");
        b.t(data, "MessageID", id);
        b.b(data, "MessagePrimaryContent", null).appendChild(d.importNode(content, true));
        metadata(b, req, id, "REQUEST", now());
        attach(b, data, req, msg, atts, uuids);
        b.t(req, "ReplyTo", rt);
        b.t(msg, "SMEVSignature", null);
        replyTos.put(rt, id);
        queue.add(new Queued(b.scheme(), false, id, content.getNamespaceURI(), content.getLocalName(), Xml.write(d)));
        return new String[] {id, rt};
    }

    synchronized List<Sent> sent() {
        return List.copyOf(sent);
    }

    synchronized List<Ack> acks() {
        return List.copyOf(acks);
    }

    /**
     * Adds the attachments: headers into data, inline contents into msg (AttachmentContentList),
     * files by reference into the FTP store under a folder named by a new uuid (FSAttachmentsList
     * into holder).
     */
    private void attach(B b, Element data, Element holder, Element msg, List<Att> atts, Map<String, String> uuids)
            throws Exception {
        Element headers = null;
        Element refs = null;
        Element fsList = null;
        Element contents = null;
        for (Att a : atts) {
            if (a.ref()) {
                String uuid = UUID.randomUUID().toString();
                Path dir = Files.createDirectories(ftpRoot.resolve(uuid));
                Files.write(dir.resolve(a.name()), a.data());
                uuids.put(a.name(), uuid);
                refs = refs != null ? refs : b.b(data, "RefAttachmentHeaderList", null);
                Element h = b.b(refs, "RefAttachmentHeader", null);
                b.b(h, "uuid", uuid);
                b.b(h, "Hash", Base64.getEncoder().encodeToString(
                        MessageDigest.getInstance("SHA-256").digest(a.data())));
                b.b(h, "MimeType", a.mime());
                fsList = fsList != null ? fsList : b.t(holder, "FSAttachmentsList", null);
                Element fs = b.t(fsList, "FSAttachment", null);
                b.b(fs, "uuid", uuid);
                b.b(fs, "UserName", "smev");
                b.b(fs, "Password", "smev");
                b.b(fs, "FileName", a.name());
            } else {
                if (headers == null) {
                    headers = b.b(data, "AttachmentHeaderList", null);
                    if (refs != null) {
                        data.insertBefore(headers, refs);
                    }
                }
                Element h = b.b(headers, "AttachmentHeader", null);
                b.b(h, "contentId", a.name());
                b.b(h, "MimeType", a.mime());
                contents = contents != null ? contents : b.b(msg, "AttachmentContentList", null);
                Element c = b.b(contents, "AttachmentContent", null);
                b.b(c, "Id", a.name());
                b.b(c, "Content", Base64.getEncoder().encodeToString(a.data()));
            }
        }
    }

    /** Reads the connector's attachments: inline ones (header + content by Id) and references. */
    private static List<Att> attachments(Element msg, Element data) {
        Map<String, Element> contents = new HashMap<>();
        for (Element c : Xml.children(Xml.child(msg, "AttachmentContentList"), "AttachmentContent")) {
            contents.put(c.hasAttribute("Id") ? c.getAttribute("Id") : Xml.text(c, "Id"), c);
        }
        List<Att> res = new ArrayList<>();
        for (Element h : Xml.children(Xml.child(data, "AttachmentHeaderList"), "AttachmentHeader")) {
            String cid = Xml.text(h, "contentId");
            Element c = contents.get(cid);
            String b64 = c == null ? null : Xml.text(c, "Content");
            res.add(new Att(cid, Xml.text(h, "MimeType"),
                    b64 == null ? new byte[0] : Base64.getMimeDecoder().decode(b64), false, null, null));
        }
        for (Element h : Xml.children(Xml.child(data, "RefAttachmentHeaderList"), "RefAttachmentHeader")) {
            res.add(new Att(null, Xml.text(h, "MimeType"), null, true, Xml.text(h, "uuid"), Xml.text(h, "Hash")));
        }
        return res;
    }

    private static Element metadata(B b, Element parent, String id, String type, String sentAt) {
        Element m = b.t(parent, "MessageMetadata", null);
        b.t(m, "MessageId", id);
        b.t(m, "MessageType", type);
        Element s = b.t(m, "Sender", null);
        b.t(s, "Mnemonic", "STUB");
        b.t(s, "HumanReadableName", "SMEV 3 stand-in");
        b.t(m, "SendingTimestamp", sentAt);
        return m;
    }

    /** Writes the answer, signing its element with Id SIGNED_BY_SMEV (if any) into SMEVSignature. */
    private String signed(Document out) throws Exception {
        String xml = Xml.write(out);
        Document d = Xml.parse(xml);
        Element target = Xml.find(d.getDocumentElement(), e -> "SIGNED_BY_SMEV".equals(e.getAttribute("Id")));
        if (target == null) {
            return xml;
        }
        signer.sign(target, Xml.find(d.getDocumentElement(), e -> "SMEVSignature".equals(e.getLocalName())));
        return Xml.write(d);
    }

    private static Element envelope(Document d) {
        Element env = d.createElementNS(SOAP, "soap:Envelope");
        env.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:soap", SOAP);
        d.appendChild(env);
        return (Element) env.appendChild(d.createElementNS(SOAP, "soap:Body"));
    }

    private static String fault(String code, String text) {
        Document d = Xml.newDoc();
        Element f = (Element) envelope(d).appendChild(d.createElementNS(SOAP, "soap:Fault"));
        f.appendChild(d.createElementNS(null, "faultcode")).setTextContent("soap:" + code);
        f.appendChild(d.createElementNS(null, "faultstring")).setTextContent(text);
        return Xml.write(d);
    }

    private static Element need(Element parent, String name) throws Fault {
        Element e = Xml.child(parent, name);
        if (e == null) {
            throw new Fault("Client", parent.getLocalName() + " has no " + name);
        }
        return e;
    }

    private void unique(String id) throws Fault {
        if (sent.stream().anyMatch(m -> m.messageId().equals(id))) {
            throw new Fault("Client", "MessageID " + id + " was already used");
        }
    }

    private static String checkScheme(String scheme) {
        if (!"1.1".equals(scheme) && !"1.3".equals(scheme)) {
            throw new IllegalArgumentException("scheme must be 1.1 or 1.3, not " + scheme);
        }
        return scheme;
    }

    static String now() {
        return OffsetDateTime.now().truncatedTo(ChronoUnit.MILLIS).format(TIME);
    }
}
