/*
 * Reads stored User rows through the generic ORMLite DAO base; its only query returns a single
 * account row.
 */
package com.ixderex.conferencetrackerattendees.data.dao;

import com.ixderex.conferencetrackerattendees.data.dao.base.AbstractDao;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

public class AccountDao extends AbstractDao<User, String> {
    public AccountDao() {
        super(User.class);
    }

    public User getFirst() throws SQLException {
        Dao<User, String> dao = getDao();
        QueryBuilder<User, String> builder = dao.queryBuilder();
        // With no where clause or ordering, the row returned is whichever one the database yields
        // first, and null when the table is empty.
        return dao.queryForFirst(builder.prepare());
    }
}
