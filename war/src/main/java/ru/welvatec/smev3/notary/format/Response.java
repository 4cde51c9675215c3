/*
 * Envelope reply sent back through the exchange: a respondent plus a Data block with the response
 * XML and its signature. Unlike Request.Data it has no attachment field; the service derives the
 * zip attachment name from responseXml instead.
 */
package ru.welvatec.smev3.notary.format;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"respondent", "data"})
@XmlRootElement(name = "response")
public class Response implements Serializable
{
  private final static long serialVersionUID = 1L;
  // propOrder writes respondent before data, and both are marked required.
  @XmlElement(required = true)
  protected String respondent;
  @XmlElement(required = true)
  protected Data data;

  public String getRespondent()
  {
    return respondent;
  }

  public void setRespondent(String value)
  {
    this.respondent = value;
  }

  public Data getData()
  {
    return data;
  }

  public void setData(Data value)
  {
    this.data = value;
  }

  // Reached only through Response.data; its fields are written as response-xml and then
  // response-xml-signature.
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "", propOrder = {"responseXml", "responseXmlSignature"})
  public static class Data implements Serializable
  {
    private final static long serialVersionUID = 1L;
    // The service uses this value, with .xml changed to .zip, as the attachment name, so it must
    // be set whenever a data file is sent.
    @XmlElement(name = "response-xml", required = true)
    protected String responseXml;
    @XmlElement(name = "response-xml-signature", required = true)
    protected String responseXmlSignature;

    public String getResponseXml()
    {
      return responseXml;
    }

    public void setResponseXml(String value)
    {
      this.responseXml = value;
    }

    public String getResponseXmlSignature()
    {
      return responseXmlSignature;
    }

    public void setResponseXmlSignature(String value)
    {
      this.responseXmlSignature = value;
    }

  }
}
