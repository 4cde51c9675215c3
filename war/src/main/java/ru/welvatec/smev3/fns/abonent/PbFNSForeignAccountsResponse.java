package ru.welvatec.smev3.fns.abonent;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

import ru.welvatec.abonent.error_v1.SubErrorType;

import ellelin.fns.artefacts.x.root._314_07._4_0.ELLELINResponse;

/**
 * Reply to the abonent. After a send, only MessageID is set. A result sets ELLELINResponse, and a
 * failure sets Error. Error is written before ELLELINResponse, as propOrder fixes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "error",
        "ellelinResponse"
})
@XmlRootElement(name = "PbFNSForeignAccountsResponse")
public class PbFNSForeignAccountsResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    // No namespace is given here, unlike the ELLELINResponse element below.
    @XmlElement(name = "Error")
    protected SubErrorType error;
    // An empty element here comes from createResponseNoData and means no data, not an error.
    @XmlElement(name = "ELLELINResponse", namespace = "urn://x-artefacts-fns-ellelin/root/314-07/4.0.0")
    protected ELLELINResponse ellelinResponse;
    // The id that getFnsForeignAccountsResponse takes to fetch the result later.
    @XmlAttribute(name = "MessageID")
    protected String messageID;

    /**
     * Gets the value of the error property.
     * 
     * @return possible object is {@link SubErrorType }
     * 
     */
    public SubErrorType getError() {
        return error;
    }

    /**
     * Sets the value of the error property.
     * 
     * @param value allowed object is {@link SubErrorType }
     * 
     */
    public void setError(SubErrorType value) {
        this.error = value;
    }

    /**
     * Gets the value of the ellelinResponse property.
     * 
     * @return possible object is {@link ELLELINResponse }
     * 
     */
    public ELLELINResponse getELLELINResponse() {
        return ellelinResponse;
    }

    /**
     * Sets the value of the ellelinResponse property.
     * 
     * @param value allowed object is {@link ELLELINResponse }
     * 
     */
    public void setELLELINResponse(ELLELINResponse value) {
        this.ellelinResponse = value;
    }

    /**
     * Gets the value of the messageID property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getMessageID() {
        return messageID;
    }

    /**
     * Sets the value of the messageID property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setMessageID(String value) {
        this.messageID = value;
    }

}
