/*
 * Wrapper returned to an abonent that asks for notary requests: an optional Error plus a list of
 * items, each holding one envelope Request, a file name and a MessageID. The service passes the
 * list getter and the item setters to getRequests, which uses them to build and fill the list,
 * then sets file names on the items afterwards.
 */
package ru.welvatec.smev3.notary.abonent;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.welvatec.abonent.error_v1.SubErrorType;
import ru.welvatec.smev3.notary.format.Request;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"error", "pbNotaryIssuanceConfirmationRequest"})
@XmlRootElement(name = "PbNotaryIssuanceConfirmationRequests")
public class PbNotaryIssuanceConfirmationRequests implements Serializable
{
  private final static long serialVersionUID = 1L;

  // Set through the setError reference the service passes to getRequests; propOrder puts it before
  // the items.
  @XmlElement(name = "Error")
  protected SubErrorType error;
  @XmlElement(name = "PbNotaryIssuanceConfirmationRequest")
  protected List<PbNotaryIssuanceConfirmationRequest> pbNotaryIssuanceConfirmationRequest;

  public SubErrorType getError()
  {
    return error;
  }

  public void setError(SubErrorType value)
  {
    this.error = value;
  }

  // Creates the list on first access and returns that same list, so items are added by changing
  // it; there is no setter, and an empty list produces no item elements.
  public List<PbNotaryIssuanceConfirmationRequest> getPbNotaryIssuanceConfirmationRequest()
  {
    if (pbNotaryIssuanceConfirmationRequest == null) {
      pbNotaryIssuanceConfirmationRequest = new ArrayList<>();
    }
    return this.pbNotaryIssuanceConfirmationRequest;
  }


  // One received envelope request together with its stored file name, with MessageID carried as an
  // attribute rather than an element.
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "", propOrder = {"request", "originalFileName"})
  public static class PbNotaryIssuanceConfirmationRequest implements Serializable
  {
    private final static long serialVersionUID = 1L;

    // The namespace is set explicitly so the Request element is qualified with the envelope URN
    // rather than this package's abonent namespace.
    @XmlElement(namespace = "urn://ru.fciit/credit-org-requests-envelope/1.0.0", required = true)
    protected Request request;
    // Filled by the service from an attachment UUID, and may remain null despite required being
    // true.
    @XmlElement(name = "OriginalFileName", required = true)
    protected String originalFileName;
    // The service uses this value as the key for the attachment lookup.
    @XmlAttribute(name = "MessageID")
    protected String messageID;

    public Request getRequest()
    {
      return request;
    }

    public void setRequest(Request value)
    {
      this.request = value;
    }

    public String getOriginalFileName()
    {
      return originalFileName;
    }

    public void setOriginalFileName(String value)
    {
      this.originalFileName = value;
    }

    public String getMessageID()
    {
      return messageID;
    }

    public void setMessageID(String value)
    {
      this.messageID = value;
    }
  }
}
