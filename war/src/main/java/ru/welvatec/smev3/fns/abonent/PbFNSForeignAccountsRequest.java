package ru.welvatec.smev3.fns.abonent;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

import ellelin.fns.artefacts.x.root._314_07._4_0.ELLELINRequest;

/**
 * Wrapper that the abonent sends. It holds one ELLELINRequest element and the required idAbonent
 * attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "ellelinRequest"
})
@XmlRootElement(name = "PbFNSForeignAccountsRequest")
public class PbFNSForeignAccountsRequest implements Serializable {

    private static final long serialVersionUID = 1L;
    // The namespace must match the key in OutcomeRequest. If the namespace in the input differs,
    // this field stays null after parsing.
    @XmlElement(name = "ELLELINRequest", namespace = "urn://x-artefacts-fns-ellelin/root/314-07/4.0.0")
    protected ELLELINRequest ellelinRequest;
    // Read by extractAbonentId. required is not enforced by JAXB unless the unmarshaller validates
    // against a schema, so this can be null.
    @XmlAttribute(name = "idAbonent", required = true)
    protected String idAbonent;

    /**
     * Gets the value of the ellelinRequest property.
     * 
     * @return possible object is {@link ELLELINRequest }
     * 
     */
    public ELLELINRequest getELLELINRequest() {
        return ellelinRequest;
    }

    /**
     * Sets the value of the ellelinRequest property.
     * 
     * @param value allowed object is {@link ELLELINRequest }
     * 
     */
    public void setELLELINRequest(ELLELINRequest value) {
        this.ellelinRequest = value;
    }

    /**
     * Gets the value of the idAbonent property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getIdAbonent() {
        return idAbonent;
    }

    /**
     * Sets the value of the idAbonent property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setIdAbonent(String value) {
        this.idAbonent = value;
    }

}
