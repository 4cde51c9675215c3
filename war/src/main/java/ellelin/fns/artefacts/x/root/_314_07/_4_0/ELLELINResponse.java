package ellelin.fns.artefacts.x.root._314_07._4_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.Date;

import ru.welvatec.smev.XMLDateAdaptorImpl;
import ru.welvatec.smev.XMLDateTimeAdaptorImpl;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "справка", "кодОбр" })
@XmlRootElement(name = "ELLELINResponse")
public class ELLELINResponse
        implements Serializable
{

    // Changing this number makes instances serialized earlier fail to deserialize with
    // InvalidClassException. Field access is in force, so JAXB reads and writes these fields
    // directly and ignores the getters and setters. The names in propOrder must match these field
    // names, or creating the JAXBContext fails.
    private final static long serialVersionUID = 1L;
    // Written before КодОбр, as propOrder fixes. When null, the element is left out of the output.
    @XmlElement(name = "Справка")
    protected Справка справка;
    @XmlElement(name = "КодОбр")
    protected String кодОбр;
    // required only marks the attribute in a generated schema. Without a Schema set on the
    // marshaller, a null value is simply omitted, so callers must set ИдЗапрос, НомОтв and ДатаОтв
    // themselves. Attributes take no part in propOrder.
    @XmlAttribute(name = "ИдЗапрос", required = true)
    protected String идЗапрос;
    @XmlAttribute(name = "НомОтв", required = true)
    protected String номОтв;
    // Converted through XMLDateTimeAdaptorImpl, so its text form is whatever that adapter
    // produces, not JAXB's default date handling.
    @XmlAttribute(name = "ДатаОтв", required = true)
    @XmlJavaTypeAdapter(XMLDateTimeAdaptorImpl.class)
    protected Date датаОтв;

    /**
     * Gets the value of the справка property.
     *
     * @return
     *     possible object is
     *     {@link Справка }
     */
    public Справка getСправка() {
        return справка;
    }

    /**
     * Sets the value of the справка property.
     *
     * @param value
     *     allowed object is
     *     {@link Справка }
     */
    public void setСправка(Справка value) {
        this.справка = value;
    }

    /**
     * Gets the value of the кодОбр property.
     *
     * @return
     *     possible object is
     *     {@link String }
     */
    public String getКодОбр() {
        return кодОбр;
    }

    /**
     * Sets the value of the кодОбр property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     */
    public void setКодОбр(String value) {
        this.кодОбр = value;
    }

    /**
     * Gets the value of the идЗапрос property.
     *
     * @return
     *     possible object is
     *     {@link String }
     */
    public String getИдЗапрос() {
        return идЗапрос;
    }

    /**
     * Sets the value of the идЗапрос property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     */
    public void setИдЗапрос(String value) {
        this.идЗапрос = value;
    }

    /**
     * Gets the value of the номОтв property.
     *
     * @return
     *     possible object is
     *     {@link String }
     */
    public String getНомОтв() {
        return номОтв;
    }

    /**
     * Sets the value of the номОтв property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     */
    public void setНомОтв(String value) {
        this.номОтв = value;
    }

    /**
     * Gets the value of the датаОтв property.
     *
     * @return
     *     possible object is
     *     {@link Date }
     */
    public Date getДатаОтв() {
        return датаОтв;
    }

    /**
     * Sets the value of the датаОтв property.
     *
     * @param value
     *     allowed object is
     *     {@link Date }
     */
    public void setДатаОтв(Date value) {
        // The Date is kept by reference, not copied. Later changes to the caller's object alter
        // what gets marshalled, and the getter hands out the same stored object.
        this.датаОтв = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Справка
            implements Serializable
    {

        private final static long serialVersionUID = 1L;
        /**
         * All seven attributes are marked required, but a null one is just omitted unless the
         * marshaller validates against a schema.
         */
        @XmlAttribute(name = "НомСправ", required = true)
        protected String номСправ;
        @XmlAttribute(name = "ДатаСправ", required = true)
        @XmlJavaTypeAdapter(XMLDateTimeAdaptorImpl.class)
        protected Date датаСправ;
        @XmlAttribute(name = "НомЗапр", required = true)
        protected String номЗапр;
        @XmlAttribute(name = "ДатаЗапр", required = true)
        @XmlJavaTypeAdapter(XMLDateTimeAdaptorImpl.class)
        protected Date датаЗапр;
        @XmlAttribute(name = "ИННКО", required = true)
        protected String иннко;
        /**
         * Unlike the other dates in this file, this one goes through XMLDateAdaptorImpl. Swapping
         * adapters changes how the attribute is written and parsed.
         */
        @XmlAttribute(name = "ДатаОткр", required = true)
        @XmlJavaTypeAdapter(XMLDateAdaptorImpl.class)
        protected Date датаОткр;
        @XmlAttribute(name = "КодНалУвед", required = true)
        protected String кодНалУвед;

        /**
         * Gets the value of the номСправ property.
         *
         * @return
         *     possible object is
         *     {@link String }
         */
        public String getНомСправ() {
            return номСправ;
        }

        /**
         * Sets the value of the номСправ property.
         *
         * @param value
         *     allowed object is
         *     {@link String }
         */
        public void setНомСправ(String value) {
            this.номСправ = value;
        }

        /**
         * Gets the value of the датаСправ property.
         *
         * @return
         *     possible object is
         *     {@link Date }
         */
        public Date getДатаСправ() {
            return датаСправ;
        }

        /**
         * Sets the value of the датаСправ property.
         *
         * @param value
         *     allowed object is
         *     {@link Date }
         */
        public void setДатаСправ(Date value) {
            this.датаСправ = value;
        }

        /**
         * Gets the value of the номЗапр property.
         *
         * @return
         *     possible object is
         *     {@link String }
         */
        public String getНомЗапр() {
            return номЗапр;
        }

        /**
         * Sets the value of the номЗапр property.
         *
         * @param value
         *     allowed object is
         *     {@link String }
         */
        public void setНомЗапр(String value) {
            this.номЗапр = value;
        }

        /**
         * Gets the value of the датаЗапр property.
         *
         * @return
         *     possible object is
         *     {@link Date }
         */
        public Date getДатаЗапр() {
            return датаЗапр;
        }

        /**
         * Sets the value of the датаЗапр property.
         *
         * @param value
         *     allowed object is
         *     {@link Date }
         */
        public void setДатаЗапр(Date value) {
            this.датаЗапр = value;
        }

        /**
         * Gets the value of the иннко property.
         *
         * @return
         *     possible object is
         *     {@link String }
         */
        public String getИННКО() {
            return иннко;
        }

        /**
         * Sets the value of the иннко property.
         *
         * @param value
         *     allowed object is
         *     {@link String }
         */
        public void setИННКО(String value) {
            this.иннко = value;
        }

        /**
         * Gets the value of the датаОткр property.
         *
         * @return
         *     possible object is
         *     {@link Date }
         */
        public Date getДатаОткр() {
            return датаОткр;
        }

        /**
         * Sets the value of the датаОткр property.
         *
         * @param value
         *     allowed object is
         *     {@link Date }
         */
        public void setДатаОткр(Date value) {
            this.датаОткр = value;
        }

        /**
         * Gets the value of the кодНалУвед property.
         *
         * @return
         *     possible object is
         *     {@link String }
         */
        public String getКодНалУвед() {
            return кодНалУвед;
        }

        /**
         * Sets the value of the кодНалУвед property.
         *
         * @param value
         *     allowed object is
         *     {@link String }
         */
        public void setКодНалУвед(String value) {
            this.кодНалУвед = value;
        }

    }

}
