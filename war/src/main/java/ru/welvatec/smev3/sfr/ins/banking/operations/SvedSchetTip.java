package ru.welvatec.smev3.sfr.ins.banking.operations;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Date;

import ru.welvatec.smev.XMLDateAdaptorImpl;

/**
 * <p>Java class for СведСчетТип complex type.
 * </p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * </p>
 * <p>
 * <pre>
 * &lt;complexType name="СведСчетТип">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}НомерСчета"/>
 *         &lt;element ref="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}ДатаОткр"/>
 *         &lt;element ref="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}ДатаЗакр" minOccurs="0"/>
 *         &lt;element ref="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}ВидСчет"/>
 *         &lt;element ref="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}ВалСчет"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "\u0421\u0432\u0435\u0434\u0421\u0447\u0435\u0442\u0422\u0438\u043F", propOrder = {
    "nomerScheta",
    "dataOtkr",
    "dataZakr",
    "vidSchet",
    "valSchet"
})
public class SvedSchetTip implements Serializable {

    // Kept at 1 so serialized instances stay readable after field edits.
    private final static long serialVersionUID = 1L;
    // propOrder writes nomerScheta, dataOtkr, dataZakr, vidSchet, valSchet in that order. A field
    // rename must be mirrored there, or JAXBContext creation fails.
    @XmlElement(name = "\u041D\u043E\u043C\u0435\u0440\u0421\u0447\u0435\u0442\u0430", required = true)
    protected String nomerScheta;
    // type = String.class makes String the XML-side type of XMLDateAdaptorImpl, so that adapter
    // alone sets the date text format. @XmlSchemaType only affects schema generation.
    @XmlElement(name = "\u0414\u0430\u0442\u0430\u041E\u0442\u043A\u0440", required = true, type = String.class)
    @XmlJavaTypeAdapter(XMLDateAdaptorImpl.class)
    @XmlSchemaType(name = "date")
    protected Date dataOtkr;
    // Optional, unlike dataOtkr. A null value omits the element. Nothing here checks that it falls
    // after dataOtkr.
    @XmlElement(name = "\u0414\u0430\u0442\u0430\u0417\u0430\u043A\u0440", type = String.class)
    @XmlJavaTypeAdapter(XMLDateAdaptorImpl.class)
    @XmlSchemaType(name = "date")
    protected Date dataZakr;
    // nonNegativeInteger is not checked in Java. The setter takes any BigInteger, negatives
    // included, and only schema validation would reject one.
    @XmlElement(name = "\u0412\u0438\u0434\u0421\u0447\u0435\u0442", required = true)
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger vidSchet;
    // Same rule as vidSchet: the sign is checked only by schema validation, never by this class.
    @XmlElement(name = "\u0412\u0430\u043B\u0421\u0447\u0435\u0442", required = true)
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger valSchet;

    /**
     * Gets the value of the nomerScheta property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getNomerScheta() {
        return nomerScheta;
    }

    /**
     * Sets the value of the nomerScheta property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setNomerScheta(String value) {
        this.nomerScheta = value;
    }

    /**
     * Gets the value of the dataOtkr property.
     *
     * @return
     *     possible object is
     *     {@link Date }
     *
     */
    public Date getDataOtkr() {
        // Returns the stored Date itself, not a copy, so changing it changes this object.
        return dataOtkr;
    }

    /**
     * Sets the value of the dataOtkr property.
     *
     * @param value
     *     allowed object is
     *     {@link Date }
     *
     */
    public void setDataOtkr(Date value) {
        // Stores the caller's Date reference. Later changes the caller makes to it show up here.
        this.dataOtkr = value;
    }

    /**
     * Gets the value of the dataZakr property.
     *
     * @return
     *     possible object is
     *     {@link Date }
     *
     */
    public Date getDataZakr() {
        return dataZakr;
    }

    /**
     * Sets the value of the dataZakr property.
     *
     * @param value
     *     allowed object is
     *     {@link Date }
     *
     */
    public void setDataZakr(Date value) {
        this.dataZakr = value;
    }

    /**
     * Gets the value of the vidSchet property.
     *
     * @return
     *     possible object is
     *     {@link BigInteger }
     *
     */
    public BigInteger getVidSchet() {
        return vidSchet;
    }

    /**
     * Sets the value of the vidSchet property.
     *
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *
     */
    public void setVidSchet(BigInteger value) {
        this.vidSchet = value;
    }

    /**
     * Gets the value of the valSchet property.
     *
     * @return
     *     possible object is
     *     {@link BigInteger }
     *
     */
    public BigInteger getValSchet() {
        return valSchet;
    }

    /**
     * Sets the value of the valSchet property.
     *
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *
     */
    public void setValSchet(BigInteger value) {
        this.valSchet = value;
    }
}
