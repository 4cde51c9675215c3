package ru.welvatec.abonent.service_v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

import ru.welvatec.abonent.error_v1.SubErrorType;

/**
 * Ответ с характеристикой результата проведения проверки
 * 
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;choice minOccurs="0">
 *           &lt;element name="Error" type="SubErrorType"/>
 *         &lt;/choice>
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
    "error"
})
@XmlRootElement(name = "AcknowledgeProcessedErrorMessageResponse")
public class AcknowledgeProcessedErrorMessageResponse implements Serializable {
	// The serialization id stays fixed at 1L for compatibility with existing serialized instances.
	private static final long serialVersionUID = 1L;
	/**
	 * Ошибка
	 */
	@XmlElement(name = "Error")
	protected SubErrorType error;

	/**
	 * Gets the value of the error property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link SubErrorType }
	 *     
	 */
	public SubErrorType getError() {
		// Error is optional in the schema. A null error is left out of the marshalled XML, so a
		// response with no Error element reaches callers as null here.
		return error;
	}

	/**
	 * Sets the value of the error property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link SubErrorType }
	 *     
	 */
	public void setError(SubErrorType value) {
		this.error = value;
	}

}
