/*
 * Keeps a version number as the single row of the System table. getVersion reads that row and
 * parses it as an int, and update replaces it.
 */
package com.ixderex.conferencetrackerattendees.data.factory;

import android.database.sqlite.SQLiteDatabaseCorruptException;

import com.ixderex.conferencetrackerattendees.data.dao.SystemDao;
import com.ixderex.conferencetrackerattendees.data.entities.System;

import java.sql.SQLException;
import java.util.List;
import java.util.Locale;

public class SystemFactory {

    SystemFactory() {
    }

    public int getVersion() throws SQLException {
        final List<System> systems = new SystemDao().getAll();

        // Exactly one row is expected; zero or several rows raise a corruption exception that
        // reports the count.
        if (systems.size() != 1) {
            throw new SQLiteDatabaseCorruptException(
                    String.format(Locale.getDefault(), "Invalid system version: size %d", systems.size()));
        }

        // parseInt throws NumberFormatException if the stored text isn't an integer.
        return Integer.parseInt(systems.get(0).getVersion());
    }

    public void update(int newVersion) throws SQLException {
        final SystemDao systemDao = new SystemDao();
        // Clearing before the insert keeps the one-row rule that getVersion checks.
        systemDao.dropAll();
        systemDao.insert(new System(String.valueOf(newVersion)));
    }
}
