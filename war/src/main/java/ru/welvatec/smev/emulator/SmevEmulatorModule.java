package ru.welvatec.smev.emulator;

/**
 * Общий контракт эмулятора SMEV для конкретного сервиса.
 */
public interface SmevEmulatorModule {

	/**
	 * Metadata describing the emulated service.
	 */
	EmulatorModuleInfo info();
}
