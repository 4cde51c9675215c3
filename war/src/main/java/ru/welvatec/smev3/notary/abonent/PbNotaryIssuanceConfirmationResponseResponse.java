/*
 * Result of sending a reply; the service returns it with no Error set.
 */
package ru.welvatec.smev3.notary.abonent;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

import ru.welvatec.abonent.error_v1.SubErrorType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = "error")
@XmlRootElement(name = "PbNotaryIssuanceConfirmationResponseResponse")
public class PbNotaryIssuanceConfirmationResponseResponse implements Serializable
{
  private final static long serialVersionUID = 1L;

  /**
   * The only member; it is written as an Error element in the abonent namespace when set.
   */
  @XmlElement(name = "Error")
  protected SubErrorType error;

  public SubErrorType getError()
  {
    return error;
  }

  public void setError(SubErrorType value)
  {
    this.error = value;
  }
}
