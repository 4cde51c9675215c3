package ru.welvatec.smev3.sfr.ins.banking.operations;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * <p>Java class for ФИО complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "\u0424\u0418\u041e", propOrder = {
    "familiia",
    "imia",
    "otchestvo"
})
@XmlSeeAlso({
    // Listing SvedFLTip here makes the JAXB context bind it whenever this class is bound.
    SvedFLTip.class
})
public class FIO implements Serializable {
    // Fixed at 1, so serialized instances still load after fields change. Added fields then keep
    // their Java defaults.
    private final static long serialVersionUID = 1L;
    // With FIELD access, propOrder names these fields, so renaming a field means updating
    // propOrder too. The XML names must match the schema exactly.
    @XmlElement(name = "\u0424\u0430\u043c\u0438\u043b\u0438\u044f", required = true)
    protected String familiia;
    @XmlElement(name = "\u0418\u043c\u044f", required = true)
    protected String imia;
    // This element is optional and may be null. The two required ones can also be null, since
    // required only shapes the schema and JAXB does not reject their absence.
    @XmlElement(name = "\u041e\u0442\u0447\u0435\u0441\u0442\u0432\u043e")
    protected String otchestvo;

    /**
     * Gets the value of the familiia property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getFamiliia() {
        return familiia;
    }

    /**
     * Sets the value of the familiia property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setFamiliia(String value) {
        this.familiia = value;
    }

    /**
     * Gets the value of the imia property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getImia() {
        return imia;
    }

    /**
     * Sets the value of the imia property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setImia(String value) {
        this.imia = value;
    }

    /**
     * Gets the value of the otchestvo property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getOtchestvo() {
        return otchestvo;
    }

    /**
     * Sets the value of the otchestvo property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setOtchestvo(String value) {
        this.otchestvo = value;
    }
}
