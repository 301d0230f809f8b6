/*
 * CRUD contract keyed by the entity's id type and implemented by AbstractDao; every operation may
 * throw SQLException.
 */
package com.ixderex.conferencetrackerattendees.data.dao.base;

import com.ixderex.conferencetrackerattendees.data.entities.base.IEntity;

import java.sql.SQLException;
import java.util.List;

public interface IEntityDao<T extends IEntity<TId>, TId> {
    List<T> getAll() throws SQLException;
    T getById(TId id) throws SQLException;
    void insert(T entity) throws SQLException;
    void update(T entity) throws SQLException;
    void deleteById(TId id) throws SQLException;
    void dropAll() throws SQLException;
    /**
     * AbstractDao's implementation returns false both after an insert and after an update.
     */
    boolean updateOrInsert(T entity) throws SQLException;
}
