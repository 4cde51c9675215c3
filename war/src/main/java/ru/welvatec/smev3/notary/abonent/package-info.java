/**
 * Places the abonent wrapper elements in a qualified namespace of their own unless a field names
 * another one.
 */
@XmlSchema(namespace = "urn:welvatec-ru:abonent:notary.v1.0", elementFormDefault = XmlNsForm.QUALIFIED)
package ru.welvatec.smev3.notary.abonent;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
