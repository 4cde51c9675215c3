/*
 * Local EJB contract for SmevFilesExchange persistence by Long key, adding lookups by message id
 * and by status.
 */
package ru.welvatec.smev.dao;

import jakarta.ejb.Local;

import java.util.List;

import ru.welvatec.smev.Entity.SmevFilesExchange;
import ru.welvatec.smev.SmevStatusCode;

@Local
public interface SmevFilesExchangeRecord  extends GenericDAO<SmevFilesExchange, Long> {
	SmevFilesExchange findByMessageId(String messageId);

	List<SmevFilesExchange> findByStatus(SmevStatusCode status);
}
