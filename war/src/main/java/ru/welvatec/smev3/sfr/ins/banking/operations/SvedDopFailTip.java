package ru.welvatec.smev3.sfr.ins.banking.operations;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for СведДопФайлТип complex type.
 * </p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * </p>
 * <p>
 * <pre>
 * &lt;complexType name="СведДопФайлТип">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}ИдДопФ"/>
 *         &lt;element ref="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}Attachment"/>
 *       &lt;/sequence>
 *       &lt;attribute ref="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}КолДопФ use="required""/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "\u0421\u0432\u0435\u0434\u0414\u043E\u043F\u0424\u0430\u0439\u043B\u0422\u0438\u043F", propOrder = {
    "idDopF",
    "attachment"
})
public class SvedDopFailTip implements Serializable {

    // Kept at 1 so serialized instances survive field changes. Bump it only to break old data on
    // purpose.
    private final static long serialVersionUID = 1L;
    // Each list entry is written as one repeated element, in list order. The schema fragment shows
    // a single element, but nothing here limits the list size or rejects duplicates.
    @XmlElement(name = "\u0418\u0434\u0414\u043E\u043F\u0424", required = true)
    protected List<String> idDopF;
    @XmlElement(name = "Attachment", required = true)
    protected String attachment;
    // A primitive int, so an absent attribute unmarshals as 0 and the value is always written on
    // marshal. Nothing ties it to the size of idDopF; callers keep the two consistent.
    @XmlAttribute(name = "\u041A\u043E\u043B\u0414\u043E\u043F\u0424", required = true)
    protected int kolDopF;

    /**
     * Gets the value of the idDopF property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the idDopF property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * </p>
     * <pre>
     *    getIdDopF().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     *
     *
     */
    public List<String> getIdDopF() {
        // Lazy creation means the getter never returns null. With no setter, callers fill or clear
        // the list through the returned reference.
        if (idDopF == null) {
            idDopF = new ArrayList<String>();
        }
        return this.idDopF;
    }

    /**
     * Gets the value of the attachment property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getAttachment() {
        return attachment;
    }

    /**
     * Sets the value of the attachment property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setAttachment(String value) {
        this.attachment = value;
    }

    /**
     * Gets the value of the kolDopF property.
     *
     */
    public int getKolDopF() {
        return kolDopF;
    }

    /**
     * Sets the value of the kolDopF property.
     *
     */
    public void setKolDopF(int value) {
        this.kolDopF = value;
    }
}
