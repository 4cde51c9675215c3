/*
 * Turns a title and any JAXB-bindable object into log text, marshalled with indentation. A
 * marshalling failure becomes part of the text instead of an exception.
 */
package ru.welvatec.log;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;

import java.io.StringWriter;

/**
 * Сообщение для журнала: заголовок и объект в виде XML с отступами.
 */
public class XmlMessage {

    private final String title;
    private final Object object;

    public XmlMessage(String title, Object object) {
        this.title = title;
        this.object = object;
    }

    /**
     * Заголовок и XML объекта ('null', если объекта нет).
     */
    public String getFormattedMessage() {
        if (object == null) {
            return title + ":\nnull";
        }
        try {
            // A new JAXBContext is built for the object's runtime class on every call. If that
            // class cannot be marshalled as a root element, the JAXBException is caught and the
            // fallback text is returned.
            Marshaller marshaller = JAXBContext.newInstance(object.getClass()).createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            StringWriter writer = new StringWriter();
            marshaller.marshal(object, writer);
            return title + ":\n" + writer;
        } catch (JAXBException ex) {
            return title + ": не удалось преобразовать объект в XML: " + ex;
        }
    }
}
