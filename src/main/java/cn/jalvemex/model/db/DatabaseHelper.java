/*
 * Opens the local SQLite database through ORMLite, creating the UserInfo table on first install
 * and, when upgrading from version 1, adding a column with raw SQL. One UserInfo DAO is built
 * lazily and cached until close clears it. Table creation and migration errors are printed and
 * posted to the crash reporter instead of being thrown, so a failed step leaves the schema as it
 * was.
 */
package cn.jalvemex.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.jalvemex.model.bean.UserInfo;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "xlh.db";
    /**
     * Raising this makes the helper call onUpgrade with the old number, and onUpgrade only has a
     * step for versions below 2.
     */
    private static final int DATABASE_VERSION = 2;

    private Dao<UserInfo, Integer> mUserInfosDao = null;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, UserInfo.class);
        } catch (SQLException ex) {
            ex.printStackTrace();
            CrashReport.postCatchedException(ex);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {

        if (oldVersion < 2) {
            try {
                // The DAO is fetched here through getUserInfoDao, so upgrading also fills the
                // cached DAO.
                getUserInfoDao().executeRaw("ALTER TABLE 'userinfos' ADD COLUMN isBindDeviceToken INTEGER");
            } catch (SQLException e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }
    }

    public Dao<UserInfo, Integer> getUserInfoDao() throws SQLException {
        if (mUserInfosDao == null) {
            mUserInfosDao = getDao(UserInfo.class);
        }
        return mUserInfosDao;
    }

    @Override
    public void close() {
        super.close();
        // Dropping the cached DAO makes the next getUserInfoDao call after close build a new one.
        mUserInfosDao = null;
    }
}
