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

import ellelin.fns.artefacts.x.types._314_07._4_0.u424u418u41eu422u438u43f;

/**
 * Request body sent as SMEV content. Fields are bound directly (FIELD access), so getters and
 * setters play no part in the XML mapping. propOrder lists elements only, and its names must match
 * the field names exactly: renaming a field without updating it makes JAXBContext creation fail.
 * Attributes have no order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
                "свЮЛ",
                "свФЛ",
                "свИП",
                "свБанкИно",
                "свСчетИно"
})
@XmlRootElement(name = "ELLELINRequest")
public class ELLELINRequest implements Serializable {

    // Anonymous type bound to the СвЮЛ element. It has attributes only, and all three are
    // required.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class u421u432u42eu41b implements Serializable {
        /**
         * Fixed at 1, so adding or removing fields does not change the serialization version id.
         */
        private static final long serialVersionUID = 1L;
        /**
         * required only marks the attribute for a generated schema. Unmarshalling without a schema
         * leaves a missing value as null.
         */
        @XmlAttribute(name = "ИННЮЛ", required = true)
        protected String иннюл;
        @XmlAttribute(name = "ОГРН", required = true)
        protected String огрн;
        @XmlAttribute(name = "НаимОрг", required = true)
        protected String наимОрг;

        /**
         * JAXB needs a no-argument constructor to create instances.
         */
        public u421u432u42eu41b(){

        }

        /**
         * Gets the value of the иннюл property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getИННЮЛ() {
            return иннюл;
        }

        /**
         * Sets the value of the иннюл property.
         * 
         * @param value allowed object is {@link String }
         * 
         */
        public void setИННЮЛ(String value) {
            this.иннюл = value;
        }

        /**
         * Gets the value of the огрн property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getОГРН() {
            return огрн;
        }

        /**
         * Sets the value of the огрн property.
         * 
         * @param value allowed object is {@link String }
         * 
         */
        public void setОГРН(String value) {
            this.огрн = value;
        }

        /**
         * Gets the value of the наимОрг property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getНаимОрг() {
            return наимОрг;
        }

        /**
         * Sets the value of the наимОрг property.
         * 
         * @param value allowed object is {@link String }
         * 
         */
        public void setНаимОрг(String value) {
            this.наимОрг = value;
        }

    }

	// Bound to СвФЛ. ФИОФЛ is a required element and is written before УдЛичнФЛ, as propOrder
	// fixes.
	@XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
                    "фиофл",
                    "удЛичнФЛ"
    })
    public static class u421u432u424u41b implements Serializable {
        private static final long serialVersionUID = 1L;
        @XmlElement(name = "ФИОФЛ", required = true)
        protected u424u418u41eu422u438u43f фиофл;
        // Optional, so it stays null when the document has no УдЛичнФЛ.
        @XmlElement(name = "УдЛичнФЛ")
        protected u423u434u41bu438u447u43du424u41b удЛичнФЛ;
        // Optional, unlike the other identifier attributes in this file.
        @XmlAttribute(name = "ИННФЛ")
        protected String иннфл;
        // Converted between text and Date by XMLDateAdaptorImpl, as is every Date field here
        // except ДатаЗапр.
        @XmlAttribute(name = "ДатаРожд", required = true)
        @XmlJavaTypeAdapter(XMLDateAdaptorImpl.class)
        protected Date датаРожд;

        public u421u432u424u41b(){

        }
        
        /**
         * Gets the value of the фиофл property.
         * 
         * @return possible object is {@link u424u418u41eu422u438u43f }
         * 
         */
        public u424u418u41eu422u438u43f getФИОФЛ() {
            return фиофл;
        }

        /**
         * Sets the value of the фиофл property.
         * 
         * @param value allowed object is {@link u424u418u41eu422u438u43f }
         * 
         */
        public void setФИОФЛ(u424u418u41eu422u438u43f value) {
            this.фиофл = value;
        }

        /**
         * Gets the value of the удЛичнФЛ property.
         * 
         * @return possible object is {@link u423u434u41bu438u447u43du424u41b }
         * 
         */
        public u423u434u41bu438u447u43du424u41b getУдЛичнФЛ() {
            return удЛичнФЛ;
        }

        /**
         * Sets the value of the удЛичнФЛ property.
         * 
         * @param value allowed object is {@link u423u434u41bu438u447u43du424u41b }
         * 
         */
        public void setУдЛичнФЛ(u423u434u41bu438u447u43du424u41b value) {
            this.удЛичнФЛ = value;
        }

        /**
         * Gets the value of the иннфл property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getИННФЛ() {
            return иннфл;
        }

        /**
         * Sets the value of the иннфл property.
         * 
         * @param value allowed object is {@link String }
         * 
         */
        public void setИННФЛ(String value) {
            this.иннфл = value;
        }

        /**
         * Gets the value of the датаРожд property.
         * 
         * @return possible object is {@link Date }
         * 
         */
        public Date getДатаРожд() {
            // Returns the stored Date, not a copy, so changing it changes this request.
            return датаРожд;
        }

        /**
         * Sets the value of the датаРожд property.
         * 
         * @param value allowed object is {@link Date }
         * 
         */
        public void setДатаРожд(Date value) {
            this.датаРожд = value;
        }

		// Bound to УдЛичнФЛ. It has attributes only, and both are required.
		@XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class u423u434u41bu438u447u43du424u41b implements Serializable {
            private static final long serialVersionUID = 1L;
            @XmlAttribute(name = "СерНомДок", required = true)
            protected String серНомДок;
            @XmlAttribute(name = "ДатаДок", required = true)
            @XmlJavaTypeAdapter(XMLDateAdaptorImpl.class)
            protected Date датаДок;

            public u423u434u41bu438u447u43du424u41b(){

            }
            /**
             * Gets the value of the серНомДок property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getСерНомДок() {
                return серНомДок;
            }

            /**
             * Sets the value of the серНомДок property.
             * 
             * @param value allowed object is {@link String }
             * 
             */
            public void setСерНомДок(String value) {
                this.серНомДок = value;
            }

            /**
             * Gets the value of the датаДок property.
             * 
             * @return possible object is {@link Date }
             * 
             */
            public Date getДатаДок() {
                return датаДок;
            }

            /**
             * Sets the value of the датаДок property.
             * 
             * @param value allowed object is {@link Date }
             * 
             */
            public void setДатаДок(Date value) {
                this.датаДок = value;
            }

        }

    }


	// Bound to СвИП. It has one required element, ФИОИП, and a required ИННИП attribute.
	@XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
                    "фиоип"
    })
    public static class u421u432u418u41f implements Serializable {
        private static final long serialVersionUID = 1L;
        @XmlElement(name = "ФИОИП", required = true)
        protected u424u418u41eu422u438u43f фиоип;
        @XmlAttribute(name = "ИННИП", required = true)
        protected String иннип;

        public u421u432u418u41f(){

        }

        /**
         * Gets the value of the фиоип property.
         * 
         * @return possible object is {@link u424u418u41eu422u438u43f }
         * 
         */
        public u424u418u41eu422u438u43f getФИОИП() {
            return фиоип;
        }

        /**
         * Sets the value of the фиоип property.
         * 
         * @param value allowed object is {@link u424u418u41eu422u438u43f }
         * 
         */
        public void setФИОИП(u424u418u41eu422u438u43f value) {
            this.фиоип = value;
        }

        /**
         * Gets the value of the иннип property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getИННИП() {
            return иннип;
        }

        /**
         * Sets the value of the иннип property.
         * 
         * @param value allowed object is {@link String }
         * 
         */
        public void setИННИП(String value) {
            this.иннип = value;
        }

    }

	// Bound to СвБанкИно. СвифтБик and НомНП are optional, and the other three attributes are
	// required.
	@XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class u421u432u411u430u43du43au418u43du43e implements Serializable {
        private static final long serialVersionUID = 1L;
        @XmlAttribute(name = "ПрОрг", required = true)
        protected String прОрг;
        @XmlAttribute(name = "НаимБанкИно", required = true)
        protected String наимБанкИно;
        @XmlAttribute(name = "СвифтБик")
        protected String свифтБик;
        @XmlAttribute(name = "ОКСМ", required = true)
        protected String оксм;
        @XmlAttribute(name = "НомНП")
        protected String номНП;

        public u421u432u411u430u43du43au418u43du43e(){

        }
        
        /**
         * Gets the value of the прОрг property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getПрОрг() {
            return прОрг;
        }

        /**
         * Sets the value of the прОрг property.
         * 
         * @param value allowed object is {@link String }
         * 
         */
        public void setПрОрг(String value) {
            this.прОрг = value;
        }

        /**
         * Gets the value of the наимБанкИно property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getНаимБанкИно() {
            return наимБанкИно;
        }

        /**
         * Sets the value of the наимБанкИно property.
         * 
         * @param value allowed object is {@link String }
         * 
         */
        public void setНаимБанкИно(String value) {
            this.наимБанкИно = value;
        }

        /**
         * Gets the value of the свифтБик property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getСвифтБик() {
            return свифтБик;
        }

        /**
         * Sets the value of the свифтБик property.
         * 
         * @param value allowed object is {@link String }
         * 
         */
        public void setСвифтБик(String value) {
            this.свифтБик = value;
        }

        /**
         * Gets the value of the оксм property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getОКСМ() {
            return оксм;
        }

        /**
         * Sets the value of the оксм property.
         * 
         * @param value allowed object is {@link String }
         * 
         */
        public void setОКСМ(String value) {
            this.оксм = value;
        }

        /**
         * Gets the value of the номНП property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getНомНП() {
            return номНП;
        }

        /**
         * Sets the value of the номНП property.
         * 
         * @param value allowed object is {@link String }
         * 
         */
        public void setНомНП(String value) {
            this.номНП = value;
        }

    }

	// Bound to СвСчетИно. Both attributes are required.
	@XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class u421u432u421u447u435u442u418u43du43e implements Serializable {
        private static final long serialVersionUID = 1L;
        @XmlAttribute(name = "НомСчет", required = true)
        protected String номСчет;
        @XmlAttribute(name = "ДатаОткр", required = true)
        @XmlJavaTypeAdapter(XMLDateAdaptorImpl.class)
        protected Date датаОткр;

        public u421u432u421u447u435u442u418u43du43e(){

        }
        /**
         * Gets the value of the номСчет property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getНомСчет() {
            return номСчет;
        }

        /**
         * Sets the value of the номСчет property.
         * 
         * @param value allowed object is {@link String }
         * 
         */
        public void setНомСчет(String value) {
            this.номСчет = value;
        }

        /**
         * Gets the value of the датаОткр property.
         * 
         * @return possible object is {@link Date }
         * 
         */
        public Date getДатаОткр() {
            return датаОткр;
        }

        /**
         * Sets the value of the датаОткр property.
         * 
         * @param value allowed object is {@link Date }
         * 
         */
        public void setДатаОткр(Date value) {
            this.датаОткр = value;
        }

    }


	private static final long serialVersionUID = 1L;
    // СвЮЛ, СвФЛ and СвИП are all optional. Nothing in this class checks how many of them are set.
    @XmlElement(name = "СвЮЛ")
    protected u421u432u42eu41b свЮЛ;
    @XmlElement(name = "СвФЛ")
    protected u421u432u424u41b свФЛ;
    @XmlElement(name = "СвИП")
    protected u421u432u418u41f свИП;
    // These two are required elements and are written after the three optional ones.
    @XmlElement(name = "СвБанкИно", required = true)
    protected u421u432u411u430u43du43au418u43du43e свБанкИно;
    @XmlElement(name = "СвСчетИно", required = true)
    protected u421u432u421u447u435u442u418u43du43e свСчетИно;
    // All five attributes are marked required, with the same null-on-missing behaviour as above.
    @XmlAttribute(name = "ИдЗапрос", required = true)
    protected String идЗапрос;
    @XmlAttribute(name = "НомЗапр", required = true)
    protected String номЗапр;
    // Uses XMLDateTimeAdaptorImpl, while the other Date fields use XMLDateAdaptorImpl. Keep each
    // field's adapter when editing.
    @XmlAttribute(name = "ДатаЗапр", required = true)
    @XmlJavaTypeAdapter(XMLDateTimeAdaptorImpl.class)
    protected Date датаЗапр;
    @XmlAttribute(name = "БИК", required = true)
    protected String бик;
    @XmlAttribute(name = "ИННКО", required = true)
    protected String иннко;

	// No-argument constructor needed by JAXB.
	public ELLELINRequest(){

    }
    
    /**
     * Gets the value of the свЮЛ property.
     * 
     * @return possible object is {@link u421u432u42eu41b }
     * 
     */
    public u421u432u42eu41b getСвЮЛ() {
        return свЮЛ;
    }

    /**
     * Sets the value of the свЮЛ property.
     * 
     * @param value allowed object is {@link u421u432u42eu41b }
     * 
     */
    public void setСвЮЛ(u421u432u42eu41b value) {
        this.свЮЛ = value;
    }

    /**
     * Gets the value of the свФЛ property.
     * 
     * @return possible object is {@link u421u432u424u41b }
     * 
     */
    public u421u432u424u41b getСвФЛ() {
        return свФЛ;
    }

    /**
     * Sets the value of the свФЛ property.
     * 
     * @param value allowed object is {@link u421u432u424u41b }
     * 
     */
    public void setСвФЛ(u421u432u424u41b value) {
        this.свФЛ = value;
    }

    /**
     * Gets the value of the свИП property.
     * 
     * @return possible object is {@link u421u432u418u41f }
     * 
     */
    public u421u432u418u41f getСвИП() {
        return свИП;
    }

    /**
     * Sets the value of the свИП property.
     * 
     * @param value allowed object is {@link u421u432u418u41f }
     * 
     */
    public void setСвИП(u421u432u418u41f value) {
        this.свИП = value;
    }

    /**
     * Gets the value of the свБанкИно property.
     * 
     * @return possible object is {@link u421u432u411u430u43du43au418u43du43e }
     * 
     */
    public u421u432u411u430u43du43au418u43du43e getСвБанкИно() {
        return свБанкИно;
    }

    /**
     * Sets the value of the свБанкИно property.
     * 
     * @param value allowed object is {@link u421u432u411u430u43du43au418u43du43e }
     * 
     */
    public void setСвБанкИно(u421u432u411u430u43du43au418u43du43e value) {
        this.свБанкИно = value;
    }

    /**
     * Gets the value of the свСчетИно property.
     * 
     * @return possible object is {@link u421u432u421u447u435u442u418u43du43e }
     * 
     */
    public u421u432u421u447u435u442u418u43du43e getСвСчетИно() {
        return свСчетИно;
    }

    /**
     * Sets the value of the свСчетИно property.
     * 
     * @param value allowed object is {@link u421u432u421u447u435u442u418u43du43e }
     * 
     */
    public void setСвСчетИно(u421u432u421u447u435u442u418u43du43e value) {
        this.свСчетИно = value;
    }

    /**
     * Gets the value of the идЗапрос property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getИдЗапрос() {
        return идЗапрос;
    }

    /**
     * Sets the value of the идЗапрос property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setИдЗапрос(String value) {
        this.идЗапрос = value;
    }

    /**
     * Gets the value of the номЗапр property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getНомЗапр() {
        return номЗапр;
    }

    /**
     * Sets the value of the номЗапр property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setНомЗапр(String value) {
        this.номЗапр = value;
    }

    /**
     * Gets the value of the датаЗапр property.
     * 
     * @return possible object is {@link Date }
     * 
     */
    public Date getДатаЗапр() {
        // Returns the stored Date itself, and the setter stores the caller's instance, so edits on
        // either side change this request.
        return датаЗапр;
    }

    /**
     * Sets the value of the датаЗапр property.
     * 
     * @param value allowed object is {@link Date }
     * 
     */
    public void setДатаЗапр(Date value) {
        this.датаЗапр = value;
    }

    /**
     * Gets the value of the бик property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getБИК() {
        return бик;
    }

    /**
     * Sets the value of the бик property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setБИК(String value) {
        this.бик = value;
    }

    /**
     * Gets the value of the иннко property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getИННКО() {
        return иннко;
    }

    /**
     * Sets the value of the иннко property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setИННКО(String value) {
        this.иннко = value;
    }

}
