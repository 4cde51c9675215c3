/*
 * Checks that a JAXB unmarshaller built from the package's ObjectFactory turns a fixed XML example
 * into a PbFNSForeignAccountsRequest carrying every value from that XML. The single test parses
 * the string constant, casts the result, then compares the root attribute and each nested getter
 * against the literal text in the example.
 */
package ru.welvatec.smev3.fns.abonent;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.xml.bind.JAXBContext;

import java.io.StringReader;
import java.text.SimpleDateFormat;

import org.junit.jupiter.api.Test;

import ellelin.fns.artefacts.x.root._314_07._4_0.ELLELINRequest;

/**
 * The first example request of FnsForeignAccountsRest unmarshals with all its data.
 */
class PbFNSForeignAccountsRequestTest {

    /**
     * The root element's default namespace must match the one ObjectFactory maps, while the nested
     * element uses its own prefixed namespace. The &quot; entities decode to plain double quotes,
     * which the organisation-name assertion expects.
     */
    private static final String EXAMPLE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
            "<PbFNSForeignAccountsRequest xmlns=\"urn:welvatec-ru:abonent:fns.v1.0\" idAbonent=\"omega\">\n" +
            "  <tns:ELLELINRequest НомЗапр=\"25132\" ИННКО=\"7725114488\" БИК=\"044525111\" ДатаЗапр=\"2024-08-01T00:00:00\" ИдЗапроса=\"00000000-0000-0000-0000-000000000001\" xmlns:tns=\"urn://x-artefacts-fns-ellelin/root/314-07/4.0.0\">\n" +
            "    <tns:СвЮЛ ОГРН=\"1085032323529\" ИННЮЛ=\"5032198458\" НаимОрг=\"ОБЩЕСТВО С ОГРАНИЧЕННОЙ ОТВЕТСТВЕННОСТЬЮ &quot;ГОРИЗОНТ&quot;\"/>\n" +
            "    <tns:СвБанкИно ПрОрг=\"1\" ОКСМ=\"196\" НаимБанкИно=\"BANK OF CYPRUS PUBLIC COMPANY LTD\"/>\n" +
            "    <tns:СвСчетИно ДатаОткр=\"2024-03-01\" НомСчет=\"CY58002006550000000103889400\"/>\n" +
            "  </tns:ELLELINRequest>\n" +
            "</PbFNSForeignAccountsRequest>";

    @Test
    void exampleRequestUnmarshals() throws Exception {
        // The cast assumes the root resolves directly to PbFNSForeignAccountsRequest rather than a
        // JAXBElement wrapper; otherwise it throws ClassCastException.
        PbFNSForeignAccountsRequest request = (PbFNSForeignAccountsRequest) JAXBContext
                .newInstance(ObjectFactory.class).createUnmarshaller().unmarshal(new StringReader(EXAMPLE));

        assertEquals("omega", request.getIdAbonent());
        ELLELINRequest ellelin = request.getELLELINRequest();
        assertEquals("25132", ellelin.getНомЗапр());
        assertEquals("7725114488", ellelin.getИННКО());
        assertEquals("044525111", ellelin.getБИК());
        // The getter yields a Date, so it is formatted back with the attribute's own pattern to
        // compare text rather than rely on Date.toString.
        assertEquals("2024-08-01T00:00:00", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(ellelin.getДатаЗапр()));
        assertEquals("1085032323529", ellelin.getСвЮЛ().getОГРН());
        assertEquals("5032198458", ellelin.getСвЮЛ().getИННЮЛ());
        assertEquals("ОБЩЕСТВО С ОГРАНИЧЕННОЙ ОТВЕТСТВЕННОСТЬЮ \"ГОРИЗОНТ\"", ellelin.getСвЮЛ().getНаимОрг());
        assertEquals("1", ellelin.getСвБанкИно().getПрОрг());
        assertEquals("196", ellelin.getСвБанкИно().getОКСМ());
        assertEquals("BANK OF CYPRUS PUBLIC COMPANY LTD", ellelin.getСвБанкИно().getНаимБанкИно());
        // The account date has no time part, so a date-only pattern reproduces the attribute.
        assertEquals("2024-03-01", new SimpleDateFormat("yyyy-MM-dd").format(ellelin.getСвСчетИно().getДатаОткр()));
        assertEquals("CY58002006550000000103889400", ellelin.getСвСчетИно().getНомСчет());
    }
}
