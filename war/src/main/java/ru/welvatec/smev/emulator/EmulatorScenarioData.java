/*
 * Wraps the scenario values map for JSON-B; the public no-arg constructor and the setter let
 * JSON-B build it, and values stays null until set.
 */
package ru.welvatec.smev.emulator;

import java.util.Map;

/**
 * Значения сценария эмулятора в том виде, в каком они хранятся в JSON (JSON-B).
 */
public class EmulatorScenarioData {

	private Map<String, String> values;

	public EmulatorScenarioData() {
	}

	public EmulatorScenarioData(Map<String, String> values) {
		this.values = values;
	}

	public Map<String, String> getValues() {
		return values;
	}

	public void setValues(Map<String, String> values) {
		this.values = values;
	}
}
