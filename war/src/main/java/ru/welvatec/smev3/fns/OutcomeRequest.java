/*
 * Registers one namespace key with the JAXB classes and handler classes for the foreign-accounts
 * exchange, so the SMEV outcome side can find them. The static class lists are built once and
 * reused by every call.
 */
package ru.welvatec.smev3.fns;

import jakarta.ejb.Stateless;

import java.util.HashMap;
import java.util.Map;

import ru.welvatec.smev.RequestNamespaces;
import ru.welvatec.smev.SchemeVersionCode;
import ru.welvatec.smev.SmevOutcome;
import ru.welvatec.smev3.fns.request.FnsForeignAccountsRequest;
import ru.welvatec.smev3.fns.response.FnsForeignAccountsResponse;

import ellelin.fns.artefacts.x.root._314_07._4_0.ELLELINRequest;
import ellelin.fns.artefacts.x.root._314_07._4_0.ELLELINResponse;
import ellelin.fns.artefacts.x.types._314_07._4_0.ObjectFactory;

@Stateless
public class OutcomeRequest implements SmevOutcome {
    /**
     * Both lists hold the types factory, the root factory and the root element class. Neither
     * holds the gosuslugi or abonent factories that the handlers' own JAXB context lists add.
     */
    private static final Class[] requestClasses;
    private static final Class[] responseClasses;

    static {
        requestClasses = new Class[] { 
                        ObjectFactory.class,
                        ellelin.fns.artefacts.x.root._314_07._4_0.ObjectFactory.class, 
                        ELLELINRequest.class };
        responseClasses = new Class[] { 
                        ObjectFactory.class,
                        ellelin.fns.artefacts.x.root._314_07._4_0.ObjectFactory.class, 
                        ELLELINResponse.class };
    }

    public Map<String, RequestNamespaces> availableRequestsNamespaces() {
        // Binds both class lists to the request and response handlers under scheme code
        // SHCEME_1_1.
        RequestNamespaces requestNamespaces = new RequestNamespaces(requestClasses, responseClasses,
                FnsForeignAccountsRequest.class, FnsForeignAccountsResponse.class, SchemeVersionCode.SHCEME_1_1);

        // A new single-entry map is built on each call, so callers may change it without touching
        // shared state.
        Map<String, RequestNamespaces> availableRequestsNamespaces = new HashMap<>();
        // The key is the namespace of the ELLELINRequest and ELLELINResponse elements in the
        // abonent wrappers, so the key and that namespace must change together.
        availableRequestsNamespaces.put("urn://x-artefacts-fns-ellelin/root/314-07/4.0.0", requestNamespaces);
        return availableRequestsNamespaces;
    }
}
