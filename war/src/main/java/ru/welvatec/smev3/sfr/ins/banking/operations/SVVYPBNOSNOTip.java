package ru.welvatec.smev3.sfr.ins.banking.operations;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.welvatec.smev.XMLDateAdaptorImpl;

/**
 * <p>Java class for СВВЫПБНОСНОТип complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "СВВЫПБНОСНОТип", propOrder = {
        "nomSchet",
        "vypbnosnopr"
})
public class SVVYPBNOSNOTip
        implements Serializable {

    // Same shape as SVSPROBOSTATTip, but bounded by a period of two required dates instead of a
    // single date.
    private static final long serialVersionUID = 1L;
    @XmlElement(name = "НомСчет")
    protected List<String> nomSchet;
    @XmlElement(name = "ВЫПБНОСНО_ПР")
    protected Integer vypbnosnopr;
    // The start and end dates are set independently. Nothing here checks that the start is not
    // after the end, so a reversed period is marshalled unchanged. A null date is omitted unless a
    // Schema validates.
    @XmlAttribute(name = "ПериодДатаНач", required = true)
    @XmlJavaTypeAdapter(XMLDateAdaptorImpl.class)
    @XmlSchemaType(name = "date")
    protected Date periodDataNach;
    @XmlAttribute(name = "ПериодДатаКон", required = true)
    @XmlJavaTypeAdapter(XMLDateAdaptorImpl.class)
    @XmlSchemaType(name = "date")
    protected Date periodDataKon;

    /**
     * Gets the value of the nomSchet property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the nomSchet property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getNomSchet().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link String }
     */
    public List<String> getNomSchet() {
        // Never returns null. The list is created on first access and filled through the returned
        // reference. Duplicates stay as separate НомСчет elements.
        if (nomSchet == null) {
            nomSchet = new ArrayList<>();
        }
        return this.nomSchet;
    }

    /**
     * Gets the value of the vypbnosnopr property.
     *
     * @return possible object is
     * {@link Integer }
     */
    public Integer getVYPBNOSNOPR() {
        // With field access JAXB ignores this getter's name. The element mapping comes from the
        // vypbnosnopr field.
        return vypbnosnopr;
    }

    /**
     * Sets the value of the vypbnosnopr property.
     *
     * @param value allowed object is
     *              {@link Integer }
     */
    public void setVYPBNOSNOPR(Integer value) {
        this.vypbnosnopr = value;
    }

    /**
     * Gets the value of the periodDataNach property.
     *
     * @return possible object is
     * {@link Date }
     */
    public Date getPeriodDataNach() {
        return periodDataNach;
    }

    /**
     * Sets the value of the periodDataNach property.
     *
     * @param value allowed object is
     *              {@link Date }
     */
    public void setPeriodDataNach(Date value) {
        this.periodDataNach = value;
    }

    /**
     * Gets the value of the periodDataKon property.
     *
     * @return possible object is
     * {@link Date }
     */
    public Date getPeriodDataKon() {
        return periodDataKon;
    }

    /**
     * Sets the value of the periodDataKon property.
     *
     * @param value allowed object is
     *              {@link Date }
     */
    public void setPeriodDataKon(Date value) {
        this.periodDataKon = value;
    }

}
