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
 * <p>Java class for СВСПРОБОСТАТТип complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "СВСПРОБОСТАТТип", propOrder = {
        "nomSchet",
        "sprobostatpr"
})
public class SVSPROBOSTATTip
        implements Serializable {

    // НомСчет and СПРОБОСТАТ_ПР are both optional. This class does not prevent both from being set
    // or both from being absent.
    private static final long serialVersionUID = 1L;
    @XmlElement(name = "НомСчет")
    protected List<String> nomSchet;
    @XmlElement(name = "СПРОБОСТАТ_ПР")
    protected Integer sprobostatpr;
    @XmlAttribute(name = "ДатаСПРОБОСТАТ", required = true)
    @XmlJavaTypeAdapter(XMLDateAdaptorImpl.class)
    @XmlSchemaType(name = "date")
    protected Date dataSPROBOSTAT;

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
        // Never returns null, and the returned list is the only way to add account numbers, since
        // there is no setter. Duplicates are kept and written as separate НомСчет elements in list
        // order.
        if (nomSchet == null) {
            nomSchet = new ArrayList<>();
        }
        return this.nomSchet;
    }

    /**
     * Gets the value of the sprobostatpr property.
     *
     * @return possible object is
     * {@link Integer }
     */
    public Integer getSPROBOSTATPR() {
        // With field access JAXB ignores this getter's name. The mapping comes from the
        // sprobostatpr field.
        return sprobostatpr;
    }

    /**
     * Sets the value of the sprobostatpr property.
     *
     * @param value allowed object is
     *              {@link Integer }
     */
    public void setSPROBOSTATPR(Integer value) {
        this.sprobostatpr = value;
    }

    /**
     * Gets the value of the dataSPROBOSTAT property.
     *
     * @return possible object is
     * {@link Date }
     */
    public Date getDataSPROBOSTAT() {
        return dataSPROBOSTAT;
    }

    /**
     * Sets the value of the dataSPROBOSTAT property.
     *
     * @param value allowed object is
     *              {@link Date }
     */
    public void setDataSPROBOSTAT(Date value) {
        this.dataSPROBOSTAT = value;
    }

}
