/*
 * JAXB bean for one error, marshalled as ErrorCode, Description and Data in that order. The
 * package's QUALIFIED setting puts all three elements in the error.v1.0 namespace. The accessors
 * plainly read and write the fields.
 */
package ru.welvatec.abonent.error_v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * Описание ошибки: код, текст и необязательные дополнительные данные.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SubErrorType", propOrder = {
    "errorCode",
    "description",
    "data"
})
public class SubErrorType implements Serializable {

    private static final long serialVersionUID = 1L;
    // Here required only marks the schema: the setters accept null, and nothing in this class
    // checks the value before marshalling.
    @XmlElement(name = "ErrorCode", required = true)
    protected ErrorCodeEnum errorCode;
    @XmlElement(name = "Description", required = true)
    protected String description;
    // Data is optional, and when it is left null JAXB omits the element from the output.
    @XmlElement(name = "Data")
    protected String data;

    public ErrorCodeEnum getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(ErrorCodeEnum value) {
        this.errorCode = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public String getData() {
        return data;
    }

    public void setData(String value) {
        this.data = value;
    }

}
