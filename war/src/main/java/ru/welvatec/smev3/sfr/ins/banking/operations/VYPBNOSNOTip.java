package ru.welvatec.smev3.sfr.ins.banking.operations;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.welvatec.smev.XMLDateAdaptorImpl;

/**
 * <p>Java class for ВЫПБНОСНОТип complex type.
 * </p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * </p>
 * <p>
 * <pre>
 * &lt;complexType name="ВЫПБНОСНОТип">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}НетСчетов" minOccurs="0"/>
 *         &lt;element ref="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}СведСчет" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute ref="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}ДатаНачПериода use="required""/>
 *       &lt;attribute ref="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}ДатаОконПериода use="required""/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "\u0412\u042B\u041F\u0411\u041D\u041E\u0421\u041D\u041E\u0422\u0438\u043F", propOrder = {
    "netSchetov",
    "svedSchet"
})
public class VYPBNOSNOTip implements Serializable {

    // Kept at 1 so serialized instances stay readable after field edits.
    private final static long serialVersionUID = 1L;
    // Optional Integer. A null value omits the element. Nothing here makes it exclusive with
    // svedSchet, so both, either or neither may be present.
    @XmlElement(name = "\u041D\u0435\u0442\u0421\u0447\u0435\u0442\u043E\u0432")
    protected Integer netSchetov;
    // Zero or more entries, each written as one repeated element in list order. Stays null until
    // getSvedSchet is called or unmarshalling fills it.
    @XmlElement(name = "\u0421\u0432\u0435\u0434\u0421\u0447\u0435\u0442")
    protected List<VYPBNOSNOTip.SvedSchet> svedSchet;
    // Start and end of the period are both required attributes. Nothing in this class checks that
    // the start is not after the end.
    @XmlAttribute(name = "\u0414\u0430\u0442\u0430\u041D\u0430\u0447\u041F\u0435\u0440\u0438\u043E\u0434\u0430", required = true)
    @XmlJavaTypeAdapter(XMLDateAdaptorImpl.class)
    @XmlSchemaType(name = "date")
    protected Date dataNachPerioda;
    // Bound through the same adapter as dataNachPerioda, so both dates share one text format.
    @XmlAttribute(name = "\u0414\u0430\u0442\u0430\u041E\u043A\u043E\u043D\u041F\u0435\u0440\u0438\u043E\u0434\u0430", required = true)
    @XmlJavaTypeAdapter(XMLDateAdaptorImpl.class)
    @XmlSchemaType(name = "date")
    protected Date dataOkonPerioda;

    /**
     * Gets the value of the netSchetov property.
     *
     * @return
     *     possible object is
     *     {@link Integer }
     *
     */
    public Integer getNetSchetov() {
        return netSchetov;
    }

    /**
     * Sets the value of the netSchetov property.
     *
     * @param value
     *     allowed object is
     *     {@link Integer }
     *
     */
    public void setNetSchetov(Integer value) {
        this.netSchetov = value;
    }

    /**
     * Gets the value of the svedSchet property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the svedSchet property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * </p>
     * <pre>
     *    getSvedSchet().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link VYPBNOSNOTip.SvedSchet }
     *
     *
     */
    public List<VYPBNOSNOTip.SvedSchet> getSvedSchet() {
        // Lazy creation means the getter never returns null. With no setter, callers add or remove
        // entries through this live list.
        if (svedSchet == null) {
            svedSchet = new ArrayList<VYPBNOSNOTip.SvedSchet>();
        }
        return this.svedSchet;
    }

    /**
     * Gets the value of the dataNachPerioda property.
     *
     * @return
     *     possible object is
     *     {@link Date }
     *
     */
    public Date getDataNachPerioda() {
        // Returns the stored Date, not a copy; changing it changes the period start.
        return dataNachPerioda;
    }

    /**
     * Sets the value of the dataNachPerioda property.
     *
     * @param value
     *     allowed object is
     *     {@link Date }
     *
     */
    public void setDataNachPerioda(Date value) {
        this.dataNachPerioda = value;
    }

    /**
     * Gets the value of the dataOkonPerioda property.
     *
     * @return
     *     possible object is
     *     {@link Date }
     *
     */
    public Date getDataOkonPerioda() {
        // Returns the stored Date, not a copy; changing it changes the period end.
        return dataOkonPerioda;
    }

    /**
     * Sets the value of the dataOkonPerioda property.
     *
     * @param value
     *     allowed object is
     *     {@link Date }
     *
     */
    public void setDataOkonPerioda(Date value) {
        this.dataOkonPerioda = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     *
     * <p>The following schema fragment specifies the expected content contained within this class.
     *
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}ИнформацияПоСчету" minOccurs="0"/>
     *         &lt;element ref="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}СведДопФайл" minOccurs="0"/>
     *         &lt;element ref="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}ОстВх" minOccurs="0"/>
     *         &lt;element ref="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}СумДебПериод" minOccurs="0"/>
     *         &lt;element ref="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}СумКредПериод" minOccurs="0"/>
     *         &lt;element ref="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}ОстИсх" minOccurs="0"/>
     *         &lt;element ref="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}НомерСчета" minOccurs="0"/>
     *         &lt;element ref="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}ВалСчет" minOccurs="0"/>
     *         &lt;element ref="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}СчетНеСоответствуетСтрахователю" minOccurs="0"/>
     *         &lt;element ref="{urn://iis.ecp.ru/ins-banking-operations-info/1.0.6}ОтсутствуетИнформация" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     *
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "informatsiiaPoSchetu",
        "svedDopFail",
        "ostVkh",
        "sumDebPeriod",
        "sumKredPeriod",
        "ostIskh",
        "nomerScheta",
        "valSchet",
        "schetNeSootvetstvuetStrakhovateliu",
        "otsutstvuetInformatsiia"
    })
    public static class SvedSchet implements Serializable{

        // A static nested class, so JAXB can create it without an enclosing instance. name = ""
        // marks it as the anonymous type of each repeated entry, with no global type name.
        private final static long serialVersionUID = 1L;
        // Every child of an entry is optional, so an entry can marshal as an empty element and
        // every getter may return null.
        @XmlElement(name = "\u0418\u043D\u0444\u043E\u0440\u043C\u0430\u0446\u0438\u044F\u041F\u043E\u0421\u0447\u0435\u0442\u0443")
        protected SvedSchetTip informatsiiaPoSchetu;
        // A nested file description whose kolDopF count is kept by the caller, not checked against
        // its identifier list.
        @XmlElement(name = "\u0421\u0432\u0435\u0434\u0414\u043E\u043F\u0424\u0430\u0439\u043B")
        protected SvedDopFailTip svedDopFail;
        // BigDecimal keeps the scale of the XML text, so 1.0 and 1.00 differ under equals. Compare
        // amounts with compareTo.
        @XmlElement(name = "\u041E\u0441\u0442\u0412\u0445")
        protected BigDecimal ostVkh;
        // Same scale rule as ostVkh. Nothing here relates this sum to the other amounts of the
        // entry.
        @XmlElement(name = "\u0421\u0443\u043C\u0414\u0435\u0431\u041F\u0435\u0440\u0438\u043E\u0434")
        protected BigDecimal sumDebPeriod;
        @XmlElement(name = "\u0421\u0443\u043C\u041A\u0440\u0435\u0434\u041F\u0435\u0440\u0438\u043E\u0434")
        protected BigDecimal sumKredPeriod;
        // Set independently of ostVkh and the period sums. No arithmetic between them is checked
        // in this class.
        @XmlElement(name = "\u041E\u0441\u0442\u0418\u0441\u0445")
        protected BigDecimal ostIskh;
        // Repeats the account number at entry level. It is filled separately, and nothing keeps it
        // equal to the one inside informatsiiaPoSchetu.
        @XmlElement(name = "\u041D\u043E\u043C\u0435\u0440\u0421\u0447\u0435\u0442\u0430")
        protected String nomerScheta;
        // nonNegativeInteger is not checked in Java; a negative value would only be caught by
        // schema validation.
        @XmlElement(name = "\u0412\u0430\u043B\u0421\u0447\u0435\u0442")
        @XmlSchemaType(name = "nonNegativeInteger")
        protected BigInteger valSchet;
        // Typed as Integer, not Boolean, so the element carries a number. A null value omits it.
        @XmlElement(name = "\u0421\u0447\u0435\u0442\u041D\u0435\u0421\u043E\u043E\u0442\u0432\u0435\u0442\u0441\u0442\u0432\u0443\u0435\u0442\u0421\u0442\u0440\u0430\u0445\u043E\u0432\u0430\u0442\u0435\u043B\u044E")
        protected Integer schetNeSootvetstvuetStrakhovateliu;
        // Independent of the other fields. Setting it does not clear the account data of the
        // entry.
        @XmlElement(name = "\u041E\u0442\u0441\u0443\u0442\u0441\u0442\u0432\u0443\u0435\u0442\u0418\u043D\u0444\u043E\u0440\u043C\u0430\u0446\u0438\u044F")
        protected Integer otsutstvuetInformatsiia;

        /**
         * Gets the value of the informatsiiaPoSchetu property.
         *
         * @return
         *     possible object is
         *     {@link SvedSchetTip }
         *
         */
        public SvedSchetTip getInformatsiiaPoSchetu() {
            // Returns the shared nested object, so changes made through it alter this entry.
            return informatsiiaPoSchetu;
        }

        /**
         * Sets the value of the informatsiiaPoSchetu property.
         *
         * @param value
         *     allowed object is
         *     {@link SvedSchetTip }
         *
         */
        public void setInformatsiiaPoSchetu(SvedSchetTip value) {
            this.informatsiiaPoSchetu = value;
        }

        /**
         * Gets the value of the svedDopFail property.
         *
         * @return
         *     possible object is
         *     {@link SvedDopFailTip }
         *
         */
        public SvedDopFailTip getSvedDopFail() {
            return svedDopFail;
        }

        /**
         * Sets the value of the svedDopFail property.
         *
         * @param value
         *     allowed object is
         *     {@link SvedDopFailTip }
         *
         */
        public void setSvedDopFail(SvedDopFailTip value) {
            this.svedDopFail = value;
        }

        /**
         * Gets the value of the ostVkh property.
         *
         * @return
         *     possible object is
         *     {@link BigDecimal }
         *
         */
        public BigDecimal getOstVkh() {
            return ostVkh;
        }

        /**
         * Sets the value of the ostVkh property.
         *
         * @param value
         *     allowed object is
         *     {@link BigDecimal }
         *
         */
        public void setOstVkh(BigDecimal value) {
            this.ostVkh = value;
        }

        /**
         * Gets the value of the sumDebPeriod property.
         *
         * @return
         *     possible object is
         *     {@link BigDecimal }
         *
         */
        public BigDecimal getSumDebPeriod() {
            return sumDebPeriod;
        }

        /**
         * Sets the value of the sumDebPeriod property.
         *
         * @param value
         *     allowed object is
         *     {@link BigDecimal }
         *
         */
        public void setSumDebPeriod(BigDecimal value) {
            this.sumDebPeriod = value;
        }

        /**
         * Gets the value of the sumKredPeriod property.
         *
         * @return
         *     possible object is
         *     {@link BigDecimal }
         *
         */
        public BigDecimal getSumKredPeriod() {
            return sumKredPeriod;
        }

        /**
         * Sets the value of the sumKredPeriod property.
         *
         * @param value
         *     allowed object is
         *     {@link BigDecimal }
         *
         */
        public void setSumKredPeriod(BigDecimal value) {
            this.sumKredPeriod = value;
        }

        /**
         * Gets the value of the ostIskh property.
         *
         * @return
         *     possible object is
         *     {@link BigDecimal }
         *
         */
        public BigDecimal getOstIskh() {
            return ostIskh;
        }

        /**
         * Sets the value of the ostIskh property.
         *
         * @param value
         *     allowed object is
         *     {@link BigDecimal }
         *
         */
        public void setOstIskh(BigDecimal value) {
            this.ostIskh = value;
        }

        /**
         * Gets the value of the nomerScheta property.
         *
         * @return
         *     possible object is
         *     {@link String }
         *
         */
        public String getNomerScheta() {
            return nomerScheta;
        }

        /**
         * Sets the value of the nomerScheta property.
         *
         * @param value
         *     allowed object is
         *     {@link String }
         *
         */
        public void setNomerScheta(String value) {
            this.nomerScheta = value;
        }

        /**
         * Gets the value of the valSchet property.
         *
         * @return
         *     possible object is
         *     {@link BigInteger }
         *
         */
        public BigInteger getValSchet() {
            return valSchet;
        }

        /**
         * Sets the value of the valSchet property.
         *
         * @param value
         *     allowed object is
         *     {@link BigInteger }
         *
         */
        public void setValSchet(BigInteger value) {
            this.valSchet = value;
        }

        /**
         * Gets the value of the schetNeSootvetstvuetStrakhovateliu property.
         *
         * @return
         *     possible object is
         *     {@link Integer }
         *
         */
        public Integer getSchetNeSootvetstvuetStrakhovateliu() {
            return schetNeSootvetstvuetStrakhovateliu;
        }

        /**
         * Sets the value of the schetNeSootvetstvuetStrakhovateliu property.
         *
         * @param value
         *     allowed object is
         *     {@link Integer }
         *
         */
        public void setSchetNeSootvetstvuetStrakhovateliu(Integer value) {
            this.schetNeSootvetstvuetStrakhovateliu = value;
        }

        /**
         * Gets the value of the otsutstvuetInformatsiia property.
         *
         * @return
         *     possible object is
         *     {@link Integer }
         *
         */
        public Integer getOtsutstvuetInformatsiia() {
            return otsutstvuetInformatsiia;
        }

        /**
         * Sets the value of the otsutstvuetInformatsiia property.
         *
         * @param value
         *     allowed object is
         *     {@link Integer }
         *
         */
        public void setOtsutstvuetInformatsiia(Integer value) {
            this.otsutstvuetInformatsiia = value;
        }

    }

}
