/*
 * JAXB adapter for date-only fields; null passes through unchanged in both directions.
 */
package ru.welvatec.smev;

import jakarta.xml.bind.DatatypeConverter;
import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Преобразование xs:date &lt;-&gt; java.util.Date (дата без времени, формат yyyy-MM-dd).
 */
public class XMLDateAdaptorImpl extends XmlAdapter<String, Date> {

    @Override
    public Date unmarshal(String value) {
        return value == null ? null : DatatypeConverter.parseDate(value).getTime();
    }

    @Override
    public String marshal(Date value) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe; it formats
        // in the JVM default time zone.
        return value == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(value);
    }
}
