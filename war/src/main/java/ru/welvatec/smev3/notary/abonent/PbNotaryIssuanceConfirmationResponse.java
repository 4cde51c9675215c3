/*
 * Input for sending a reply: the envelope Response to deliver, an optional file as raw bytes, and
 * a MessageID. The service builds the attachment name from the response-xml value with the suffix
 * changed to .zip, and forwards the MessageID to exchangeReceivedMessage.
 */
package ru.welvatec.smev3.notary.abonent;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

import ru.welvatec.smev3.notary.format.Response;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"response", "dataFile"})
@XmlRootElement(name = "PbNotaryIssuanceConfirmationResponse")
public class PbNotaryIssuanceConfirmationResponse implements Serializable
{
  private final static long serialVersionUID = 1L;

  // Qualified with the envelope URN rather than the abonent namespace, matching the format
  // package.
  @XmlElement(namespace = "urn://ru.fciit/credit-org-requests-envelope/1.0.0", required = true)
  protected Response response;
  // A byte array is carried as base64 text in the XML; null or empty means the reply goes out
  // without an attachment.
  @XmlElement(name = "DataFile")
  protected byte[] dataFile;
  // Mapped as an XML attribute, not an element.
  @XmlAttribute(name = "MessageID")
  protected String messageID;

  public Response getResponse()
  {
    return response;
  }

  public void setResponse(Response value)
  {
    this.response = value;
  }

  public byte[] getDataFile()
  {
    return dataFile;
  }

  public void setDataFile(byte[] value)
  {
    this.dataFile = value;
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
