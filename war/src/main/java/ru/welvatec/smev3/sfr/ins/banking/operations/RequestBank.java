package ru.welvatec.smev3.sfr.ins.banking.operations;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.Date;

import ru.welvatec.smev.XMLDateAdaptorImpl;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "svedBank",
    "rekvStrakhovatelia",
    "rekvOSFR",
    "dolzhnostnoeLitso",
    "zapros"
})
@XmlRootElement(name = "RequestBank")
public class RequestBank implements Serializable {
    // This class is the RequestBank root element with an anonymous type. The fixed
    // serialVersionUID keeps old serialized forms loadable after field changes.
    private final static long serialVersionUID = 1L;
    // The five child elements must appear in propOrder sequence, ending with zapros. Renaming a
    // field means updating propOrder.
    @XmlElement(name = "\u0421\u0432\u0435\u0434\u0411\u0430\u043d\u043a", required = true)
    protected SvedBankTip svedBank;
    @XmlElement(name = "\u0420\u0435\u043a\u0432\u0421\u0442\u0440\u0430\u0445\u043e\u0432\u0430\u0442\u0435\u043b\u044f", required = true)
    protected RekvStrakhovateliaTip rekvStrakhovatelia;
    @XmlElement(name = "\u0420\u0435\u043a\u0432\u041e\u0421\u0424\u0420", required = true)
    protected RekvOSFRTip rekvOSFR;
    // The nested DolzhnostnoeLitso type is defined below. It exists only inside this element.
    @XmlElement(name = "\u0414\u043e\u043b\u0436\u043d\u043e\u0441\u0442\u043d\u043e\u0435\u041b\u0438\u0446\u043e", required = true)
    protected DolzhnostnoeLitso dolzhnostnoeLitso;
    @XmlElement(name = "\u0417\u0430\u043f\u0440\u043e\u0441", required = true)
    protected ZaprosTip zapros;
    // This field is a primitive int, so a missing attribute reads as 0 and cannot be told apart
    // from an explicit 0.
    @XmlAttribute(name = "\u0421\u0440\u043e\u043a\u0418\u0441\u043f\u043e\u043b\u043d\u0435\u043d\u0438\u044f", required = true)
    protected int srokIspolneniia;
    @XmlAttribute(name = "\u041f\u0440\u0438\u0447\u0438\u043d\u0430", required = true)
    protected String prichina;
    @XmlAttribute(name = "\u0418\u043d\u0434\u0417\u0430\u043f\u0440", required = true)
    protected String indZapr;
    // XMLDateAdaptorImpl converts between the attribute text and Date, so its format decides what
    // is accepted and written. A missing attribute leaves this null.
    @XmlAttribute(name = "\u0414\u0430\u0442\u0430\u0417\u0430\u043f\u0440", required = true)
    @XmlJavaTypeAdapter(XMLDateAdaptorImpl.class)
    @XmlSchemaType(name = "date")
    protected Date dataZapr;
    // Attributes carry no order, so none of them appear in propOrder.
    @XmlAttribute(name = "\u041d\u043e\u043c\u0417\u0430\u043f\u0440", required = true)
    protected String nomZapr;
    // Kept as a String, so leading zeros survive a round trip unchanged.
    @XmlAttribute(name = "\u0411\u0418\u041a", required = true)
    protected String bik;

    /**
     * Gets the value of the svedBank property.
     *
     * @return possible object is
     * {@link SvedBankTip }
     */
    public SvedBankTip getSvedBank() {
        return svedBank;
    }

    /**
     * Sets the value of the svedBank property.
     *
     * @param value allowed object is
     *              {@link SvedBankTip }
     */
    public void setSvedBank(SvedBankTip value) {
        this.svedBank = value;
    }

    /**
     * Gets the value of the rekvStrakhovatelia property.
     *
     * @return possible object is
     * {@link RekvStrakhovateliaTip }
     */
    public RekvStrakhovateliaTip getRekvStrakhovatelia() {
        return rekvStrakhovatelia;
    }

    /**
     * Sets the value of the rekvStrakhovatelia property.
     *
     * @param value allowed object is
     *              {@link RekvStrakhovateliaTip }
     */
    public void setRekvStrakhovatelia(RekvStrakhovateliaTip value) {
        this.rekvStrakhovatelia = value;
    }

    /**
     * Gets the value of the rekvOSFR property.
     *
     * @return possible object is
     * {@link RekvOSFRTip }
     */
    public RekvOSFRTip getRekvOSFR() {
        return rekvOSFR;
    }

