/*
 * Adds scenario management to an emulator module: its parameter field definitions plus list,
 * template, create, update, copy, activate and delete operations with the same signatures as
 * AbstractEmulatorScenarioService.
 */
package ru.welvatec.smev.emulator;

import java.util.List;

/**
 * Расширение модуля эмулятора поддержкой собственных параметров сценариев.
 */
public interface ConfigurableSmevEmulatorModule extends SmevEmulatorModule {

	List<EmulatorFieldDefinition> fields();

	EmulatorScenarioView template();

	List<EmulatorScenarioView> findAll();

	EmulatorScenarioView find(long id);

	EmulatorScenarioView create(EmulatorScenarioView view, String actor);

	EmulatorScenarioView update(long id, EmulatorScenarioView view, String actor);

	EmulatorScenarioView copy(long id, String actor);

	EmulatorScenarioView activate(long id, String actor);

	void delete(long id);
}
