/*
 * Static date helpers that give the current time and whole-day differences, both computed from raw
 * millisecond counts.
 */
package ru.welvatec;

import java.util.Date;

/**
 * Работа с датами.
 */
public final class PbDateUtils {

    private static final long MS_IN_DAY = 24 * 3600 * 1000L;

    private PbDateUtils() {
    }

    /**
     * Текущее время
     */
    public static Date obtainCurrentTime() {
        return new Date();
    }

    /**
     * Число целых суток от date2 до date1 (неполные сутки отбрасываются).
     */
    public static long diffDates(Date date1, Date date2) {
        // Division truncates toward zero, so 36 hours later gives 1 and 36 hours earlier gives -1.
        // Every day is a fixed 86,400,000 ms, so a 23-hour calendar day yields 0.
        return (date1.getTime() - date2.getTime()) / MS_IN_DAY;
    }
}
