/*
 * Generic ORMLite data access shared by the entity DAOs: a subclass passes its entity class, and
 * each operation asks DaoManager for a Dao bound to the application helper's connection source,
 * then delegates to it. Failures in the wrapped calls are recorded with Firebase Crashlytics and
 * rethrown unchanged, so callers still receive the exception. Raw SQL and batch helpers sit beside
 * the IEntityDao methods.
 */
package com.ixderex.conferencetrackerattendees.data.dao.base;

import android.database.sqlite.SQLiteDatabase;

import com.ixderex.conferencetrackerattendees.AttendeesApplication;
import com.ixderex.conferencetrackerattendees.data.entities.base.IEntity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public abstract class AbstractDao<T extends IEntity<TId>, TId> implements IEntityDao<T, TId> {
    protected final Class<T> entityClass;

    public AbstractDao(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    /**
     * Looks up the Dao on every call instead of holding one; DaoManager caches Daos per connection
     * source and class, so repeated lookups stay cheap.
     */
    protected Dao<T, TId> getDao() throws SQLException {
        Dao<T, TId> dao = null;
        try {
            dao = DaoManager.createDao(AttendeesApplication.getInstance().getHelper().getConnectionSource(), entityClass);
        }
        catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            // Catching Exception and rethrowing it still fits the SQLException signature, because
            // Java's precise rethrow only lets the try block's checked SQLException, or an
            // unchecked exception, escape.
            throw ex;
        }
        return dao;
    }

    /**
     * Returns the helper's readable SQLiteDatabase for direct Android queries; none of the ORMLite
     * methods here use it.
     */
    protected SQLiteDatabase getDatabase() {
        return AttendeesApplication.getInstance().getHelper().getReadableDatabase();
    }

    @Override
    public List<T> getAll() throws SQLException {
        try {
            return getDao().queryForAll();
        }
        catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            throw ex;
        }
    }

    @Override
    public T getById(TId id) throws SQLException {
        try {
            return getDao().queryForId(id);
        }
        catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            throw ex;
        }
    }

    @Override
    public void insert(T entity) throws SQLException {
        try {
            getDao().create(entity);
        }
        catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            throw ex;
        }
    }

    @Override
    public void update(T entity) throws SQLException {
        try {
            getDao().update(entity);
        }
        catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            throw ex;
        }
    }

    @Override
    public void deleteById(TId id) throws SQLException {
        try {
            getDao().deleteById(id);
        }
        catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            throw ex;
        }
    }

    @Override
    public boolean updateOrInsert(T entity) throws SQLException {
        try {
            getDao().createOrUpdate(entity);
            // createOrUpdate's status is discarded, so the result is false whether a row was
            // created or updated.
            return false;
        }
        catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            throw ex;
        }
    }

    /**
     * Runs a statement only for its effect: the raw results are closed at once, which releases the
     * cursor and drops any rows read.
     */
    public void queryraw(String sql) throws Exception {
        try {
            getDao().queryRaw(sql).close();
        }
        catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            throw ex;
        }
    }

    /**
     * Returns open raw results with each row as a String array; the caller owns them and must
     * close them to release the cursor.
     */
    public GenericRawResults<String[]> queryrawResult(String sql) throws SQLException {
        try {
            return getDao().queryRaw(sql);
        }
        catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            throw ex;
        }
    }

    /**
     * A DeleteBuilder with no where clause deletes every row of this entity's table, while the
     * table itself remains.
     */
    @Override
    public void dropAll() throws SQLException {
        try {
            Dao<T, TId> dao = getDao();
            DeleteBuilder<T, TId> deleteBuilder = dao.deleteBuilder();
            dao.delete(deleteBuilder.prepare());
        }
        catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            throw ex;
        }
    }

    /**
     * Runs the callable through ORMLite's batch mode and discards its return value; unlike the
     * other methods, a failure here is not reported to Crashlytics.
     */
    public <TT> void callBatchTasks(Callable<TT> callable) throws Exception {
        getDao().callBatchTasks(callable);
    }
}
