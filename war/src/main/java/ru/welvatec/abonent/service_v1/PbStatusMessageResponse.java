package ru.welvatec.abonent.service_v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

import ru.welvatec.abonent.error_v1.SubErrorType;

/**
 * Дополнительная информация о состоянии обработки сообщения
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
 *         &lt;element name="Status" type="SmevStatusType"/>
 *         &lt;element name="SmevErrorDesc" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Error" type="SubErrorType" minOccurs="0"/>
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
    "status",
    "smevErrorDesc",
    "error"
})
@XmlRootElement(name = "PbStatusMessageResponse")
public class PbStatusMessageResponse implements Serializable {
	// The serialization id stays fixed at 1L for compatibility with existing serialized instances.
	private static final long serialVersionUID = 1L;
	/**
	 * Статус сообщения
	 */
	@XmlElement(name = "Status", required = true)
	@XmlSchemaType(name = "string")
	protected SmevStatusType status;
	/**
	 * Описание SMEV-ошибки
	 */
	@XmlElement(name = "SmevErrorDesc")
	protected String smevErrorDesc;
	/**
	 * Ошибка
	 */
	@XmlElement(name = "Error")
	protected SubErrorType error;

	/**
	 * Gets the value of the status property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link SmevStatusType }
	 *     
	 */
	public SmevStatusType getStatus() {
		// Status is the only required element, and @XmlSchemaType writes it as the constant name
		// string. If it is left null, the element is omitted and the XML no longer matches the
		// schema.
		return status;
	}

	/**
	 * Sets the value of the status property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link SmevStatusType }
	 *     
	 */
	public void setStatus(SmevStatusType value) {
		this.status = value;
	}

	/**
	 * Gets the value of the smevErrorDesc property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getSmevErrorDesc() {
		// SmevErrorDesc and Error are optional and independent of each other. Either, both or
		// neither may be present, and they are written after Status in that order.
		return smevErrorDesc;
	}

	/**
	 * Sets the value of the smevErrorDesc property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setSmevErrorDesc(String value) {
		this.smevErrorDesc = value;
	}

	/**
	 * Gets the value of the error property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link SubErrorType }
	 *     
	 */
	public SubErrorType getError() {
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
