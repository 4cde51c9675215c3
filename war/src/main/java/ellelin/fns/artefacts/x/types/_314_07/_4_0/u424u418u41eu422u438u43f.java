/*
 * JAXB binding for the ФИОТип XML type. The three names travel as XML attributes, not child
 * elements. Access is by field and the class declares no accessors, so JAXB reads and writes the
 * fields directly.
 */
package ellelin.fns.artefacts.x.types._314_07._4_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * Фамилия, имя, отчество физического лица (тип ФИОТип). Отчество необязательно.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ФИОТип")
public class u424u418u41eu422u438u43f implements Serializable {

    private static final long serialVersionUID = 1L;
    @XmlAttribute(name = "Фамилия", required = true)
    protected String фамилия;
    @XmlAttribute(name = "Имя", required = true)
    protected String имя;
    @XmlAttribute(name = "Отчество")
    protected String отчество;

}
