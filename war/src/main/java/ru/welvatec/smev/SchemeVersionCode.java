/*
 * Stored with message records and request descriptions to tell the two schemas apart.
 */
package ru.welvatec.smev;

/**
 * Версия схемы обмена СМЭВ 3.
 */
public enum SchemeVersionCode {
    SHCEME_1_1,
    SHCEME_1_3
}
