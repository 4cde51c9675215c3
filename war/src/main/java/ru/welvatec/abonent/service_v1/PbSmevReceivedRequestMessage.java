package ru.welvatec.abonent.service_v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * Сообщение на запрос, с ошибкой для отсылки на сторону абонента
 * 
 * <p>Java class for PbSmevReceivedRequestMessage complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="PbSmevReceivedRequestMessage">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="MessageId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="RequestCode" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ErrorMessage" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PbSmevReceivedRequestMessage", propOrder = {
    "messageId",
    "requestCode",
    "errorMessage"
})
public class PbSmevReceivedRequestMessage implements Serializable {
	// The serialization id stays fixed at 1L for compatibility with existing serialized instances.
	private static final long serialVersionUID = 1L;
	/**
	 * Идентификатор сообщения
	 */
	@XmlElement(name = "MessageId", required = true)
	protected String messageId;
	/**
	 * Код запроса
	 */
	@XmlElement(name = "RequestCode", required = true)
	protected String requestCode;
	/**
	 * Описание ошибки
	 */
	@XmlElement(name = "ErrorMessage", required = true)
	protected String errorMessage;

	/**
	 * Gets the value of the messageId property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getMessageId() {
		// All three fields are required by the schema but start as null. An instance marshalled
		// before every setter has been called omits the missing elements and no longer matches the
		// schema.
		return messageId;
	}

	/**
	 * Sets the value of the messageId property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setMessageId(String value) {
		// The setters store values as given. Null, empty or duplicate ids are not checked here.
		this.messageId = value;
	}

	/**
	 * Gets the value of the requestCode property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getRequestCode() {
		return requestCode;
	}

	/**
	 * Sets the value of the requestCode property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setRequestCode(String value) {
		this.requestCode = value;
	}

	/**
	 * Gets the value of the errorMessage property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Sets the value of the errorMessage property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setErrorMessage(String value) {
		this.errorMessage = value;
	}

}
