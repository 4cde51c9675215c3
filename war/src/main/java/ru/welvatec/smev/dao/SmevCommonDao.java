/*
 * Gives subclasses create and edit through the injected EntityManager, plus helpers that bind a
 * map of parameters to a named query and can cap the rows returned.
 */
package ru.welvatec.smev.dao;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;
import jakarta.persistence.TypedQuery;

import java.util.List;
import java.util.Map;

/**
 * Base of the DAO beans: writes and named queries over the application's persistence unit.
 */
public abstract class SmevCommonDao<T, K> implements GenericDAO<T, K> {

	@PersistenceContext
	protected EntityManager em;

	@Override
	public void create(T entity) {
		// The passed instance itself becomes managed and is inserted at flush or commit.
		em.persist(entity);
	}

	@Override
	public T edit(T entity) {
		// The argument stays detached; only the returned copy tracks later changes.
		return em.merge(entity);
	}

	/**
	 * Runs the named query with the arguments bound by name.
	 */
	protected <E> List<E> executeNamedQuery(String queryName, Map<String, Object> args, Class<E> resultClass) {
		return executeNamedQuery(queryName, args, resultClass, null);
	}

	/**
	 * As the overload above, returning at most maxResults rows (all when null).
	 */
	protected <E> List<E> executeNamedQuery(String queryName, Map<String, Object> args, Class<E> resultClass,
			Integer maxResults) {
		TypedQuery<E> query = em.createNamedQuery(queryName, resultClass);
		if (args != null) {
			// Each map key must name a parameter of the query; JPA rejects unknown names.
			args.forEach(query::setParameter);
		}
		if (maxResults != null) {
			query.setMaxResults(maxResults);
		}
		return query.getResultList();
	}

	/**
	 * Returns the first row of the named query, or null when it finds none.
	 */
	protected <E> E obtainRowByNamedQuery(String queryName, Map<String, Object> args, Class<E> resultClass) {
		// Capping at one row means the database returns at most one; which row that is depends on
		// the named query's ordering.
		List<E> rows = executeNamedQuery(queryName, args, resultClass, 1);
		return rows.isEmpty() ? null : rows.getFirst();
	}
}
