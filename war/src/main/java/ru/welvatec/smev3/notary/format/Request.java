/*
 * Envelope request as received: a recipient plus a Data block holding the request XML, its
 * signature and an attachment field, all as plain strings. It is read with the handler's request
 * class list and carried inside each abonent request item. propOrder fixes recipient before data,
 * and the three Data fields in the listed order.
 */
package ru.welvatec.smev3.notary.format;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

@XmlAccessorType(XmlAccessType.FIELD) 
@XmlType(name = "", propOrder = {"recipient","data"})
@XmlRootElement(name = "request")
public class Request implements Serializable {
  private final static long serialVersionUID = 1L; 

  // required affects the generated schema only; by default, unmarshalling does not reject a
  // missing value.
  @XmlElement(required = true)
  protected String recipient;
  @XmlElement(required = true)
  protected Data data;

  public String getRecipient()
  {
    return recipient;
  }

  public void setRecipient(String value)
  {
    this.recipient = value;
  }

  public Data getData()
  {
    return data;
  }

  public void setData(Data value)
  {
    this.data = value;
  }

  // Has no root element, so it is reached only through Request.data.
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "", propOrder = {"requestXml", "requestXmlSignature", "attachment"})
  public static class Data implements Serializable {
    private final static long serialVersionUID = 1L;
    // The hyphenated XML names are mapped explicitly because they cannot be Java field names.
    @XmlElement(name = "request-xml", required = true)
    protected String requestXml;
    @XmlElement(name = "request-xml-signature", required = true)
    protected String requestXmlSignature;
    // The element name defaults to the field name.
    @XmlElement(required = true)
    protected String attachment;

    public String getRequestXml()
    {
      return requestXml;
    }

    public void setRequestXml(String value)
    {
      this.requestXml = value;
    }

    public String getRequestXmlSignature()
    {
      return requestXmlSignature;
    }

    public void setRequestXmlSignature(String value)
    {
      this.requestXmlSignature = value;
    }

    public String getAttachment()
    {
      return attachment;
    }

    public void setAttachment(String value)
    {
      this.attachment = value;
    }
  }


}
