/*
 * Mapped superclass that gives each concrete scenario entity its columns: a code, description,
 * active flag, poll count, scenario JSON text and audit fields. It holds no logic; the JPA
 * provider maintains only the version, while callers fill every other field, the audit dates and
 * users included.
 */
package ru.welvatec.smev.emulator;

import jakarta.persistence.Column;
import jakarta.persistence.Lob;
import jakarta.persistence.MappedSuperclass;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;
import jakarta.persistence.Version;

import java.util.Date;

import ru.welvatec.smev.Entity.BaseEntityWithId;

/**
 * Общие поля сценария эмулятора; E is the concrete scenario entity. The version serves the
 * optimistic check of AbstractEmulatorScenarioService.update.
 */
@MappedSuperclass
public abstract class EmulatorScenarioEntity<E extends EmulatorScenarioEntity<E>> extends BaseEntityWithId {

	private static final long serialVersionUID = 1L;

	/**
	 * Raised by the provider on every update and has no setter; merging a copy that carries an
	 * older value fails with an optimistic lock exception.
	 */
	@Version
	private long version;
	/**
	 * Required and at most 100 characters, enforced by the schema when it is generated from these
	 * mappings.
	 */
	@Column(length = 100, nullable = false)
	private String code;
	@Column
	private String description;
	@Column
	private boolean active;
	@Column
	private int readyAfterPolls;
	/**
	 * Mapped as a large object, so its size is not held to the default string column length.
	 */
	@Lob
	@Column
	private String scenarioJson;
	@Column
	@Temporal(TemporalType.TIMESTAMP)
	private Date createdAt;
	@Column
	private String createdBy;
	@Column
	@Temporal(TemporalType.TIMESTAMP)
	private Date updatedAt;
	@Column
	private String updatedBy;

	public long getVersion() {
		return version;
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

	public boolean isActive() {
		return active;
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

	public String getScenarioJson() {
		return scenarioJson;
	}

	public void setScenarioJson(String scenarioJson) {
		this.scenarioJson = scenarioJson;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public Date getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(Date updatedAt) {
		this.updatedAt = updatedAt;
	}

	public String getUpdatedBy() {
		return updatedBy;
	}

	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}
}
