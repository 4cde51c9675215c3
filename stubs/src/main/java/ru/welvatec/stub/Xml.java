/*
 * STAND-IN (test double): part of the SMEV 3 stand-in, which replaces the government message
 * exchange server SMEV 3 (and its FTP/S3 file stores) on a development machine.
 * Small DOM helpers of the stand-in: parsing, compact writing, child lookup.
 */
package ru.welvatec.stub;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * DOM helpers. Elements are looked up by local name whatever their namespace.
 */
final class Xml {

    private Xml() {
    }

    static Document newDoc() {
        try {
            return factory().newDocumentBuilder().newDocument();
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    static Document parse(byte[] data) throws Exception {
        return factory().newDocumentBuilder().parse(new ByteArrayInputStream(data));
    }

    static Document parse(String xml) throws Exception {
        return parse(xml.getBytes(StandardCharsets.UTF_8));
    }

    private static DocumentBuilderFactory factory() {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        try {
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
        return dbf;
    }

    /** Writes the node as compact XML (no declaration, no indentation). */
    static String write(Node node) {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            t.setOutputProperty(OutputKeys.INDENT, "no");
            t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            StringWriter w = new StringWriter();
            t.transform(new DOMSource(node), new StreamResult(w));
            return w.toString();
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Removes the whitespace-only text nodes below the node (pretty-printing of given XML). */
    static void strip(Node node) {
        Node c = node.getFirstChild();
        while (c != null) {
            Node next = c.getNextSibling();
            if (c.getNodeType() == Node.TEXT_NODE && c.getNodeValue().isBlank()) {
                node.removeChild(c);
            } else if (c.getNodeType() == Node.ELEMENT_NODE) {
                strip(c);
            }
            c = next;
        }
    }

    static List<Element> children(Element parent, String localName) {
        List<Element> res = new ArrayList<>();
        if (parent == null) {
            return res;
        }
        for (Node c = parent.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof Element e && (localName == null || localName.equals(e.getLocalName()))) {
                res.add(e);
            }
        }
        return res;
    }

    static Element child(Element parent, String localName) {
        List<Element> l = children(parent, localName);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Trimmed text of the first child with this local name, or null. */
    static String text(Element parent, String localName) {
        Element e = child(parent, localName);
        return e == null ? null : e.getTextContent().trim();
    }

    /** Finds the first element below (or at) the node, in document order, that matches. */
    static Element find(Element root, Predicate<Element> match) {
        if (match.test(root)) {
            return root;
        }
        for (Element c : children(root, null)) {
            Element found = find(c, match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String attr(Element e, String name) {
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }
}
