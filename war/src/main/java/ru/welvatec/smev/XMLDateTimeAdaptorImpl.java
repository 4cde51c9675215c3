/*
 * JAXB adapter for date-time fields; null maps to null both ways, and because a Date holds only an
 * instant, the offset written in the parsed text is not kept.
 */
package ru.welvatec.smev;

import jakarta.xml.bind.DatatypeConverter;
import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import java.util.Calendar;
import java.util.Date;

/**
 * Преобразование xs:dateTime &lt;-&gt; java.util.Date.
 * Значение без часового пояса читается в поясе по умолчанию; запись идёт с поясом по умолчанию.
 */
public class XMLDateTimeAdaptorImpl extends XmlAdapter<String, Date> {

    @Override
    public Date unmarshal(String value) {
        return value == null ? null : DatatypeConverter.parseDateTime(value).getTime();
    }

    @Override
    public String marshal(Date value) {
        if (value == null) {
            return null;
        }
        // A fresh Calendar per call keeps the adapter free of shared mutable state.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(value);
        return DatatypeConverter.printDateTime(calendar);
    }
}
