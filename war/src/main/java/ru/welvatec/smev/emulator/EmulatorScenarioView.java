/*
 * Holds a scenario's fields for display and editing as plain values with no checks; every setter
 * stores its argument as given, null included, and the data map is kept by reference, so changes
 * to it are seen by whoever passed it in.
 */
package ru.welvatec.smev.emulator;

import java.util.Date;
import java.util.Map;

/**
 * Сценарий эмулятора в том виде, в каком его видит пользователь; revision is the entity's version.
 */
public class EmulatorScenarioView {

	private Long id;
	/**
	 * A primitive, so an unset revision reads as zero rather than null.
	 */
	private long revision;
	private String code;
	private String description;
	private boolean active;
	/**
	 * Zero until set, like the entity column of the same name.
	 */
	private int readyAfterPolls;
	private Map<String, String> data;
	private Date createdAt;
	private String createdBy;
	private Date updatedAt;
	private String updatedBy;

	public void setId(Long id) {
		this.id = id;
	}

	public long getRevision() {
		return revision;
	}

	public void setRevision(long revision) {
		this.revision = revision;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public int getReadyAfterPolls() {
		return readyAfterPolls;
	}

	public void setReadyAfterPolls(int readyAfterPolls) {
		this.readyAfterPolls = readyAfterPolls;
	}

	public Map<String, String> getData() {
		return data;
	}

	public void setData(Map<String, String> data) {
		this.data = data;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public void setUpdatedAt(Date updatedAt) {
		this.updatedAt = updatedAt;
	}

	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}
}