    /**
     * Sets the value of the rekvOSFR property.
     *
     * @param value allowed object is
     *              {@link RekvOSFRTip }
     */
    public void setRekvOSFR(RekvOSFRTip value) {
        this.rekvOSFR = value;
    }

    /**
     * Gets the value of the dolzhnostnoeLitso property.
     *
     * @return possible object is
     * {@link DolzhnostnoeLitso }
     */
    public DolzhnostnoeLitso getDolzhnostnoeLitso() {
        return dolzhnostnoeLitso;
    }

    /**
     * Sets the value of the dolzhnostnoeLitso property.
     *
     * @param value allowed object is
     *              {@link DolzhnostnoeLitso }
     */
    public void setDolzhnostnoeLitso(DolzhnostnoeLitso value) {
        this.dolzhnostnoeLitso = value;
    }

    /**
     * Gets the value of the zapros property.
     *
     * @return possible object is
     * {@link ZaprosTip }
     */
    public ZaprosTip getZapros() {
        return zapros;
    }

    /**
     * Sets the value of the zapros property.
     *
     * @param value allowed object is
     *              {@link ZaprosTip }
     */
    public void setZapros(ZaprosTip value) {
        this.zapros = value;
    }

    /**
     * Gets the value of the srokIspolneniia property.
     */
    public int getSrokIspolneniia() {
        return srokIspolneniia;
    }

    /**
     * Sets the value of the srokIspolneniia property.
     */
    public void setSrokIspolneniia(int value) {
        // Any int is accepted here, including negative values. No range check happens on set or on
        // unmarshal.
        this.srokIspolneniia = value;
    }

    /**
     * Gets the value of the prichina property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPrichina() {
        return prichina;
    }

    /**
     * Sets the value of the prichina property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPrichina(String value) {
        this.prichina = value;
    }

    /**
     * Gets the value of the indZapr property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getIndZapr() {
        return indZapr;
    }

    /**
     * Sets the value of the indZapr property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setIndZapr(String value) {
        this.indZapr = value;
    }

    /**
     * Gets the value of the dataZapr property.
     *
     * @return possible object is
     * {@link Date }
     */
    public Date getDataZapr() {
        return dataZapr;
    }

    /**
     * Sets the value of the dataZapr property.
     *
     * @param value allowed object is
     *              {@link Date }
     */
    public void setDataZapr(Date value) {
        // The Date is stored by reference, so later changes by the caller show up in what gets
        // marshalled.
        this.dataZapr = value;
    }

    /**
     * Gets the value of the nomZapr property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getNomZapr() {
        return nomZapr;
    }

    /**
     * Sets the value of the nomZapr property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setNomZapr(String value) {
        this.nomZapr = value;
    }

    /**
     * Gets the value of the bik property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getBIK() {
        return bik;
    }

    /**
     * Sets the value of the bik property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setBIK(String value) {
        this.bik = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "fio",
        "telefon",
        "dolzhnost"
    })
    public static class DolzhnostnoeLitso implements Serializable {
        // All three child elements are declared required but may still unmarshal as null. fio
        // reuses the shared FIO type, whose patronymic element is optional.
        private final static long serialVersionUID = 1L;
        // Each of these element names must match the schema exactly. A mismatch silently leaves
        // the field null on unmarshal.
        @XmlElement(name = "\u0424\u0418\u041e", required = true)
        protected FIO fio;
        @XmlElement(name = "\u0422\u0435\u043b\u0435\u0444\u043e\u043d", required = true)
        protected String telefon;
        @XmlElement(name = "\u0414\u043e\u043b\u0436\u043d\u043e\u0441\u0442\u044c", required = true)
        protected String dolzhnost;

        /**
         * Gets the value of the fio property.
         *
         * @return possible object is
         * {@link FIO }
         */
        public FIO getFIO() {
            return fio;
        }

        /**
         * Sets the value of the fio property.
         *
         * @param value allowed object is
         *              {@link FIO }
         */
        public void setFIO(FIO value) {
            this.fio = value;
        }

        /**
         * Gets the value of the telefon property.
         *
         * @return possible object is
         * {@link String }
         */
        public String getTelefon() {
            return telefon;
        }

        /**
         * Sets the value of the telefon property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setTelefon(String value) {
            this.telefon = value;
        }

        /**
         * Gets the value of the dolzhnost property.
         *
         * @return possible object is
         * {@link String }
         */
        public String getDolzhnost() {
            return dolzhnost;
        }

        /**
         * Sets the value of the dolzhnost property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setDolzhnost(String value) {
            this.dolzhnost = value;
        }
    }

}
