/*
 * Stateless local bean with two calls for foreign bank account data. One sends the abonent's
 * wrapper through the inherited send template; the other fetches a reply by message ID through the
 * inherited status template.
 */
package ru.welvatec.smev3.fns;

import jakarta.ejb.LocalBean;
import jakarta.ejb.Stateless;

import ru.welvatec.smev3.fns.abonent.PbFNSForeignAccountsRequest;
import ru.welvatec.smev3.fns.abonent.PbFNSForeignAccountsResponse;
import ru.welvatec.smev3.fns.request.FnsForeignAccountsRequest;
import ru.welvatec.smev3.fns.response.FnsForeignAccountsResponse;

@Stateless
@LocalBean
public class FnsForeignAccountsService extends FnsService {

    public PbFNSForeignAccountsResponse sendFnsForeignAccountsRequest(PbFNSForeignAccountsRequest request) {
        // The first argument is null, and the two handler classes supply request building and
        // reply parsing.
        return templateExchangeSend(null, FnsForeignAccountsRequest.class,
                FnsForeignAccountsResponse.class, request);
    }

    public PbFNSForeignAccountsResponse getFnsForeignAccountsResponse(String messageID) {
        // Only the response handler class is needed here, since no request body is built.
        return templateExchangeGetStatus(FnsForeignAccountsResponse.class, messageID);
    }
}
