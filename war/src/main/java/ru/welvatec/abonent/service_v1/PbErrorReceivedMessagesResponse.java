package ru.welvatec.abonent.service_v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.welvatec.abonent.error_v1.SubErrorType;

/**
 * Ответ, содержащий информацию о сообщениях, с переданной ошибкой
 * 
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice>
 *         &lt;sequence>
 *           &lt;element ref="PbSmevReceivedRequestMessages" minOccurs="0"/>
 *         &lt;/sequence>
 *         &lt;element ref="Error"/>
 *       &lt;/choice>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "pbSmevReceivedRequestMessages",
    "error"
})
@XmlRootElement(name = "PbErrorReceivedMessagesResponse")
public class PbErrorReceivedMessagesResponse implements Serializable {
	// The serialization id stays fixed at 1L for compatibility with existing serialized instances.
	private static final long serialVersionUID = 1L;
	/**
	 * Список сообщений на запрос, с ошибкой для отсылки на сторону абонента
	 */
	@XmlElement(name = "PbSmevReceivedRequestMessages")
	protected PbSmevReceivedRequestMessages pbSmevReceivedRequestMessages;
	/**
	 * Ошибка
	 */
	@XmlElement(name = "Error")
	protected SubErrorType error;

	/**
	 * Gets the value of the pbSmevReceivedRequestMessages property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link PbErrorReceivedMessagesResponse.PbSmevReceivedRequestMessages }
	 *     
	 */
	public PbSmevReceivedRequestMessages getPbSmevReceivedRequestMessages() {
		// The schema makes this a choice: either the message wrapper, which may itself be absent,
		// or Error. Nothing in this class enforces it. Setting both marshals both elements in
		// propOrder order, with the wrapper first.
		return pbSmevReceivedRequestMessages;
	}

	/**
	 * Sets the value of the pbSmevReceivedRequestMessages property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link PbErrorReceivedMessagesResponse.PbSmevReceivedRequestMessages }
	 *     
	 */
	public void setPbSmevReceivedRequestMessages(PbSmevReceivedRequestMessages value) {
		this.pbSmevReceivedRequestMessages = value;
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
		// Non-null only on the Error branch of the choice. When it is set, the message wrapper is
		// expected to stay null.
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


	/**
	 * <p>Java class for anonymous complex type.
	 * 
	 * <p>The following schema fragment specifies the expected content contained within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *       &lt;sequence>
	 *         &lt;element name="PbSmevReceivedRequestMessage" type="PbSmevReceivedRequestMessage" maxOccurs="unbounded"/>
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
	    "pbSmevReceivedRequestMessage"
	})
	public static class PbSmevReceivedRequestMessages implements Serializable {
		// The nested class has its own serialization id because it is serialized as a field of the
		// outer object.
		private static final long serialVersionUID = 1L;

		// The annotation does not check anything when marshalling. An empty list produces a
		// wrapper with no children, although the schema expects at least one entry.
		@XmlElement(name = "PbSmevReceivedRequestMessage", required = true)
		protected List<PbSmevReceivedRequestMessage> pbSmevReceivedRequestMessage;

		/**
		 * Gets the value of the pbSmevReceivedRequestMessage property.
		 * 
		 * <p>
		 * This accessor method returns a reference to the live list,
		 * not a snapshot. Therefore any modification you make to the
		 * returned list will be present inside the JAXB object.
		 * This is why there is not a <CODE>set</CODE> method for the pbSmevReceivedRequestMessage property.
		 * 
		 * <p>
		 * For example, to add a new item, do as follows:
		 * <pre>
		 *    getPbSmevReceivedRequestMessage().add(newItem);
		 * </pre>
		 * 
		 * 
		 * <p>
		 * Objects of the following type(s) are allowed in the list
		 * {@link PbSmevReceivedRequestMessage }
		 * 
		 * 
		 */
		public List<PbSmevReceivedRequestMessage> getPbSmevReceivedRequestMessage() {
			// The list is created lazily, so this getter never returns null. Absence of the whole
			// wrapper shows instead as a null from getPbSmevReceivedRequestMessages on the outer
			// class.
			if (pbSmevReceivedRequestMessage == null) {
				pbSmevReceivedRequestMessage = new ArrayList<PbSmevReceivedRequestMessage>();
			}
			return this.pbSmevReceivedRequestMessage;
		}

	}

}
