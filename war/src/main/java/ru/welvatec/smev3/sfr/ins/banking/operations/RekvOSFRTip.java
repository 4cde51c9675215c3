package ru.welvatec.smev3.sfr.ins.banking.operations;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * <p>Java class for РеквОСФРТип complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "\u0420\u0435\u043a\u0432\u041e\u0421\u0424\u0420\u0422\u0438\u043f", propOrder = {
    "naimOSFR",
    "idosfr",
    "adresOSFR"
})
public class RekvOSFRTip implements Serializable {
    // Fields marshal in propOrder sequence, name, then ID, then address. Reordering the list
    // changes the XML order the schema checks.
    private final static long serialVersionUID = 1L;
    @XmlElement(name = "\u041d\u0430\u0438\u043c\u041e\u0421\u0424\u0420", required = true)
    protected String naimOSFR;
    // This element name starts with ASCII ID_ before the escaped part. The field is idosfr, and
    // the accessors are getIDOSFR and setIDOSFR.
    @XmlElement(name = "ID_\u041e\u0421\u0424\u0420", required = true)
    protected String idosfr;
    // Optional element. It stays null when absent from the incoming XML.
    @XmlElement(name = "\u0410\u0434\u0440\u0435\u0441\u041e\u0421\u0424\u0420")
    protected String adresOSFR;

    /**
     * Gets the value of the naimOSFR property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getNaimOSFR() {
        return naimOSFR;
    }

    /**
     * Sets the value of the naimOSFR property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setNaimOSFR(String value) {
        this.naimOSFR = value;
    }

    /**
     * Gets the value of the idosfr property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getIDOSFR() {
        return idosfr;
    }

    /**
     * Sets the value of the idosfr property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setIDOSFR(String value) {
        this.idosfr = value;
    }

    /**
     * Gets the value of the adresOSFR property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getAdresOSFR() {
        return adresOSFR;
    }

    /**
     * Sets the value of the adresOSFR property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setAdresOSFR(String value) {
        this.adresOSFR = value;
    }
}
