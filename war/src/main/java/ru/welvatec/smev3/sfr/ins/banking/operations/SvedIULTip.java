package ru.welvatec.smev3.sfr.ins.banking.operations;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * <p>Java class for СведЮЛТип complex type.
 * </p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * </p>
 * <p>
 * <pre>
 * &lt;complexType name="СведЮЛТип">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}НаимОрг"/>
 *         &lt;element ref="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}ИННЮЛ"/>
 *         &lt;element ref="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}КПП"/>
 *         &lt;element ref="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}ОГРН" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "\u0421\u0432\u0435\u0434\u042E\u041B\u0422\u0438\u043F", propOrder = {
    "naimOrg",
    "inniul",
    "kpp",
    "ogrn"
})
public class SvedIULTip implements Serializable {

    // Kept at 1 so serialized instances stay readable after field edits.
    private final static long serialVersionUID = 1L;
    // propOrder fixes the order naimOrg, inniul, kpp, ogrn on output. Reordering that list changes
    // the element order and breaks the schema sequence.
    @XmlElement(name = "\u041D\u0430\u0438\u043C\u041E\u0440\u0433", required = true)
    protected String naimOrg;
    // required = true is not enforced on unmarshal without a schema. A missing element leaves this
    // field null.
    @XmlElement(name = "\u0418\u041D\u041D\u042E\u041B", required = true)
    protected String inniul;
    // Uses the same element name as kpp in SvedBankTip, so both classes bind the same element of
    // the namespace.
    @XmlElement(name = "\u041A\u041F\u041F", required = true)
    protected String kpp;
    // The only optional child here. A null value leaves it out of the output.
    @XmlElement(name = "\u041E\u0413\u0420\u041D")
    protected String ogrn;

    /**
     * Gets the value of the naimOrg property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getNaimOrg() {
        return naimOrg;
    }

    /**
     * Sets the value of the naimOrg property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setNaimOrg(String value) {
        this.naimOrg = value;
    }

    /**
     * Gets the value of the inniul property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getINNIUL() {
        return inniul;
    }

    /**
     * Sets the value of the inniul property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setINNIUL(String value) {
        this.inniul = value;
    }

    /**
     * Gets the value of the kpp property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getKPP() {
        return kpp;
    }

    /**
     * Sets the value of the kpp property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setKPP(String value) {
        this.kpp = value;
    }

    /**
     * Gets the value of the ogrn property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getOGRN() {
        return ogrn;
    }

    /**
     * Sets the value of the ogrn property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setOGRN(String value) {
        this.ogrn = value;
    }
}
