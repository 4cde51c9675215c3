/*
 * Implemented by SmevCommonDao with the JPA EntityManager's persist and merge.
 */
package ru.welvatec.smev.dao;

/**
 * Writes of one entity type; K is the type of its id.
 */
public interface GenericDAO<T, K> {

	void create(T entity);

	/**
	 * Returns the managed copy of the entity.
	 */
	T edit(T entity);
}
