/*
 * Unit tests of SmevServiceHelper.generateUUID: it must give a version 1 UUID of variant 2, with a
 * timestamp inside the test's run time and no repeats over 100000 calls. They also test
 * contentResponse in SmevServiceHelper11 and SmevServiceHelper13, which must turn a marshalled
 * SendResponseResponse of its own scheme back into an object of that class.
 */
package ru.welvatec.smev;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.xml.bind.JAXBContext;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class SmevServiceHelperTest {

    /**
     * 100-ns intervals between 1582-10-15 and 1970-01-01.
     */
    private static final long UUID_EPOCH_OFFSET = 0x01B21DD213814000L;

    @Test
    void generateUUIDIsTimeBasedVersion1() {
        long before = System.currentTimeMillis();
        UUID uuid = UUID.fromString(SmevServiceHelper.generateUUID());
        assertEquals(1, uuid.version());
        assertEquals(2, uuid.variant());
        // timestamp counts 100-ns units. Subtracting the offset and dividing by 10000 gives Unix
        // milliseconds; for example, 10000 units past the offset is 1 ms.
        long millis = (uuid.timestamp() - UUID_EPOCH_OFFSET) / 10000L;
        // The upper bound allows a second of slack after the call, while the lower bound is the
        // time taken just before it.
        assertTrue(millis >= before && millis <= System.currentTimeMillis() + 1000, "timestamp " + millis);
    }

    @Test
    void generateUUIDIsUnique() {
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < 100_000; i++) {
            // add returns false for a duplicate, so the test fails at the first repeated value.
            assertTrue(ids.add(SmevServiceHelper.generateUUID()));
        }
    }

    @Test
    void contentResponseParsesSendResponseAnswerOfBothSchemes() throws Exception {
        // Each scheme is passed its own SendResponseResponse class together with SENDRESPONSE, and
        // only the package of the class changes.
        Object parsed11 = SmevServiceHelper11.contentResponse(marshal(new ru.gosuslugi.smev3.ver_1_1.SendResponseResponse()),
                new Class[]{ru.gosuslugi.smev3.ver_1_1.SendResponseResponse.class}, SmevRequestType.SENDRESPONSE);
        assertInstanceOf(ru.gosuslugi.smev3.ver_1_1.SendResponseResponse.class, parsed11);
        Object parsed13 = SmevServiceHelper13.contentResponse(marshal(new ru.gosuslugi.smev3.ver_1_3.SendResponseResponse()),
                new Class[]{ru.gosuslugi.smev3.ver_1_3.SendResponseResponse.class}, SmevRequestType.SENDRESPONSE);
        assertInstanceOf(ru.gosuslugi.smev3.ver_1_3.SendResponseResponse.class, parsed13);
    }

    /**
     * Builds the namespace-aware DOM Document that contentResponse takes. The JAXB context comes
     * from the value's own class, so either scheme's type can be marshalled.
     */
    private static Document marshal(Object value) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().newDocument();
        JAXBContext.newInstance(value.getClass()).createMarshaller().marshal(value, doc);
        return doc;
    }
}
