/**
 * Puts every element bound in this package, nested elements included, in the root namespace;
 * attributes stay unqualified.
 */
@XmlSchema(namespace = "urn://x-artefacts-fns-ellelin/root/314-07/4.0.0", elementFormDefault = XmlNsForm.QUALIFIED)
package ellelin.fns.artefacts.x.root._314_07._4_0;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
