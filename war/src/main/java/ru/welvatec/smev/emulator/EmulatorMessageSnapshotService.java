/*
 * Stores a prepared SMEV response for a message id and returns it later, optionally only after a
 * set number of "not ready" polls. The countdown lives in the record's error-message field as the
 * prefix followed by a number. Each get with a positive count decrements it and returns the
 * waiting response; once the count is zero, the stored document is unmarshalled into the requested
 * class. A blank id, an unknown id or a different service code gives the not-found response.
 */
package ru.welvatec.smev.emulator;

import jakarta.ejb.EJB;
import jakarta.ejb.Stateless;

import java.util.Date;
import java.util.function.Supplier;

import org.w3c.dom.Document;

import ru.welvatec.smev.Entity.SmevMessageRecord;
import ru.welvatec.smev.SchemeVersionCode;
import ru.welvatec.smev.SmevMessageHelper;
import ru.welvatec.smev.SmevStatusCode;

/**
 * Общий помощник эмулятора для сохранения и повторной выдачи ответов SMEV по идентификатору запроса.
 */
@Stateless
public class EmulatorMessageSnapshotService {

	private static final String POLLS_PREFIX = "SMEV_EMULATOR_POLLS=";

	@EJB
	private SmevMessageHelper messageHelper;

	public void save(String messageId, String serviceCode, int readyAfterPolls, Document document) {
		// The record is saved as COMPLETED from the start; only the countdown in the error-message
		// field decides when it is released.
		messageHelper.saveMessageRecord(messageId, new Date(), serviceCode, SmevStatusCode.COMPLETED, POLLS_PREFIX + readyAfterPolls, document, SchemeVersionCode.SHCEME_1_1);
	}

	public <T> T get(String messageId, String serviceCode, Class<T> responseClass, Supplier<T> waitingResponse, Supplier<T> notFoundResponse) {
		if (messageId == null || messageId.isBlank()) return notFoundResponse.get();
		SmevMessageRecord record = messageHelper.findMessageRecord(messageId);
		if (record == null || !serviceCode.equals(record.getServiceCode())) return notFoundResponse.get();
		var remaining = remainingPolls(record.getErrMsg());
		if (remaining > 0) {
			// With readyAfterPolls 2, the first get leaves 1 and the second leaves 0, both
			// returning the waiting response; the third returns the document.
			messageHelper.updateMessageRecord(messageId, SmevStatusCode.COMPLETED, POLLS_PREFIX + (remaining - 1), null, null);
			return waitingResponse.get();
		}
		Document result = messageHelper.prepareResponseObject(record);
		// A record whose prepared document is null is reported as not found.
		return result == null ? notFoundResponse.get() : EmulatorXmlSupport.unmarshal(result, responseClass);
	}

	private int remainingPolls(String value) {
		// A missing, foreign or unparsable counter counts as 0, so the response is released
		// immediately.
		if (value == null || !value.startsWith(POLLS_PREFIX)) return 0;
		try {
			return Integer.parseInt(value.substring(POLLS_PREFIX.length()));
		} catch (NumberFormatException ex) {
			return 0;
		}
	}
}
