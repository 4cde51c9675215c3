/*
 * Builds time-based version 1 UUIDs for SMEV message ids: the static block fixes a random clock
 * sequence and node that all of them share, and generateUUID fills in the time fields.
 */
package ru.welvatec.smev;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * Общие функции подготовки сообщений СМЭВ.
 */
public class SmevServiceHelper {

    /**
     * Число интервалов по 100 нс от 15.10.1582 (начало отсчёта UUID версии 1) до 01.01.1970.
     */
    private static final long UUID_EPOCH_OFFSET = 0x01B21DD213814000L;

    /**
     * Вариант RFC 4122, случайные clock sequence и узел (с битом multicast: узел не MAC-адрес).
     */
    private static final long CLOCK_SEQ_AND_NODE;

    private static long lastTimestamp;

    static {
        SecureRandom random = new SecureRandom();
        // Bit layout: 10 in the top two bits, then a 14-bit random clock sequence above a 48-bit
        // random node, with the node's multicast bit set.
        CLOCK_SEQ_AND_NODE = 0x8000000000000000L
                | ((long) random.nextInt(0x4000) << 48)
                | (random.nextLong() & 0xFFFFFFFFFFFFL)
                | 0x010000000000L;
    }

    /**
     * Генерирует UUID версии 1 (на основе времени), как СМЭВ требует для MessageID. Метка времени
     * растёт с каждым вызовом, так что значения не повторяются и в пределах одной миллисекунды.
     */
    public static synchronized String generateUUID() {
        long timestamp = System.currentTimeMillis() * 10000L + UUID_EPOCH_OFFSET;
        // Calls within the same millisecond are bumped: computed timestamps T and T give T and
        // T+1.
        if (timestamp <= lastTimestamp) {
            timestamp = lastTimestamp + 1;
        }
        lastTimestamp = timestamp;
        long mostSigBits = (timestamp << 32)
                | ((timestamp & 0xFFFF00000000L) >>> 16)
                | 0x1000L
                | ((timestamp >>> 48) & 0x0FFFL);
        return new UUID(mostSigBits, CLOCK_SEQ_AND_NODE).toString();
    }
}
