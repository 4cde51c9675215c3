package ru.welvatec.smev3.sfr.ins.banking.operations;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * <p>Java class for ОтветТип complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "\u041e\u0442\u0432\u0435\u0442\u0422\u0438\u043f", propOrder = {
    "sprbnnalich",
    "sprobostat",
    "vypbnosno"
})
public class OtvetTip implements Serializable {
    // Each of the three elements is optional and may be null. Nothing in this class forces one of
    // them to be set.
    private final static long serialVersionUID = 1L;
    // The getter and setter names follow the element style, not the field. propOrder uses the
    // field names, so a field rename must be mirrored there.
    @XmlElement(name = "\u0421\u041f\u0420\u0411\u041d\u041d\u0410\u041b\u0418\u0427")
    protected SPRBNNALICHTip sprbnnalich;
    @XmlElement(name = "\u0421\u041f\u0420\u041e\u0411\u041e\u0421\u0422\u0410\u0422")
    protected SPROBOSTATTip sprobostat;
    @XmlElement(name = "\u0412\u042b\u041f\u0411\u041d\u041e\u0421\u041d\u041e")
    protected VYPBNOSNOTip vypbnosno;

    /**
     * Gets the value of the sprbnnalich property.
     *
     * @return possible object is
     * {@link SPRBNNALICHTip }
     */
    public SPRBNNALICHTip getSPRBNNALICH() {
        return sprbnnalich;
    }

    /**
     * Sets the value of the sprbnnalich property.
     *
     * @param value allowed object is
     *              {@link SPRBNNALICHTip }
     */
    public void setSPRBNNALICH(SPRBNNALICHTip value) {
        // Setters store the given reference as is, and a null argument removes the element from
        // the output.
        this.sprbnnalich = value;
    }

    /**
     * Gets the value of the sprobostat property.
     *
     * @return possible object is
     * {@link SPROBOSTATTip }
     */
    public SPROBOSTATTip getSPROBOSTAT() {
        return sprobostat;
    }

    /**
     * Sets the value of the sprobostat property.
     *
     * @param value allowed object is
     *              {@link SPROBOSTATTip }
     */
    public void setSPROBOSTAT(SPROBOSTATTip value) {
        this.sprobostat = value;
    }

    /**
     * Gets the value of the vypbnosno property.
     *
     * @return possible object is
     * {@link VYPBNOSNOTip }
     */
    public VYPBNOSNOTip getVYPBNOSNO() {
        return vypbnosno;
    }

    /**
     * Sets the value of the vypbnosno property.
     *
     * @param value allowed object is
     *              {@link VYPBNOSNOTip }
     */
    public void setVYPBNOSNO(VYPBNOSNOTip value) {
        this.vypbnosno = value;
    }
}
