/*
 * Provides one shared SQLiteOpenHelper over a prebuilt database shipped in the app's assets.
 * getInstance first copies the asset into the app's database directory if no file is there, then
 * builds the singleton. The constructor's checkVersion compares the file's stored version with
 * DATABASE_VERSION. On a mismatch it deletes the database and its journal, copies the asset again
 * and stamps the new version.
 */
package com.fenrora.zlwjsmart.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.fenrora.lifetime.commonutils.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ZLWJCommandsDBHelper extends SQLiteOpenHelper {

    private static String DATABASE_NAME = "zlwj_data.db";
    private static final int DATABASE_VERSION = 4;

    private static ZLWJCommandsDBHelper mDatabase;

    private ZLWJCommandsDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        checkVersion(context);
    }

    /**
     * Both callbacks are empty because checkVersion has already stamped DATABASE_VERSION before
     * the helper opens the file, so SQLiteOpenHelper finds matching versions and calls neither;
     * the tables come from the copied asset.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private void checkVersion(Context context) {
        int currentVersion;
        // Reads the file's stored user version and closes the handle before any rebuild touches
        // the file.
        SQLiteDatabase database = context.openOrCreateDatabase(DATABASE_NAME,Context.MODE_PRIVATE,null,null);
        currentVersion = database.getVersion();
        database.close();
        if(DATABASE_VERSION != currentVersion){
            File sdcard = Environment.getExternalStorageDirectory();
            File oldDbFile = new File(sdcard, DATABASE_NAME);
            if(oldDbFile.exists()){
                oldDbFile.delete();
            }
            String DB_PATH = Utils.getContext().getDatabasePath(DATABASE_NAME).getParent();
            File file = new File(DB_PATH, DATABASE_NAME);
            // The journal is removed along with the database so a leftover journal is not applied
            // to the fresh copy.
            File file_journal = new File(file.getPath() + "-journal");
            file.delete();
            file_journal.delete();
            copyDatabaseFile(Utils.getContext(), DB_PATH);
            database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null, null);
            database.setVersion(DATABASE_VERSION);
            database.close();
        }
    }


    public synchronized static ZLWJCommandsDBHelper getInstance(Context context) {

        String DB_PATH = context.getDatabasePath(DATABASE_NAME).getParent();

        // Runs on every call, before the null check; once the file exists it returns without
        // copying.
        copyDatabaseFile(context, DB_PATH);

        if (mDatabase == null) {

            mDatabase = new ZLWJCommandsDBHelper(context);
        }

        return mDatabase;
    }

    /**
     * 拷贝数据库文件到手机内部存储中
     *
     * @param context 上下文
     * @param filePath 例如/mnt/sdcard/com.java/
     */
    private static void copyDatabaseFile(Context context, String filePath) {

        File file = new File(filePath);

        if (!file.exists()) {

            if (!file.mkdirs()) {

                return;
            }
        }

        File dbFile = new File(filePath, DATABASE_NAME);

        // An existing file is never overwritten here, so a changed asset reaches the device only
        // through checkVersion's delete-and-copy path.
        if (!dbFile.exists()) {

            try {

                if (!dbFile.createNewFile()) {

                    return;
                }

                FileOutputStream out = new FileOutputStream(dbFile);

                InputStream in = context.getAssets().open(DATABASE_NAME);

                byte[] buff = new byte[20 * 1024];

                int len;

                while ((len = in.read(buff)) != -1) {

                    out.write(buff, 0, len);
                }

                in.close();
                out.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
