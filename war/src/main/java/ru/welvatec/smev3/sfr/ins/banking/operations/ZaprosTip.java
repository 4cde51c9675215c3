package ru.welvatec.smev3.sfr.ins.banking.operations;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * <p>Java class for ЗапросТип complex type.
 * </p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * </p>
 * <p>
 * <pre>
 * &lt;complexType name="ЗапросТип">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}СВСПРБННАЛИЧ" minOccurs="0"/>
 *         &lt;element ref="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}СВСПРОБОСТАТ" minOccurs="0"/>
 *         &lt;element ref="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}СВВЫПБНОСНО" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "\u0417\u0430\u043F\u0440\u043E\u0441\u0422\u0438\u043F", propOrder = {
    "svsprbnnalich",
    "svsprobostat",
    "svvypbnosno"
})
public class ZaprosTip implements Serializable {

    // Kept at 1 so serialized instances stay readable after field edits.
    private final static long serialVersionUID = 1L;
    // All three children are optional and independent. Nothing enforces exactly one, so an empty
    // request or several parts at once can both be built.
    @XmlElement(name = "\u0421\u0412\u0421\u041F\u0420\u0411\u041D\u041D\u0410\u041B\u0418\u0427")
    protected SVSPRBNNALICHTip svsprbnnalich;
    // propOrder fixes the output order of these parts when more than one is set.
    @XmlElement(name = "\u0421\u0412\u0421\u041F\u0420\u041E\u0411\u041E\u0421\u0422\u0410\u0422")
    protected SVSPROBOSTATTip svsprobostat;
    // A null value leaves this part out of the marshalled request entirely.
    @XmlElement(name = "\u0421\u0412\u0412\u042B\u041F\u0411\u041D\u041E\u0421\u041D\u041E")
    protected SVVYPBNOSNOTip svvypbnosno;

    /**
     * Gets the value of the svsprbnnalich property.
     *
     * @return
     *     possible object is
     *     {@link SVSPRBNNALICHTip }
     *
     */
    public SVSPRBNNALICHTip getSVSPRBNNALICH() {
        return svsprbnnalich;
    }

    /**
     * Sets the value of the svsprbnnalich property.
     *
     * @param value
     *     allowed object is
     *     {@link SVSPRBNNALICHTip }
     *
     */
    public void setSVSPRBNNALICH(SVSPRBNNALICHTip value) {
        this.svsprbnnalich = value;
    }

    /**
     * Gets the value of the svsprobostat property.
     *
     * @return
     *     possible object is
     *     {@link SVSPROBOSTATTip }
     *
     */
    public SVSPROBOSTATTip getSVSPROBOSTAT() {
        return svsprobostat;
    }

    /**
     * Sets the value of the svsprobostat property.
     *
     * @param value
     *     allowed object is
     *     {@link SVSPROBOSTATTip }
     *
     */
    public void setSVSPROBOSTAT(SVSPROBOSTATTip value) {
        this.svsprobostat = value;
    }

    /**
     * Gets the value of the svvypbnosno property.
     *
     * @return
     *     possible object is
     *     {@link SVVYPBNOSNOTip }
     *
     */
    public SVVYPBNOSNOTip getSVVYPBNOSNO() {
        return svvypbnosno;
    }

    /**
     * Sets the value of the svvypbnosno property.
     *
     * @param value
     *     allowed object is
     *     {@link SVVYPBNOSNOTip }
     *
     */
    public void setSVVYPBNOSNO(SVVYPBNOSNOTip value) {
        this.svvypbnosno = value;
    }
}
