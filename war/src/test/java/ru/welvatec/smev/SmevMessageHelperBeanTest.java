/*
 * Tests SmevMessageHelperBean over a real JPA persistence unit. Each test gets a fresh in-memory
 * H2 database, and the DAO beans and the helper are wired together by reflection in place of
 * container injection. Each test runs inside one resource-local transaction that is rolled back
 * afterwards. One test checks that the scheme argument of findMessageRecord separates records
 * saved with and without a scheme. The other checks that a received request marked as answered is
 * found by its answer id.
 */
package ru.welvatec.smev;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.persistence.EntityManager;
import jakarta.persistence.Persistence;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.welvatec.smev.Entity.SmevMessageRecord;
import ru.welvatec.smev.Entity.SmevReceivedRequestRecord;
import ru.welvatec.smev.dao.SmevMessageRecordFacade;
import ru.welvatec.smev.dao.SmevReceivedRequestRecordBean;

/**
 * The lookups the pollers rest on, through SmevMessageHelperBean over the application's persistence
 * unit (EclipseLink on an in-memory H2 database instead of the server's data source).
 */
class SmevMessageHelperBeanTest {

    private EntityManager em;
    private SmevMessageHelperBean helper;

    @BeforeEach
    void setUp() throws Exception {
        // The nanoTime suffix gives every test its own in-memory database, so rows from one test
        // never reach the next.
        em = Persistence.createEntityManagerFactory("smevPU", Map.of(
                "jakarta.persistence.transactionType", "RESOURCE_LOCAL",
                "jakarta.persistence.jtaDataSource", "",
                "jakarta.persistence.jdbc.url", "jdbc:h2:mem:smev" + System.nanoTime())).createEntityManager();
        helper = new SmevMessageHelperBean();
        SmevMessageRecordFacade records = new SmevMessageRecordFacade();
        SmevReceivedRequestRecordBean received = new SmevReceivedRequestRecordBean();
        // The same EntityManager goes to both DAOs and to the helper, so all their work happens in
        // the one transaction begun below.
        inject(records, "em", em);
        inject(received, "em", em);
        inject(helper, "messageRecords", records);
        inject(helper, "receivedRecords", received);
        inject(helper, "em", em);
        em.getTransaction().begin();
    }

    @AfterEach
    void tearDown() {
        // The rollback discards everything the test wrote, and closing the factory then releases
        // its connections.
        em.getTransaction().rollback();
        em.getEntityManagerFactory().close();
    }

    @Test
    void statusLookupWithoutSchemeFindsRecordsStoredWithoutOne() {
        // This record is saved without a scheme. A lookup with a null scheme must return it, and
        // not the record saved with SHCEME_1_1.
        helper.saveMessageRecord("no-scheme", new Date(), "ELLELINRequest", SmevStatusCode.PROCESSED, null, null, null);
        helper.saveMessageRecord("scheme-1.1", new Date(), "ELLELINRequest", SmevStatusCode.PROCESSED, null, null,
                SchemeVersionCode.SHCEME_1_1);

        assertEquals(List.of("no-scheme"),
                helper.findMessageRecord(SmevStatusCode.PROCESSED, null).stream().map(SmevMessageRecord::getMessageId).toList());
        assertEquals(List.of("scheme-1.1"), helper.findMessageRecord(SmevStatusCode.PROCESSED, SchemeVersionCode.SHCEME_1_1)
                .stream().map(SmevMessageRecord::getMessageId).toList());
    }

    @Test
    void answeredReceivedRequestIsFoundByItsAnswer() {
        helper.saveSmevReceivedRequestRecord("request", new Date(), "request", SmevStatusCode.PROCESSED, null, null,
                "omega", null, SchemeVersionCode.SHCEME_1_1);
        // Marking the request answered links "answer" to it. The lookup by answer id must then
        // give the request with status ANSWER and its abonent unchanged.
        helper.markMessageReceivedRecordAnswered("request", "answer");

        SmevReceivedRequestRecord record = helper.findMessageReceivedRecordByAnswerMessageId("answer");
        assertEquals("request", record.getMessageId());
        assertEquals(SmevStatusCode.ANSWER, record.getStatus());
        assertEquals("omega", record.getAbonent());
    }

    private static void inject(Object target, String name, Object value) throws Exception {
        // Walks up from the concrete class, so fields declared in a superclass are found too. The
        // first class that declares the name wins, and NoSuchFieldException is thrown if none
        // does.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                field.set(target, value);
                return;
            } catch (NoSuchFieldException ex) {
                // declared further up
            }
        }
        throw new NoSuchFieldException(name);
    }
}
