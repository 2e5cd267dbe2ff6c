/*
 * Keeps one cached user record from the local ORMLite database, loaded lazily; when the table is
 * empty, a default row is created with the device identifier. Getters read fields off the record
 * returned by getUserInfo. Setters change that cached object and write it back with an update. The
 * database helper is fetched once from OpenHelperManager with the application context and then
 * reused. clearUserInfo is the only place that drops the cache, so the next getUserInfo reloads
 * the row or recreates it.
 */
package cn.jalvemex.account;

import android.text.TextUtils;

import cn.jalvemex.XlhApplication;
import cn.jalvemex.model.bean.UserInfo;
import cn.jalvemex.model.db.DatabaseHelper;
import cn.jalvemex.utils.DeviceUtils;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * 处理本地数据缓存
 */
public class UserInfoManager {
    private UserInfo userInfo = null;

    private DatabaseHelper databaseHelper = null;

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares one cache.
     */
    private static UserInfoManager INSTANCE = new UserInfoManager();

    private UserInfoManager() {

    }

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns true only when createOrUpdate does not throw; a SQLException is printed and turns
     * into false, so getUserInfo skips its second query.
     */
    private boolean insertDefaultUser() {
        boolean result = false;
        // create a default record for user
        String userIdentifier = DeviceUtils.getDeviceId();
        UserInfo defaultUserInfo = new UserInfo();
        defaultUserInfo.setIdentifier(userIdentifier);
        try {
            getDatabaseHelper().getUserInfoDao().createOrUpdate(defaultUserInfo);
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null when both the query and the default insert fail. The field stays null then, so
     * the next call tries the database again instead of caching the failure.
     */
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = queryUserInfo();
            if (userInfo == null) {
                boolean insertResult = insertDefaultUser();
                if (insertResult) {
                    // Re-queries rather than caching defaultUserInfo, so the cached object is the
                    // row as read back from the table.
                    userInfo = queryUserInfo();
                }
            }

        }
        return userInfo;
    }

    public String getIdentifier2() {
        return getUserInfo().getIdentifier();
    }

    public String getUserSig2() {
        return getUserInfo().getUserSig();
    }

    public String getUserToken() {
        return getUserInfo().getUser_token();
    }

    public String getUserLid2() {
        return getUserInfo().getUserLid();
    }

    public Integer getGrade2() {
        return getUserInfo().getGrade();
    }

    public Boolean isBindDeviceToken2() {
        return getUserInfo().isBindDeviceToken();
    }

    /**
     * Like the other setters, the cached object is changed before saving, so the in-memory value
     * stays changed even when saveUserInfo returns false.
     */
    public Boolean setBindDeviceToken(Boolean isBind) {
        Boolean result = false;
        getUserInfo().setIsBindDeviceToken(isBind);
        return saveUserInfo(getUserInfo());
    }

    public boolean setGrade2(Integer grade) {
        getUserInfo().setGrade(grade);
        return saveUserInfo(getUserInfo());
    }

    public boolean setUserSig2(String userSig) {
        getUserInfo().setUserSig(userSig);
        return saveUserInfo(getUserInfo());
    }

    public boolean setUserLid2(String userLid) {
        getUserInfo().setUserLid(userLid);
        return saveUserInfo(getUserInfo());
    }

    public boolean setUserToken(String userToken) {
        getUserInfo().setUser_token(userToken);
        return saveUserInfo(getUserInfo());
    }

    /**
     * Only updates, never inserts, so a row must already exist; getUserInfo provides one. Returns
     * false for a null record, an empty identifier, or a SQLException.
     */
    private boolean saveUserInfo(UserInfo userInfo) {
        boolean result = false;
        // check userinfo is null
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getIdentifier())) {
            try {
                getDatabaseHelper().getUserInfoDao().update(userInfo);
                result = true;
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private UserInfo queryUserInfo() {
        UserInfo userInfo = null;
        try {
            // Takes the first of all rows, so the table is treated as holding a single user; extra
            // rows are ignored.
            List<UserInfo> list = getDatabaseHelper().getUserInfoDao().queryForAll();
            if (list != null && list.size() > 0) {
                userInfo = list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // any other failure is ignored and yields null
        }
        return userInfo;
    }

    /**
     * Deletes the row found by a fresh query, then clears the DAO's object cache so later queries
     * read from the table. The field is reset last, so after a SQLException the old record stays
     * cached.
     */
    public void clearUserInfo() {
        try {
            Dao<UserInfo, Integer> dao = getDatabaseHelper().getUserInfoDao();
            UserInfo userInfo = queryUserInfo();
            dao.delete(userInfo);
            dao.clearObjectCache();
            this.userInfo = null;
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Created on first use and kept for the life of the singleton; no release call is shown here.
     */
    private DatabaseHelper getDatabaseHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(XlhApplication.getInstance(), DatabaseHelper.class);
        }
        return databaseHelper;
    }
}
