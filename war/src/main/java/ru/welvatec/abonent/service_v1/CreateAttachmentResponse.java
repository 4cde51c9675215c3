/*
 * JAXB root element CreateAttachmentResponse with a single optional Error child of SubErrorType.
 * The class declares only a setter, so it is built and marshalled, never read back here. Leaving
 * error null omits the element.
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
 * Ответ на создание вложения; без Error - вложение сохранено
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
    "error"
})
@XmlRootElement(name = "CreateAttachmentResponse")
public class CreateAttachmentResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Ошибка
	 */
	@XmlElement(name = "Error")
	protected SubErrorType error;

	// Passing null clears an error set earlier, so the reply again carries no Error element.
	public void setError(SubErrorType value) {
		this.error = value;
	}

}
