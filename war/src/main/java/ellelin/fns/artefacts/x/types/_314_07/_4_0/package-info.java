/**
 * Binds this package's types to the types namespace; its local elements stay unqualified.
 */
@XmlSchema(namespace = "urn://x-artefacts-fns-ellelin/types/314-07/4.0.0")
package ellelin.fns.artefacts.x.types._314_07._4_0;

import jakarta.xml.bind.annotation.XmlSchema;
