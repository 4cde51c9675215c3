/**
 * Qualifies the envelope elements with the same URN that the receive bean lists.
 */
@XmlSchema(namespace = "urn://ru.fciit/credit-org-requests-envelope/1.0.0", elementFormDefault = XmlNsForm.QUALIFIED)
package ru.welvatec.smev3.notary.format;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
