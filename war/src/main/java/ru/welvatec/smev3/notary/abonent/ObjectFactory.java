/*
 * JAXB registry that creates empty instances of the abonent wrapper classes, so a JAXB context
 * built from this class can find the root types and the nested request item.
 */
package ru.welvatec.smev3.notary.abonent;

import jakarta.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {


  public ObjectFactory() {
  }


  public PbNotaryIssuanceConfirmationRequests createPbNotaryIssuanceConfirmationRequests() {
    return new PbNotaryIssuanceConfirmationRequests();
  }


  /**
   * The only factory method for a nested type, the per-message item kept inside the requests list.
   */
  public PbNotaryIssuanceConfirmationRequests.PbNotaryIssuanceConfirmationRequest createPbNotaryIssuanceConfirmationRequestsPbNotaryIssuanceConfirmationRequest() {
    return new PbNotaryIssuanceConfirmationRequests.PbNotaryIssuanceConfirmationRequest();
  }


  public PbNotaryIssuanceConfirmationResponse createPbNotaryIssuanceConfirmationResponse() {
    return new PbNotaryIssuanceConfirmationResponse();
  }


  public PbNotaryIssuanceConfirmationResponseResponse createPbNotaryIssuanceConfirmationResponseResponse() {
    return new PbNotaryIssuanceConfirmationResponseResponse();
  }

}
