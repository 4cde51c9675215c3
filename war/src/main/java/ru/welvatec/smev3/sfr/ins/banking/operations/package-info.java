/**
 * Sets the XML namespace for this package's JAXB types, and QUALIFIED makes their local elements
 * carry it.
 */
@XmlSchema(namespace = "urn://iis.ecp.ru/ins-banking-operations-info/1.0.6", elementFormDefault = XmlNsForm.QUALIFIED)
package ru.welvatec.smev3.sfr.ins.banking.operations;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
