package ru.welvatec.smev.emulator;

/**
 * Сведения об эмулируемом сервисе (SmevEmulatorModule.info()).
 */
public class EmulatorModuleInfo {
}
