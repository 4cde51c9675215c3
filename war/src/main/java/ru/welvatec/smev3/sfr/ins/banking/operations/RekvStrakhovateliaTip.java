package ru.welvatec.smev3.sfr.ins.banking.operations;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * <p>Java class for РеквСтрахователяТип complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "\u0420\u0435\u043a\u0432\u0421\u0442\u0440\u0430\u0445\u043e\u0432\u0430\u0442\u0435\u043b\u044f\u0422\u0438\u043f", propOrder = {
    "svedFL",
    "svedIUL"
})
public class RekvStrakhovateliaTip implements Serializable {
    // Both svedFL and svedIUL are optional here. Nothing in this class stops both or neither from
    // being set, so callers must check each for null.
    private final static long serialVersionUID = 1L;
    @XmlElement(name = "\u0421\u0432\u0435\u0434\u0424\u041b")
    protected SvedFLTip svedFL;
    @XmlElement(name = "\u0421\u0432\u0435\u0434\u042e\u041b")
    protected SvedIULTip svedIUL;
    // This is an XML attribute, not an element, so it is left out of propOrder. Being required
    // does not stop it from unmarshalling as null.
    @XmlAttribute(name = "\u0420\u0435\u0433\u041d\u043e\u043c\u0435\u0440", required = true)
    protected String regNomer;

    /**
     * Gets the value of the svedFL property.
     *
     * @return possible object is
     * {@link SvedFLTip }
     */
    public SvedFLTip getSvedFL() {
        return svedFL;
    }

    /**
     * Sets the value of the svedFL property.
     *
     * @param value allowed object is
     *              {@link SvedFLTip }
     */
    public void setSvedFL(SvedFLTip value) {
        this.svedFL = value;
    }

    /**
     * Gets the value of the svedIUL property.
     *
     * @return possible object is
     * {@link SvedIULTip }
     */
    public SvedIULTip getSvedIUL() {
        return svedIUL;
    }

    /**
     * Sets the value of the svedIUL property.
     *
     * @param value allowed object is
     *              {@link SvedIULTip }
     */
    public void setSvedIUL(SvedIULTip value) {
        this.svedIUL = value;
    }

    /**
     * Gets the value of the regNomer property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getRegNomer() {
        return regNomer;
    }

    /**
     * Sets the value of the regNomer property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setRegNomer(String value) {
        this.regNomer = value;
    }
}
