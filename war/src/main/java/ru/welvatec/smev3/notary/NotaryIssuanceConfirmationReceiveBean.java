/*
 * Stateless bean that reports, as a fixed one-element list, the single envelope namespace URN this
 * receiver handles.
 */
package ru.welvatec.smev3.notary;

import jakarta.ejb.Stateless;

import java.util.Arrays;
import java.util.List;

import ru.welvatec.smev.SmevReceive;

@Stateless
public class NotaryIssuanceConfirmationReceiveBean implements SmevReceive {

  @Override
  public List<String> availableURNs() {
    return Arrays.asList("urn://ru.fciit/credit-org-requests-envelope/1.0.0");
  }
}
