package ru.welvatec.smev3.sfr.ins.banking.operations;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * <p>Java class for СведФЛТип complex type.
 * </p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * </p>
 * <p>
 * <pre>
 * &lt;complexType name="СведФЛТип">
 *   &lt;complexContent>
 *     &lt;extension base="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}ФИОТип">
 *       &lt;sequence>
 *         &lt;element ref="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}ИННИП"/>
 *         &lt;element ref="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}ОГРНИП" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "\u0421\u0432\u0435\u0434\u0424\u041B\u0422\u0438\u043F", propOrder = {
    "innip",
    "ogrnip"
})
public class SvedFLTip
    extends FIO
    implements Serializable
{

    // Kept at 1 so serialized data stays readable. The state inherited from FIO also takes part in
    // serialization.
    private final static long serialVersionUID = 1L;
    // JAXB writes the properties inherited from FIO before innip and ogrnip, which matches the
    // extension in the schema. propOrder lists only this class's own fields.
    @XmlElement(name = "\u0418\u041D\u041D\u0418\u041F", required = true)
    protected String innip;
    // Optional, unlike innip. A null value omits the element on marshal.
    @XmlElement(name = "\u041E\u0413\u0420\u041D\u0418\u041F")
    protected String ogrnip;

    /**
     * Gets the value of the innip property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getINNIP() {
        return innip;
    }

    /**
     * Sets the value of the innip property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setINNIP(String value) {
        this.innip = value;
    }

    /**
     * Gets the value of the ogrnip property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getOGRNIP() {
        return ogrnip;
    }

    /**
     * Sets the value of the ogrnip property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setOGRNIP(String value) {
        this.ogrnip = value;
    }
}
