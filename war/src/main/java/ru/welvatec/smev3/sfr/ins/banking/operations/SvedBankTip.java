package ru.welvatec.smev3.sfr.ins.banking.operations;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * <p>Java class for СведБанкТип complex type.
 * </p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * </p>
 * <p>
 * <pre>
 * &lt;complexType name="СведБанкТип">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}БИК"/>
 *         &lt;element ref="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}НаимБанк"/>
 *         &lt;element ref="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}ИННЮЛБанк"/>
 *         &lt;element ref="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}КПП"/>
 *         &lt;element ref="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}АдресБанк" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "\u0421\u0432\u0435\u0434\u0411\u0430\u043D\u043A\u0422\u0438\u043F", propOrder = {
    "bik",
    "naimBank",
    "inniulBank",
    "kpp",
    "adresBank"
})
public class SvedBankTip implements Serializable {

    // Fixed at 1, so instances serialized earlier still deserialize after fields are added or
    // removed. Change it only when old serialized data should stop loading.
    private final static long serialVersionUID = 1L;
    // FIELD access binds these fields directly, so each propOrder entry must equal a field name.
    // Renaming a field without updating propOrder makes JAXBContext creation fail.
    @XmlElement(name = "\u0411\u0418\u041A", required = true)
    protected String bik;
    @XmlElement(name = "\u041D\u0430\u0438\u043C\u0411\u0430\u043D\u043A", required = true)
    protected String naimBank;
    @XmlElement(name = "\u0418\u041D\u041D\u042E\u041B\u0411\u0430\u043D\u043A", required = true)
    protected String inniulBank;
    // required = true shapes the schema only. Without schema validation, a missing element
    // unmarshals to null, so callers still have to check the getters for null.
    @XmlElement(name = "\u041A\u041F\u041F", required = true)
    protected String kpp;
    // The only optional child of this type. A null value leaves the element out of the marshalled
    // XML.
    @XmlElement(name = "\u0410\u0434\u0440\u0435\u0441\u0411\u0430\u043D\u043A")
    protected String adresBank;

    /**
     * Gets the value of the bik property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getBIK() {
        // Returns null when the element was absent on unmarshal or was never set.
        return bik;
    }

    /**
     * Sets the value of the bik property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setBIK(String value) {
        this.bik = value;
    }

    /**
     * Gets the value of the naimBank property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getNaimBank() {
        return naimBank;
    }

    /**
     * Sets the value of the naimBank property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setNaimBank(String value) {
        this.naimBank = value;
    }

    /**
     * Gets the value of the inniulBank property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getINNIULBank() {
        return inniulBank;
    }

    /**
     * Sets the value of the inniulBank property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setINNIULBank(String value) {
        this.inniulBank = value;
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
     * Gets the value of the adresBank property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getAdresBank() {
        return adresBank;
    }

    /**
     * Sets the value of the adresBank property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setAdresBank(String value) {
        this.adresBank = value;
    }
}
