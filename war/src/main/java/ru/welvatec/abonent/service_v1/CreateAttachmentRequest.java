/*
 * JAXB root element that names an attachment to create or replace, by MessageId and UUID, and
 * carries its content either inline or as a file path. The class has getters only, so instances
 * are filled by unmarshalling through field access. Nothing here enforces that exactly one of
 * FilePath and Data is given, so both may arrive, or neither.
 */
package ru.welvatec.abonent.service_v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * Запрос на создание (или замену) вложения сообщения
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
 *         &lt;element name="MessageId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="UUID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="EditExisted" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="FilePath" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Data" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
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
    "messageId",
    "uuid",
    "editExisted",
    "filePath",
    "data"
})
@XmlRootElement(name = "CreateAttachmentRequest")
public class CreateAttachmentRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Идентификатор сообщения
	 */
	@XmlElement(name = "MessageId", required = true)
	protected String messageId;
	/**
	 * Идентификатор вложения
	 */
	@XmlElement(name = "UUID", required = true)
	protected String uuid;
	/**
	 * Заменить найденное вложение
	 */
	@XmlElement(name = "EditExisted")
	protected Boolean editExisted;
	/**
	 * Путь к файлу вложения (если не передано Data)
	 */
	@XmlElement(name = "FilePath")
	protected String filePath;
	/**
	 * Содержимое вложения
	 */
	@XmlElement(name = "Data")
	protected byte[] data;

	public String getMessageId() {
		return messageId;
	}

	public String getUUID() {
		return uuid;
	}

	// Returns null when EditExisted is absent, so compare the result with Boolean.TRUE rather than
	// unboxing it, which would throw a NullPointerException.
	public Boolean getEditExisted() {
		return editExisted;
	}

	public String getFilePath() {
		return filePath;
	}

	// JAXB has already decoded the base64 text into these bytes. The field's own array is
	// returned, not a copy, and it is null when Data was absent.
	public byte[] getData() {
		return data;
	}

}
