package ru.welvatec.smev3.fns;

import ru.welvatec.smev.Smev;

/**
 * Основа сервисов ФНС: обмен со СМЭВ через шаблоны Smev (templateExchangeSend,
 * templateExchangeGetStatus).
 */
public abstract class FnsService extends Smev {
}
