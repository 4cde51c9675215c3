package ellelin.fns.artefacts.x.types._314_07._4_0;

import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * ellelin.fns.artefacts.x.types._314_07._4_0 package. 
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory
{

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package:
     * ellelin.fns.artefacts.x.types._314_07._4_0
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ФИОТип }
     *
     */
    public u424u418u41eu422u438u43f createФИОТип() {
        // Each call returns a new, empty instance. A JAXBContext created from this package's name
        // finds its classes through this @XmlRegistry class, which relies on the public
        // no-argument constructor.
        return new u424u418u41eu422u438u43f();
    }

}
