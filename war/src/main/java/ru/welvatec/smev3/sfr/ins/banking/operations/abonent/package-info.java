/**
 * Sets the default namespace for this package's elements and requires local elements to be
 * qualified.
 */
@XmlSchema(namespace = "urn:welvatec-ru:abonent:sfr.v1.0", elementFormDefault = XmlNsForm.QUALIFIED)
package ru.welvatec.smev3.sfr.ins.banking.operations.abonent;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
