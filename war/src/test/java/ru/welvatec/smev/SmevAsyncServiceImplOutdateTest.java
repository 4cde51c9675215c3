/*
 * Unit test of the outdating step in SmevAsyncServiceImpl. A dynamic proxy implements
 * SmevMessageHelper: it answers the PROCESSED lookups with one old and one recent record of each
 * kind and records every update call as text. checkSmevQueuePool and checkSmevReceiveQueuePool are
 * then run once each, and exactly the two old records must have been updated.
 */
package ru.welvatec.smev;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import ru.welvatec.smev.Entity.SmevMessageRecord;
import ru.welvatec.smev.Entity.SmevReceivedRequestRecord;

/**
 * Outgoing and received records in PROCESSED older than 15 days become OUTDATE at the end of a poll run.
 * No abonent is polled, so the runs do only the outdating, against a fake message helper.
 */
class SmevAsyncServiceImplOutdateTest {

    private static final long DAY = 24 * 3600 * 1000L;

    @Test
    void recordsOlderThan15DaysBecomeOutdate() {
        TimersSettings.getInstance().setSmev3OnePoolAbonent(List.of());
        TimersSettings.getInstance().setSmev3ReceivePoolAbonent(List.of());
        // Sixteen days back is past the 15-day limit. Fifteen days minus one minute is just inside
        // it, so the boundary is tested from both sides within a minute.
        Date old = new Date(System.currentTimeMillis() - 16 * DAY);
        Date recent = new Date(System.currentTimeMillis() - 15 * DAY + 60_000);
        SmevMessageRecord sentOld = new SmevMessageRecord("sent-old", "ELLELINRequest", old, SchemeVersionCode.SHCEME_1_1);
        // One sent record has SHCEME_1_1 and the other no scheme. The fake lookup returns both
        // either way, so only age decides which one is outdated.
        SmevMessageRecord sentRecent = new SmevMessageRecord("sent-recent", "ELLELINRequest", recent, null);
        SmevReceivedRequestRecord receivedOld = new SmevReceivedRequestRecord("received-old", "NotaryRequest", "omega", old, null);
        SmevReceivedRequestRecord receivedRecent = new SmevReceivedRequestRecord("received-recent", "NotaryRequest", "omega", recent, null);
        List<String> updates = new ArrayList<>();

        SmevAsyncServiceImpl service = new SmevAsyncServiceImpl();
        // Any helper method other than these four throws, so an unexpected call from the service
        // fails the test.
        service.ejbMsgHelper = (SmevMessageHelper) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SmevMessageHelper.class}, (proxy, method, args) -> switch (method.getName()) {
                    // Records come back only for status PROCESSED, and every other status gets an
                    // empty list. Only PROCESSED records can therefore be outdated here.
                    case "findMessageRecord" -> args[0] == SmevStatusCode.PROCESSED ? List.of(sentOld, sentRecent) : List.of();
                    case "findReceivedMessageRecord" -> args[0] == SmevStatusCode.PROCESSED ? List.of(receivedOld, receivedRecent) : List.of();
                    case "updateMessageRecordNewTransaction", "updateMessageReceivedRecordNewTransaction" -> {
                        // Each update is recorded as id, status and message joined by spaces, in
                        // the same form as the expected strings below.
                        updates.add(args[0] + " " + args[1] + " " + args[2]);
                        yield null;
                    }
                    default -> throw new UnsupportedOperationException(method.getName());
                });

        // Both runs must return null. The expected list follows the order of these two calls: sent
        // first, received second.
        assertNull(service.checkSmevQueuePool());
        assertNull(service.checkSmevReceiveQueuePool());
        assertEquals(List.of(
                "sent-old OUTDATE Превышено время обработки запроса в СМЭВ. Запрос с id=sent-old устарел.",
                "received-old OUTDATE Превышено время обработки запроса СМЭВ пришедшего от другой ИС. Запрос с id=received-old устарел."),
                updates);
    }
}
