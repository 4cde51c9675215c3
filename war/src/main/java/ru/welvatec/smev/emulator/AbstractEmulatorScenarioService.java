/*
 * Manages one service's stored emulator scenarios: it lists, creates, edits, copies, activates and
 * deletes them, and converts entities to views. Subclasses supply the entity manager, the entity
 * type, the named query names, the default parameter values and the service-specific data checks.
 * Scenario parameters are a string map stored as JSON through JSON-B. On both write and read the
 * map is layered over the defaults, so keys missing from the input or from storage get their
 * default values. Creation marks a scenario active only when none is active. Activation sets the
 * flag on the chosen row and clears it on every other row under a write lock. active() rejects
 * zero or several active rows.
 */
package ru.welvatec.smev.emulator;

import jakarta.json.bind.JsonbBuilder;
import jakarta.persistence.EntityManager;
import jakarta.persistence.LockModeType;
import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import ru.welvatec.exceptions.RequestException;

public abstract class AbstractEmulatorScenarioService<E extends EmulatorScenarioEntity<?>> {

	/**
	 * The code is one letter or digit followed by up to 99 letters, digits, '_', '.' or '-', so 1
	 * to 100 characters in all; "base_v1.2" matches, but "-x" and "_x" do not.
	 */
	private static final Pattern CODE_PATTERN = Pattern.compile("[a-zA-Z0-9][a-zA-Z0-9_.-]{0,99}");

	protected abstract EntityManager entityManager();
	protected abstract Class<E> entityClass();
	protected abstract E newEntity();
	protected abstract String queryAll();
	protected abstract String queryActive();
	/**
	 * The query behind this name must accept a parameter called "code"; it serves both the
	 * uniqueness check and the search for a free copy code.
	 */
	protected abstract String queryByCode();
	protected abstract Map<String, String> defaultData();
	/**
	 * Implementations add messages to errors instead of throwing; the map they receive already has
	 * the defaults merged in.
	 */
	protected abstract void validateData(Map<String, String> data, List<String> errors);

	public EmulatorScenarioView template() {
		var view = new EmulatorScenarioView();
		view.setReadyAfterPolls(0);
		view.setData(new LinkedHashMap<>(defaultData()));
		return view;
	}

	public List<EmulatorScenarioView> findAll() {
		return entityManager().createNamedQuery(queryAll(), entityClass()).getResultList().stream().map(this::toView).toList();
	}

	public EmulatorScenarioView find(long id) {
		return toView(findEntity(id));
	}

	public EmulatorScenarioView create(EmulatorScenarioView view, String actor) {
		prepareAndValidate(view, null);
		var entity = newEntity();
		var now = new Date();
		copyToEntity(view, entity);
		// The active query runs before persist, so the new entity is not counted and the first
		// scenario ever created becomes active straight away.
		entity.setActive(activeEntities().isEmpty());
		entity.setCreatedAt(now);
		entity.setCreatedBy(actor);
		entity.setUpdatedAt(now);
		entity.setUpdatedBy(actor);
		entityManager().persist(entity);
		// Flushing runs the insert now, so database errors surface inside this method and the
		// returned view carries the stored id and version.
		entityManager().flush();
		return toView(entity);
	}

	public EmulatorScenarioView update(long id, EmulatorScenarioView view, String actor) {
		var entity = findEntity(id);
		// Optimistic check done before validation: the revision the client loaded must equal the
		// current version, so revision 3 against version 4 gives 409 CONFLICT.
		if (view.getRevision() != entity.getVersion()) throw new RequestException(Response.Status.CONFLICT, "Сценарий был изменен другим пользователем. Обновите страницу.", null);
		// Passing the id excludes this scenario from the duplicate-code check, so saving it with
		// its unchanged code passes.
		prepareAndValidate(view, id);
		copyToEntity(view, entity);
		entity.setUpdatedAt(new Date());
		entity.setUpdatedBy(actor);
		entityManager().flush();
		return toView(entity);
	}

	public EmulatorScenarioView copy(long id, String actor) {
		var source = findEntity(id);
		var copy = newEntity();
		var now = new Date();
		copy.setCode(nextCopyCode(source.getCode()));
		copy.setDescription(source.getDescription());
		// A copy is always inactive, whatever the state of its source.
		copy.setActive(false);
		copy.setReadyAfterPolls(source.getReadyAfterPolls());
		copy.setScenarioJson(source.getScenarioJson());
		copy.setCreatedAt(now);
		copy.setCreatedBy(actor);
		copy.setUpdatedAt(now);
		copy.setUpdatedBy(actor);
		entityManager().persist(copy);
		entityManager().flush();
		return toView(copy);
	}

	public EmulatorScenarioView activate(long id, String actor) {
		// Every scenario is loaded with a pessimistic write lock, so concurrent activations run
		// one after another and exactly one flag ends up true.
		var scenarios = entityManager().createNamedQuery(queryAll(), entityClass()).setLockMode(LockModeType.PESSIMISTIC_WRITE).getResultList();
		E selected = null;
		var now = new Date();
		for (var scenario : scenarios) {
			// Every row's flag is rewritten, but only the matching row also gets new audit fields.
			var active = scenario.getId().equals(id);
			scenario.setActive(active);
			if (active) {
				selected = scenario;
				scenario.setUpdatedAt(now);
				scenario.setUpdatedBy(actor);
			}
		}
		// An id that matches no row ends in NotFound.
		if (selected == null) throw new NotFoundException("Сценарий " + id + " не найден");
		entityManager().flush();
		return toView(selected);
	}

