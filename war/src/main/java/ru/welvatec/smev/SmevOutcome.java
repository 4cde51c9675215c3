/*
 * Declares one method that maps String keys to RequestNamespaces.
 */
package ru.welvatec.smev;

import java.util.Map;

public interface SmevOutcome {

	/**
	 * Запрашиваемые сервисы СМЭВ
	 */
	public Map<String, RequestNamespaces> availableRequestsNamespaces();

}
