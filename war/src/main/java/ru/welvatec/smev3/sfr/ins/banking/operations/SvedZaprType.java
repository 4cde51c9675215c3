package ru.welvatec.smev3.sfr.ins.banking.operations;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.Date;

import ru.welvatec.smev.XMLDateAdaptorImpl;

/**
 * <p>Java class for СведЗапрType complex type.
 * </p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * </p>
 * <p>
 * <pre>
 * &lt;complexType name="СведЗапрType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute ref="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}НомЗапр use="required""/>
 *       &lt;attribute ref="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}ДатаЗапр use="required""/>
 *       &lt;attribute ref="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}ИндЗапр use="required""/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "\u0421\u0432\u0435\u0434\u0417\u0430\u043F\u0440Type")
public class SvedZaprType implements Serializable {

    /**
     * Kept at 1 so serialized instances stay readable after field edits.
     */
    private final static long serialVersionUID = 1L;
    /**
     * All three values are XML attributes, so there is no propOrder; attribute order carries no
     * meaning in XML.
     */
    @XmlAttribute(name = "\u041D\u043E\u043C\u0417\u0430\u043F\u0440", required = true)
    protected String nomZapr;
    /**
     * Unlike the element dates in SvedSchetTip, no type = String.class is given. The adapter still
     * converts between Date and the attribute text.
     */
    @XmlAttribute(name = "\u0414\u0430\u0442\u0430\u0417\u0430\u043F\u0440", required = true)
    @XmlJavaTypeAdapter(XMLDateAdaptorImpl.class)
    @XmlSchemaType(name = "date")
    protected Date dataZapr;
    /**
     * required = true only shapes the schema. Without validation, a missing attribute leaves this
     * field null after unmarshal.
     */
    @XmlAttribute(name = "\u0418\u043D\u0434\u0417\u0430\u043F\u0440", required = true)
    protected String indZapr;

    /**
     * Gets the value of the nomZapr property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getNomZapr() {
        return nomZapr;
    }

    /**
     * Sets the value of the nomZapr property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setNomZapr(String value) {
        this.nomZapr = value;
    }

    /**
     * Gets the value of the dataZapr property.
     *
     * @return
     *     possible object is
     *     {@link Date }
     *
     */
    public Date getDataZapr() {
        // Returns the stored mutable Date, not a copy.
        return dataZapr;
    }

    /**
     * Sets the value of the dataZapr property.
     *
     * @param value
     *     allowed object is
     *     {@link Date }
     *
     */
    public void setDataZapr(Date value) {
        this.dataZapr = value;
    }

    /**
     * Gets the value of the indZapr property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getIndZapr() {
        return indZapr;
    }

    /**
     * Sets the value of the indZapr property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setIndZapr(String value) {
        this.indZapr = value;
    }
}
