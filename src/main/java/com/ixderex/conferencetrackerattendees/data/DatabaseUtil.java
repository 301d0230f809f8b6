/*
 * Run as a standalone main program to regenerate the OrmLite table config text file in the app's
 * raw resources, which the database helper loads as R.raw.ormlite_config.
 */
package com.ixderex.conferencetrackerattendees.data;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

public class DatabaseUtil extends OrmLiteConfigUtil {

    public static void main(String[] args) throws SQLException, IOException {
        OrmLiteConfigUtil.writeConfigFile(new File("/Users/developer/Repositories/Android/ConferenceAttendee/app/src/main/res/raw/ormlite_config.txt"));
    }
}
