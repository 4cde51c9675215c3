package ru.welvatec.abonent.service_v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Запрос на подтверждение обработки ошибок по списку сообщений на ПБС стороне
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
 *         &lt;element name="MessageId" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded"/>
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
    "messageId"
})
@XmlRootElement(name = "AcknowledgeProcessedErrorMessageRequest")
public class AcknowledgeProcessedErrorMessageRequest implements Serializable {
	// The serialization id stays fixed at 1L. Java deserialization of stored or transmitted
	// instances keeps working only while this value matches, so change it only when the field
	// layout becomes incompatible.
	private static final long serialVersionUID = 1L;
	/**
	 * Список сообщений
	 */
	@XmlElement(name = "MessageId", required = true)
	protected List<String> messageId;

	/**
	 * Gets the value of the messageId property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the messageId property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getMessageId().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link String }
	 * 
	 * 
	 */
	public List<String> getMessageId() {
		// The list is created on first access. A request built by hand, or unmarshalled with no
		// MessageId elements, then yields an empty list instead of null, and callers add ids
		// straight into the returned list.
		if (messageId == null) {
			messageId = new ArrayList<String>();
		}
		return this.messageId;
	}

}
