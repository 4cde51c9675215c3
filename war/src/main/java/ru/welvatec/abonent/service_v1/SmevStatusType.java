package ru.welvatec.abonent.service_v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Статусы сообщений
 * <p>Java class for SmevStatusType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="SmevStatusType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="PROCESSED"/>
 *     &lt;enumeration value="ERROR"/>
 *     &lt;enumeration value="COMPLETED"/>
 *     &lt;enumeration value="OUTDATE"/>
 *     &lt;enumeration value="WAIT_GETTING"/>
 *     &lt;enumeration value="ANSWER"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "SmevStatusType")
@XmlEnum
public enum SmevStatusType {

	/**
	 * Готов к обработке
	 * 
	 */
	PROCESSED,

	/**
	 * Ошибка
	 * 
	 */
	ERROR,

	/**
	 * Сообщение обработано
	 * 
	 */
	COMPLETED,

	/**
	 * Просрочено
	 * 
	 */
	OUTDATE,

	/**
	 * Ожидание получения
	 * 
	 */
	WAIT_GETTING,

	/**
	 * Обработан и сформирован ответ
	 * 
	 */
	ANSWER;

	/**
	 * The XML text is the constant name itself. Renaming a constant therefore changes the value on
	 * the wire and breaks parsing of the old spelling.
	 */
	public String value() {
		return name();
	}

	/**
	 * valueOf matches names exactly, including case. It throws IllegalArgumentException for an
	 * unknown string and NullPointerException for null.
	 */
	public static SmevStatusType fromValue(String v) {
		return valueOf(v);
	}

}
