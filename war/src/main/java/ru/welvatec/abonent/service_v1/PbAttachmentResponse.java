/*
 * JAXB root element PbAttachmentResponse that carries an attachment's bytes as base64Binary Data
 * and, when something went wrong, an Error. Both elements are optional and are bound straight from
 * the fields (FIELD access) in the order data, then error. It implements Serializable, so
 * instances can be passed by value.
 */
package ru.welvatec.abonent.service_v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

import ru.welvatec.abonent.error_v1.SubErrorType;

/**
 * Ответ с содержимым вложения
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
 *         &lt;element name="Data" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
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
    "data",
    "error"
})
@XmlRootElement(name = "PbAttachmentResponse")
public class PbAttachmentResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Содержимое вложения
	 */
	@XmlElement(name = "Data")
	protected byte[] data;
	/**
	 * Ошибка
	 */
	@XmlElement(name = "Error")
	protected SubErrorType error;

	// Returns the stored array itself, so a caller's changes to it show up in the response.
	public byte[] getData() {
		return data;
	}

	// A null value makes the marshaller leave Data out, which the schema allows because minOccurs
	// is 0.
	public void setData(byte[] value) {
		this.data = value;
	}

	// JAXB reads this field directly through FIELD access, so marshalling Error does not depend on
	// a getter.
	public void setError(SubErrorType value) {
		this.error = value;
	}

}
