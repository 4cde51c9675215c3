package ru.welvatec.smev;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class SmevServiceHelperTest {

    /**
     * 100-ns intervals between 1582-10-15 and 1970-01-01.
     */
    private static final long UUID_EPOCH_OFFSET = 0x01B21DD213814000L;

    @Test
    void generateUUIDIsTimeBasedVersion1() {
        long before = System.currentTimeMillis();
        UUID uuid = UUID.fromString(SmevServiceHelper.generateUUID());
        assertEquals(1, uuid.version());
        assertEquals(2, uuid.variant());
        long millis = (uuid.timestamp() - UUID_EPOCH_OFFSET) / 10000L;
        assertTrue(millis >= before && millis <= System.currentTimeMillis() + 1000, "timestamp " + millis);
    }

    @Test
    void generateUUIDIsUnique() {
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < 100_000; i++) {
            assertTrue(ids.add(SmevServiceHelper.generateUUID()));
        }
    }
}
