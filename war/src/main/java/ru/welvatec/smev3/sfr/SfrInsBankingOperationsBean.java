package ru.welvatec.smev3.sfr;

import jakarta.ejb.Stateless;

import java.util.Arrays;
import java.util.List;

import ru.welvatec.smev.SmevReceive;

@Stateless
public class SfrInsBankingOperationsBean implements SmevReceive {
    /**
     * Defines which kind of requests this EJB will handle
     *
     * @return URNs
     */
    @Override
    public List<String> availableURNs() {
        // Incoming requests are matched against this exact URN, so a new schema version needs its
        // own entry here.
        return Arrays.asList(
                "urn://iis.ecp.ru/ins-banking-operations-info/1.0.6"
        );
    }
}
