/*
 * Maps the PbInsBankingOperationsRequests XML root. It holds an optional Error followed by zero or
 * more request entries. Each entry wraps a RequestBank element from a separate namespace and
 * carries a MessageID attribute. With FIELD access JAXB reads and writes the fields directly, so
 * the getters and setters serve application code only and never run during marshalling.
 */
package ru.welvatec.smev3.sfr.ins.banking.operations.abonent;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.welvatec.abonent.error_v1.SubErrorType;
import ru.welvatec.smev3.sfr.ins.banking.operations.RequestBank;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "error",
        "pbInsBankingOperationsRequest"
})
@XmlRootElement(name = "PbInsBankingOperationsRequests")
public class PbInsBankingOperationsRequests implements Serializable {

    private final static long serialVersionUID = 1L;
    @XmlElement(name = "Error")
    protected SubErrorType error;
    @XmlElement(name = "PbInsBankingOperationsRequest")
    protected List<PbInsBankingOperationsRequest> pbInsBankingOperationsRequest;

    public SubErrorType getError() {
        return error;
    }

    public void setError(SubErrorType value) {
        this.error = value;
    }

    // Creates the list on the first call and returns the same live list after that, never null and
    // not a copy. There is no setter, so callers add entries through the returned list.
    public List<PbInsBankingOperationsRequest> getPbInsBankingOperationsRequest() {
        if (pbInsBankingOperationsRequest == null) {
            pbInsBankingOperationsRequest = new ArrayList<PbInsBankingOperationsRequest>();
        }
        return this.pbInsBankingOperationsRequest;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "requestBank"
    })
    public static class PbInsBankingOperationsRequest implements Serializable {

        private final static long serialVersionUID = 1L;
        // The explicit namespace overrides the package default, so RequestBank is written in the
        // ins-banking-operations-info namespace. The required flag shapes the schema but is not a
        // check JAXB enforces on a missing element.
        @XmlElement(name = "RequestBank", namespace = "urn://iis.ecp.ru/ins-banking-operations-info/1.0.6", required = true)
        protected ru.welvatec.smev3.sfr.ins.banking.operations.RequestBank requestBank;
        // Written as an attribute of each entry rather than a child element, which is why it is
        // absent from propOrder.
        @XmlAttribute(name = "MessageID")
        protected String messageID;

        public ru.welvatec.smev3.sfr.ins.banking.operations.RequestBank getRequestBank() {
            return requestBank;
        }

        public void setRequestBank(ru.welvatec.smev3.sfr.ins.banking.operations.RequestBank value) {
            this.requestBank = value;
        }

        public String getMessageID() {
            return messageID;
        }

        public void setMessageID(String value) {
            this.messageID = value;
        }

    }
}
