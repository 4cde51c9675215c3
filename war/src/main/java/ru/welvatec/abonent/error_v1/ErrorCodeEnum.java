/*
 * Error codes returned to the abonent. No constant has an @XmlEnumValue, so its XML text is
 * exactly its Java name, and renaming a constant changes the wire format.
 */
package ru.welvatec.abonent.error_v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Код ошибки, возвращаемой абоненту.
 */
@XmlType(name = "ErrorCodeEnum")
@XmlEnum
public enum ErrorCodeEnum {

    ABONENT_NOT_FOUND,
    BAD_REQUEST,
    INTERNAL_ERROR,
    NO_DATA,
    PARSE_RESPONSE_ERROR,
    PREPARE_REQUEST_ERROR,
    SMEV_ERROR,
    STOP_LIMIT_DAYS_ERROR,
    STOP_LIMIT_ERROR,
    TRY_AGAIN

}
