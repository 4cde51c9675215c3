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
 * <p>Java class for СВСПРБННАЛИЧТип complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "СВСПРБННАЛИЧТип")
public class SVSPRBNNALICHTip
        implements Serializable {

    /**
     * Holds only the required ДатаСПРБННАЛИЧ attribute and no child elements. A null date leaves
     * even that attribute out unless a Schema validates the output.
     */
    private static final long serialVersionUID = 1L;
    @XmlAttribute(name = "ДатаСПРБННАЛИЧ", required = true)
    @XmlJavaTypeAdapter(XMLDateAdaptorImpl.class)
    @XmlSchemaType(name = "date")
    protected Date dataSPRBNNALICH;

    /**
     * Gets the value of the dataSPRBNNALICH property.
     *
     * @return possible object is
     * {@link Date }
     */
    public Date getDataSPRBNNALICH() {
        return dataSPRBNNALICH;
    }

    /**
     * Sets the value of the dataSPRBNNALICH property.
     *
     * @param value allowed object is
     *              {@link Date }
     */
    public void setDataSPRBNNALICH(Date value) {
        this.dataSPRBNNALICH = value;
    }

}
