package ru.welvatec.abonent.service_v1;

import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the ru.welvatec.abonent.service_v1 package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {


	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: ru.welvatec.abonent.service_v1
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link PbErrorReceivedMessagesResponse }
	 * 
	 */
	public PbErrorReceivedMessagesResponse createPbErrorReceivedMessagesResponse() {
		// JAXB finds this class through @XmlRegistry when a context is built from the package
		// name. The create methods list the types that context knows, so each new schema type
		// needs one here.
		return new PbErrorReceivedMessagesResponse();
	}

	/**
	 * Create an instance of {@link CreateAttachmentRequest }
	 * 
	 */
	public CreateAttachmentRequest createCreateAttachmentRequest() {
		return new CreateAttachmentRequest();
	}

	/**
	 * Create an instance of {@link CreateAttachmentResponse }
	 * 
	 */
	public CreateAttachmentResponse createCreateAttachmentResponse() {
		return new CreateAttachmentResponse();
	}

	/**
	 * Create an instance of {@link PbAttachmentResponse }
	 * 
	 */
	public PbAttachmentResponse createPbAttachmentResponse() {
		return new PbAttachmentResponse();
	}

	/**
	 * Create an instance of {@link AcknowledgeProcessedErrorMessageRequest }
	 * 
	 */
	public AcknowledgeProcessedErrorMessageRequest createAcknowledgeProcessedErrorMessageRequest() {
		return new AcknowledgeProcessedErrorMessageRequest();
	}

	/**
	 * Create an instance of {@link AcknowledgeProcessedErrorMessageResponse }
	 * 
	 */
	public AcknowledgeProcessedErrorMessageResponse createAcknowledgeProcessedErrorMessageResponse() {
		return new AcknowledgeProcessedErrorMessageResponse();
	}

	/**
	 * Create an instance of {@link PbErrorReceivedMessagesResponse.PbSmevReceivedRequestMessages }
	 * 
	 */
	public PbErrorReceivedMessagesResponse.PbSmevReceivedRequestMessages createPbErrorReceivedMessagesResponsePbSmevReceivedRequestMessages() {
		// The nested list wrapper has no root element of its own. Its factory method is named from
		// the outer and inner class names together.
		return new PbErrorReceivedMessagesResponse.PbSmevReceivedRequestMessages();
	}

	/**
	 * Create an instance of {@link PbStatusMessageResponse }
	 * 
	 */
	public PbStatusMessageResponse createPbStatusMessageResponse() {
		return new PbStatusMessageResponse();
	}

	/**
	 * Create an instance of {@link PbSmevReceivedRequestMessage }
	 * 
	 */
	public PbSmevReceivedRequestMessage createPbSmevReceivedRequestMessage() {
		// This named type carries no @XmlRootElement, so it cannot be marshalled alone. It only
		// appears as an entry inside the PbSmevReceivedRequestMessages list.
		return new PbSmevReceivedRequestMessage();
	}

}
