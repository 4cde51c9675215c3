/*
 * Gives each mapped subclass a generated Long primary key and bases identity on it: equals demands
 * the exact same runtime class and an equal id, and hashCode hashes the id alone.
 */
package ru.welvatec.smev.Entity;

import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;
import jakarta.persistence.MappedSuperclass;

import java.io.Serializable;
import java.util.Objects;

/**
 * Common base of the entities: a generated Long id. Subclasses extend equals and hashCode and call
 * these through super, so the id takes part in both.
 */
@MappedSuperclass
public abstract class BaseEntityWithId implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue
    private Long id;

    public Long getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Before the first persist the id is null, so two unsaved instances of one class compare
        // equal and both hash to 0.
        return Objects.equals(id, ((BaseEntityWithId) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