	public void delete(long id) {
		var entity = findEntity(id);
		// The active scenario cannot be deleted; another one must be activated first, otherwise
		// the call fails with 409.
		if (entity.isActive()) throw new RequestException(Response.Status.CONFLICT, "Нельзя удалить активный сценарий. Сначала активируйте другой.", null);
		entityManager().remove(entity);
	}

	public EmulatorScenarioView active() {
		var active = activeEntities();
		// Both an empty result and more than one active row are treated as broken state, not as
		// client errors.
		if (active.isEmpty()) throw new IllegalStateException("Не выбран активный сценарий эмулятора");
		if (active.size() > 1) throw new IllegalStateException("В БД найдено несколько активных сценариев эмулятора");
		return toView(active.get(0));
	}

	private List<E> activeEntities() {
		return entityManager().createNamedQuery(queryActive(), entityClass()).getResultList();
	}

	private E findEntity(long id) {
		var entity = entityManager().find(entityClass(), id);
		if (entity == null) throw new NotFoundException("Сценарий " + id + " не найден");
		return entity;
	}

	private void prepareAndValidate(EmulatorScenarioView view, Long existingId) {
		if (view == null) throw new BadRequestException("Не передан сценарий");
		var errors = new ArrayList<String>();
		// The code is stripped before matching, so surrounding spaces are tolerated; copyToEntity
		// strips it again before storing.
		if (view.getCode() == null || !CODE_PATTERN.matcher(view.getCode().strip()).matches()) {
			errors.add("Код должен начинаться с буквы или цифры и содержать только буквы, цифры, '.', '_' и '-'");
		} else {
			var sameCode = entityManager().createNamedQuery(queryByCode(), entityClass()).setParameter("code", view.getCode().strip()).getResultList();
			// On create existingId is null, so any row with the same code counts as a duplicate;
			// on update only rows with a different id do.
			if (sameCode.stream().anyMatch(entity -> !entity.getId().equals(existingId))) errors.add("Сценарий с таким кодом уже существует");
		}
		// The bounds are inclusive, so 0 and 100 pass while 101 fails.
		if (view.getReadyAfterPolls() < 0 || view.getReadyAfterPolls() > 100) errors.add("Количество промежуточных опросов должно быть от 0 до 100");
		if (view.getData() == null) view.setData(new LinkedHashMap<>());
		// Defaults go first and supplied values override them: defaults {a=1,b=2} with input {b=5}
		// give {a=1,b=5}, and the merged map replaces the view's data.
		var prepared = new LinkedHashMap<>(defaultData());
		prepared.putAll(view.getData());
		view.setData(prepared);
		validateData(prepared, errors);
		// All problems are collected first and reported together in one BadRequest, joined with ";
		// ".
		if (!errors.isEmpty()) throw new BadRequestException(String.join("; ", errors));
	}

	/**
	 * Relies on prepareAndValidate having run first, which guarantees a non-null code.
	 */
	private void copyToEntity(EmulatorScenarioView view, E entity) {
		entity.setCode(view.getCode().strip());
		// A blank description is stored as null.
		entity.setDescription(trimToNull(view.getDescription()));
		entity.setReadyAfterPolls(view.getReadyAfterPolls());
		entity.setScenarioJson(toJson(view.getData()));
	}

	private EmulatorScenarioView toView(E entity) {
		var view = new EmulatorScenarioView();
		view.setId(entity.getId());
		view.setRevision(entity.getVersion());
		view.setCode(entity.getCode());
		view.setDescription(entity.getDescription());
		view.setActive(entity.isActive());
		view.setReadyAfterPolls(entity.getReadyAfterPolls());
		view.setData(fromJson(entity.getScenarioJson()));
		view.setCreatedAt(entity.getCreatedAt());
		view.setCreatedBy(entity.getCreatedBy());
		view.setUpdatedAt(entity.getUpdatedAt());
		view.setUpdatedBy(entity.getUpdatedBy());
		return view;
	}

	private String toJson(Map<String, String> data) {
		// Jsonb is AutoCloseable; any failure, including one from closing it, is wrapped in
		// IllegalStateException.
		try (var jsonb = JsonbBuilder.create()) {
			return jsonb.toJson(new EmulatorScenarioData(data));
		} catch (Exception ex) {
			throw new IllegalStateException("Не удалось сериализовать сценарий эмулятора", ex);
		}
	}

	private Map<String, String> fromJson(String json) {
		try (var jsonb = JsonbBuilder.create()) {
			var data = jsonb.fromJson(json, EmulatorScenarioData.class);
			var result = new LinkedHashMap<>(defaultData());
			// Stored values override defaults, so a key present in the defaults but absent from
			// the stored JSON is returned with its default value.
			if (data != null && data.getValues() != null) result.putAll(data.getValues());
			return result;
		} catch (Exception ex) {
			throw new IllegalStateException("Не удалось прочитать сценарий эмулятора", ex);
		}
	}

	private String nextCopyCode(String sourceCode) {
		// The source code is cut to 90 characters to leave room for the suffix: "main" yields
		// "main-copy", then "main-copy-2", "main-copy-3" for as long as each one is taken.
		var base = sourceCode.length() > 90 ? sourceCode.substring(0, 90) : sourceCode;
		var candidate = base + "-copy";
		var number = 2;
		while (!entityManager().createNamedQuery(queryByCode(), entityClass()).setParameter("code", candidate).getResultList().isEmpty()) {
			candidate = base + "-copy-" + number++;
		}
		return candidate;
	}

	private String trimToNull(String value) {
		// Returns null for null or blank input, otherwise the stripped value.
		return value == null || value.isBlank() ? null : value.strip();
	}
}
