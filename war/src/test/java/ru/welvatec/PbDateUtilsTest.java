/*
 * Checks that diffDates, given the later date first, counts only complete 24-hour days.
 */
package ru.welvatec;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;

import org.junit.jupiter.api.Test;

class PbDateUtilsTest {

    private static final long DAY = 24 * 3600 * 1000L;

    @Test
    void diffDatesCountsWholeDaysOnly() {
        Date now = new Date();
        assertEquals(0, PbDateUtils.diffDates(now, now));
        assertEquals(15, PbDateUtils.diffDates(now, new Date(now.getTime() - 15 * DAY)));
        // Sixteen days minus one millisecond is still only 15 whole days.
        assertEquals(15, PbDateUtils.diffDates(now, new Date(now.getTime() - 16 * DAY + 1)));
        assertEquals(16, PbDateUtils.diffDates(now, new Date(now.getTime() - 16 * DAY)));
    }
}
