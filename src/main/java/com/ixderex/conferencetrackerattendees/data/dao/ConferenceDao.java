/*
 * Finds and deletes Conference rows by their AccountId column, alongside the generic CRUD calls
 * inherited from AbstractDao.
 */
package com.ixderex.conferencetrackerattendees.data.dao;

import com.ixderex.conferencetrackerattendees.data.dao.base.AbstractDao;
import com.ixderex.conferencetrackerattendees.data.entities.Conference;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

public class ConferenceDao extends AbstractDao<Conference, String> {
    public ConferenceDao() {
        super(Conference.class);
    }

    public Conference getByAccount(String accountId) throws SQLException {
        Dao<Conference, String> dao = getDao();
        QueryBuilder<Conference, String> builder = dao.queryBuilder();
        builder.where().eq(Conference.ACCOUNT_ID, accountId);
        // Only the first matching row is returned, so if several conferences share one account the
        // rest are ignored; null when none match.
        return dao.queryForFirst(builder.prepare());
    }

    /**
     * Removes every conference row for the given account in one DELETE statement; rows of other
     * accounts are left in place.
     */
    public void deleteByAccount(String accountId) throws SQLException {
        Dao<Conference, String> dao = getDao();
        DeleteBuilder<Conference, String> builder = dao.deleteBuilder();
        builder.where().eq(Conference.ACCOUNT_ID, accountId);
        dao.delete(builder.prepare());
    }
}
