/*
 * Turns a DOM document into a JAXB object of a class the caller chooses.
 */
package ru.welvatec.smev.emulator;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;

import org.w3c.dom.Document;

/**
 * Разбор сохраненных эмулятором XML-документов.
 */
public final class EmulatorXmlSupport {

	private EmulatorXmlSupport() {
	}

	/**
	 * Unmarshals the document's root element as the given class.
	 */
	public static <T> T unmarshal(Document document, Class<T> type) {
		try {
			// Unmarshalling by declared type accepts any root element name; a new context is built
			// on every call.
			return JAXBContext.newInstance(type).createUnmarshaller().unmarshal(document, type).getValue();
		} catch (JAXBException ex) {
			throw new IllegalStateException("Не удалось разобрать XML-документ эмулятора", ex);
		}
	}
}
