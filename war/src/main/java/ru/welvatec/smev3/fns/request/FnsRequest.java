/*
 * Base for FNS requests: createSmevRequest stores the abonent and the content built by the
 * subclass's createRequest, and the getters return those stored values, so both are null until it
 * has run. The routing code is always null and no extra elements are signed.
 */
package ru.welvatec.smev3.fns.request;

import java.util.Collections;
import java.util.List;

import ru.welvatec.smev.Abonent;
import ru.welvatec.smev.exchange.ISmevRequest;

/**
 * Запрос в ФНС через СМЭВ: содержимое запроса строится из данных абонента.
 *
 * @param <T> данные запроса абонента
 */
public abstract class FnsRequest<T> implements ISmevRequest<T> {

    private Abonent abonent;
    private Object smevRequest;

    /**
     * Содержимое запроса в СМЭВ из данных абонента
     */
    protected abstract Object createRequest(Abonent abonent, T requestData);

    @Override
    public void createSmevRequest(Abonent abonent, T requestData) throws Exception {
        // The abonent is stored before createRequest runs, so it stays set even if building the
        // content throws.
        this.abonent = abonent;
        this.smevRequest = createRequest(abonent, requestData);
    }

    @Override
    public Object getSmevRequest() {
        return smevRequest;
    }

    @Override
    public Abonent getAbonent() {
        return abonent;
    }

    /**
     * Запросы ФНС маршрутизируются без кода
     */
    @Override
    public String extractRoutingCode(T requestData) {
        return null;
    }

    /**
     * Дополнительно подписываемых элементов нет
     */
    @Override
    public List<String> elemsToSign() {
        return Collections.emptyList();
    }
}
