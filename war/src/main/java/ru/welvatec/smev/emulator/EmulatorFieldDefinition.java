package ru.welvatec.smev.emulator;

/**
 * Описание параметра сценария модуля эмулятора (ConfigurableSmevEmulatorModule.fields()).
 */
public class EmulatorFieldDefinition {
}
