package ru.welvatec.smev3.sfr.ins.banking.operations;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.welvatec.smev.XMLDateAdaptorImpl;

/**
 * <p>Java class for СПРБННАЛИЧТип complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "СПРБННАЛИЧТип", propOrder = {
        "netSchetov",
        "svedSchet"
})
public class SPRBNNALICHTip
        implements Serializable {

    // НетСчетов and the СведСчет list are both optional. This class does not stop both from being
    // set or both from being absent.
    private static final long serialVersionUID = 1L;
    // A null Integer leaves НетСчетов out of the XML entirely, while 0 writes the element with the
    // value 0. The two are not interchangeable.
    @XmlElement(name = "НетСчетов")
    protected Integer netSchetov;
    @XmlElement(name = "СведСчет")
    protected List<SvedSchet> svedSchet;
    // The attribute is required only in the schema sense. A null date is omitted on marshal unless
    // a validating Schema is attached.
    @XmlAttribute(name = "ДатаСПРБННАЛИЧ", required = true)
    @XmlJavaTypeAdapter(XMLDateAdaptorImpl.class)
    @XmlSchemaType(name = "date")
    protected Date dataSPRBNNALICH;

    /**
     * Gets the value of the netSchetov property.
     *
     * @return possible object is
     * {@link Integer }
     */
    public Integer getNetSchetov() {
        return netSchetov;
    }

    /**
     * Sets the value of the netSchetov property.
     *
     * @param value allowed object is
     *              {@link Integer }
     */
    public void setNetSchetov(Integer value) {
        this.netSchetov = value;
    }

    /**
     * Gets the value of the svedSchet property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the svedSchet property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getSvedSchet().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link SvedSchet }
     */
    public List<SvedSchet> getSvedSchet() {
        // The list is created on first access, so this getter never returns null. There is no
        // setter, so callers fill the list through the returned reference. An empty list marshals
        // to no СведСчет elements, the same as a null one.
        if (svedSchet == null) {
            svedSchet = new ArrayList<>();
        }
        return this.svedSchet;
    }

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


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "informatsiiaPoSchetu",
            "nomerScheta",
            "valSchet",
            "schetNeSootvetstvuetStrakhovateliu",
            "otsutstvuetInformatsiia"
    })
    public static class SvedSchet
            implements Serializable {

        // This SvedSchet is a different class from SPROBOSTATTip.SvedSchet despite the same simple
        // name. Refer to it through the outer class so the two are not mixed up.
        private static final long serialVersionUID = 1L;
        @XmlElement(name = "ИнформацияПоСчету")
        protected SvedSchetTip informatsiiaPoSchetu;
        @XmlElement(name = "НомерСчета")
        protected String nomerScheta;
        // nonNegativeInteger is only a schema type. BigInteger accepts negatives, so a value such
        // as -1 is written as is unless validation runs.
        @XmlElement(name = "ВалСчет")
        @XmlSchemaType(name = "nonNegativeInteger")
        protected BigInteger valSchet;
        // Null omits this element. Any number, including 0, writes it. The same holds for
        // ОтсутствуетИнформация below.
        @XmlElement(name = "СчетНеСоответствуетСтрахователю")
        protected Integer schetNeSootvetstvuetStrakhovateliu;
        @XmlElement(name = "ОтсутствуетИнформация")
        protected Integer otsutstvuetInformatsiia;

        /**
         * Gets the value of the informatsiiaPoSchetu property.
         *
         * @return possible object is
         * {@link SvedSchetTip }
         */
        public SvedSchetTip getInformatsiiaPoSchetu() {
            return informatsiiaPoSchetu;
        }

        /**
         * Sets the value of the informatsiiaPoSchetu property.
         *
         * @param value allowed object is
         *              {@link SvedSchetTip }
         */
        public void setInformatsiiaPoSchetu(SvedSchetTip value) {
            this.informatsiiaPoSchetu = value;
        }

        /**
         * Gets the value of the nomerScheta property.
         *
         * @return possible object is
         * {@link String }
         */
        public String getNomerScheta() {
            return nomerScheta;
        }

        /**
         * Sets the value of the nomerScheta property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setNomerScheta(String value) {
            this.nomerScheta = value;
        }

        /**
         * Gets the value of the valSchet property.
         *
         * @return possible object is
         * {@link BigInteger }
         */
        public BigInteger getValSchet() {
            return valSchet;
        }

        /**
         * Sets the value of the valSchet property.
         *
         * @param value allowed object is
         *              {@link BigInteger }
         */
        public void setValSchet(BigInteger value) {
            this.valSchet = value;
        }

        /**
         * Gets the value of the schetNeSootvetstvuetStrakhovateliu property.
         *
         * @return possible object is
         * {@link Integer }
         */
        public Integer getSchetNeSootvetstvuetStrakhovateliu() {
            return schetNeSootvetstvuetStrakhovateliu;
        }

        /**
         * Sets the value of the schetNeSootvetstvuetStrakhovateliu property.
         *
         * @param value allowed object is
         *              {@link Integer }
         */
        public void setSchetNeSootvetstvuetStrakhovateliu(Integer value) {
            this.schetNeSootvetstvuetStrakhovateliu = value;
        }

        /**
         * Gets the value of the otsutstvuetInformatsiia property.
         *
         * @return possible object is
         * {@link Integer }
         */
        public Integer getOtsutstvuetInformatsiia() {
            return otsutstvuetInformatsiia;
        }

        /**
         * Sets the value of the otsutstvuetInformatsiia property.
         *
         * @param value allowed object is
         *              {@link Integer }
         */
        public void setOtsutstvuetInformatsiia(Integer value) {
            this.otsutstvuetInformatsiia = value;
        }

    }

}
