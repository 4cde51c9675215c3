/*
 * Maps the PbInsBankingOperationsResponseResponse XML root, whose only content is an optional
 * Error element of SubErrorType. A null error leaves the element out of the output.
 */
package ru.welvatec.smev3.sfr.ins.banking.operations.abonent;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

import ru.welvatec.abonent.error_v1.SubErrorType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "error"
})
@XmlRootElement(name = "PbInsBankingOperationsResponseResponse")
public class PbInsBankingOperationsResponseResponse  implements Serializable {

    private final static long serialVersionUID = 1L;
    // Uses the fully qualified type while the accessors use the import; both name the same class.
    @XmlElement(name = "Error")
    protected ru.welvatec.abonent.error_v1.SubErrorType error;

    public SubErrorType getError() {
        return error;
    }

    public void setError(SubErrorType value) {
        this.error = value;
    }

}
