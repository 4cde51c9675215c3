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
 * <p>Java class for the anonymous complex type of the ResponseBank root element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "svedBank",
        "rekvStrakhovatelia",
        "rekvOSFR",
        "upolnomochennoeLitso",
        "otvet"
})
@XmlRootElement(name = "ResponseBank")
public class ResponseBank
        implements Serializable {

    // XmlRootElement lets this class be marshalled or unmarshalled as a whole document. Types
    // without it need a JAXBElement wrapper for that. Changing serialVersionUID stops earlier
    // serialized instances from deserializing.
    private static final long serialVersionUID = 1L;
    // Field access means JAXB reads and writes these fields directly and bypasses the setters. The
    // propOrder entries name the Java fields, so renaming a field means updating propOrder too.
    // The XML name is still the one given in the annotation.
    @XmlElement(name = "СведБанк", required = true)
    protected SvedBankTip svedBank;
    @XmlElement(name = "РеквСтрахователя", required = true)
    protected RekvStrakhovateliaTip rekvStrakhovatelia;
    @XmlElement(name = "РеквОСФР", required = true)
    protected RekvOSFRTip rekvOSFR;
    @XmlElement(name = "УполномоченноеЛицо", required = true)
    protected UpolnomochennoeLitso upolnomochennoeLitso;
    @XmlElement(name = "Ответ", required = true)
    protected OtvetTip otvet;
    // The XML attribute names are the Cyrillic strings in the annotations and must match the
    // schema exactly. The Java field name has no effect on the XML. required = true is not
    // enforced by JAXB unless a Schema is attached, so a null attribute is simply left out.
    @XmlAttribute(name = "НомЗапр", required = true)
    protected String nomZapr;
    // The adapter converts between Date and the attribute text. The schema type is xs:date, which
    // has no time of day, so what becomes of the time part of a Date depends on
    // XMLDateAdaptorImpl.
    @XmlAttribute(name = "ДатаЗапр", required = true)
    @XmlJavaTypeAdapter(XMLDateAdaptorImpl.class)
    @XmlSchemaType(name = "date")
    protected Date dataZapr;
    @XmlAttribute(name = "ИндЗапр", required = true)
    protected String indZapr;
    @XmlAttribute(name = "ИндОтв", required = true)
    protected String indOtv;
    @XmlAttribute(name = "ДатаОтв", required = true)
    @XmlJavaTypeAdapter(XMLDateAdaptorImpl.class)
    @XmlSchemaType(name = "date")
    protected Date dataOtv;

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
     * Gets the value of the upolnomochennoeLitso property.
     *
     * @return possible object is
     * {@link UpolnomochennoeLitso }
     */
    public UpolnomochennoeLitso getUpolnomochennoeLitso() {
        return upolnomochennoeLitso;
    }

    /**
     * Sets the value of the upolnomochennoeLitso property.
     *
     * @param value allowed object is
     *              {@link UpolnomochennoeLitso }
     */
    public void setUpolnomochennoeLitso(UpolnomochennoeLitso value) {
        this.upolnomochennoeLitso = value;
    }

    /**
     * Gets the value of the otvet property.
     *
     * @return possible object is
     * {@link OtvetTip }
     */
    public OtvetTip getOtvet() {
        return otvet;
    }

    /**
     * Sets the value of the otvet property.
     *
     * @param value allowed object is
     *              {@link OtvetTip }
     */
    public void setOtvet(OtvetTip value) {
        this.otvet = value;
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
        // Stores the caller's Date reference without copying it. Later changes to that Date object
        // show up here and in the marshalled output.
        this.dataZapr = value;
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
     * Gets the value of the indOtv property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getIndOtv() {
        return indOtv;
    }

    /**
     * Sets the value of the indOtv property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setIndOtv(String value) {
        this.indOtv = value;
    }

    /**
     * Gets the value of the dataOtv property.
     *
     * @return possible object is
     * {@link Date }
     */
    public Date getDataOtv() {
        return dataOtv;
    }

    /**
     * Sets the value of the dataOtv property.
     *
     * @param value allowed object is
     *              {@link Date }
     */
    public void setDataOtv(Date value) {
        // Same as setDataZapr: the Date reference is shared with the caller, not copied.
        this.dataOtv = value;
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
    public static class UpolnomochennoeLitso
            implements Serializable {

        // The empty XmlType name makes this an anonymous type. It has no schema type name of its
        // own and is mapped only as the УполномоченноеЛицо element of ResponseBank.
        private static final long serialVersionUID = 1L;
        @XmlElement(name = "ФИО", required = true)
        protected FIO fio;
        @XmlElement(name = "Телефон", required = true)
        protected String telefon;
        @XmlElement(name = "Должность", required = true)
        protected String dolzhnost;

        /**
         * Gets the value of the fio property.
         *
         * @return possible object is
         * {@link FIO }
         */
        public FIO getFIO() {
            // The getter name getFIO does not follow the field name fio. This does not matter for
            // the mapping, because with field access JAXB never calls it.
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
