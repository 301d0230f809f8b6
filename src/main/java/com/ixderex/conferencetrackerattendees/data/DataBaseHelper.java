package com.ixderex.conferencetrackerattendees.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.ixderex.commons.utils.FileUtils;
import com.ixderex.conferencetrackerattendees.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.field.DataPersisterManager;
import com.j256.ormlite.field.types.DateLongType;
import com.j256.ormlite.support.ConnectionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DataBaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DB_RUNTIME_NAME = "ConferenceTrackerAttendees.db";
    private static final String ROOT_DIRECTORY = "ConferenceTrackerAttendees";
    //The Android's default system path of your application database.
    private static final String DB_PATH = "/data/data/com.csg.west2022/databases/";
    private static final String DATABASE_DIRECTORY = ROOT_DIRECTORY + File.separator + "Database";

    // any time you make changes to your database objects, you may have to increase the database version
    private static final int DATABASE_VERSION = 4;
    private static Context context;

    /**
     * Each new instance overwrites the shared static context.
     */
    public DataBaseHelper(Context context) {
        super(context, DB_RUNTIME_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
        DataBaseHelper.context = context;
        // The schema is seeded here, before any DAO can touch the tables. The first helper built
        // on a fresh install therefore does the work.
        createDataBase();
        DataPersisterManager.registerDataPersisters(DateLongType.getSingleton());
    }

    /**
     * Send the database to SD card.
     *
     * @throws Exception {@link Exception}
     */
    public static void sendDatabaseToSDCard() throws Exception {

        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {

            //Find the directory for the SD Card and create folder path
            File src = Environment.getExternalStorageDirectory();
            File folderPath = new File(src, DATABASE_DIRECTORY);
            folderPath.mkdirs();

            // The output stream below is opened with append=false, so the copy overwrites the old
            // file either way.
            new File(folderPath, DB_RUNTIME_NAME).delete();

            //Open your local db as the input stream
            inputStream = new FileInputStream(DB_PATH + DB_RUNTIME_NAME);

            // Destination file on the SD card
            File savedDatabase = new File(folderPath, DB_RUNTIME_NAME);
            outputStream = new FileOutputStream(savedDatabase, false);

            //transfer bytes from the inputfile to the outputfile
            int length = 0;
            byte[] buffer = new byte[1024];
            // read() returns -1 at end of file. Chunks of up to 1024 bytes are copied until then.
            while (length != -1) {
                length = inputStream.read(buffer);
                if (length != -1) {
                    outputStream.write(buffer, 0, length);
                }
            }
        } catch (FileNotFoundException e) {
            // Only the message is kept and the original exception type is lost. Errors while
            // closing are ignored.
            throw new Exception(e.getMessage());
        } catch (IOException e) {
            throw new Exception(e.getMessage());
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
            } catch (IOException ioe) {
            }
        }
    }

    // Runs the DB_<version>.sql upgrade script of every version after the old one up to the new one
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // For example, going from 2 to 4 runs DB_3.sql and then DB_4.sql. A missing or empty
        // script skips that version.
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            String sql = FileUtils.getAsset(String.format("DB_%s.sql", version));
            if (!TextUtils.isEmpty(sql)) {
                // Statements are split on every ';', so a script must not contain ';' inside a
                // literal or a trigger body.
                String[] sqlStatements = sql.split(";");
                for (String statement : sqlStatements) {
                    if (!TextUtils.isEmpty(statement))
                        sqLiteDatabase.execSQL(statement);
                }
            }
        }

    }

    /**
     * Creates the database and fills it from the bundled SQL script if it doesn't exist yet.
     */
    public void createDataBase() {
        boolean dbExist = checkDataBase();

        if (!dbExist) {
            //By calling this method an empty database will be created into the default system path
            //of your application, which is then initialized with the bundled script.
            SQLiteDatabase database = this.getReadableDatabase();

            try {
                init(database);
            } catch (Exception e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                Log.e("Error: ", String.valueOf(cause.getMessage()));
                FirebaseCrashlytics.getInstance().recordException(e);
                this.close();
                context.deleteDatabase(DB_RUNTIME_NAME);
                throw new IllegalStateException(cause);
            }
        }

    }

    // ----------------------------------------------------------------------------------------------
    // PRIVATE ROUTINES
    // ----------------------------------------------------------------------------------------------

    /**
     * Check if the database already exists.
     *
     * @return true if it exists, false if it doesn't.
     */
    private boolean checkDataBase() {

        SQLiteDatabase checkDB = null;
        boolean exists = false;

        try {
            String path = context.getDatabasePath(DB_RUNTIME_NAME).getPath();
            // Opened read-only so that the check never creates the file. Any failure to open
            // counts as "does not exist".
            checkDB = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            if (checkDB != null) {
                checkDB.close();
            }
            exists = checkDB != null;
        } catch (Exception e) {
            //database doesn't exist yet.
        }

        return exists;
    }

    /**
     * Initialize the empty database.
     *
     * @param sqLiteDatabase the empty database.
     */
    private void init(SQLiteDatabase sqLiteDatabase) {
        // The script asset is ConferenceTrackerAttendees.sql, derived from the database file name.
        String asset = FileUtils.getAsset(DB_RUNTIME_NAME.replace(".db", ".sql"));
        String queries[] = asset.split(";");
        for (int i = 0; i < queries.length; i++) {
            // This skips the empty chunk after the final ';'.
            if (!TextUtils.isEmpty(queries[i])) {
                sqLiteDatabase.execSQL(queries[i]);
            }
        }
    }

    // The schema is created by createDataBase instead
    @Override
    public void onCreate(SQLiteDatabase arg0, ConnectionSource arg1) {
    }
}
