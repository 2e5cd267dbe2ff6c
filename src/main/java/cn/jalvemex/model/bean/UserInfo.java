/*
 * Maps one user's login identifiers, token, grade and device-token binding flag to rows of an
 * ORMLite table, with identifier as the key that picks the row.
 */
package cn.jalvemex.model.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 添加@DatabaseTable注解，为表的逻辑名，相当于表的别名，数据库创建的表以这个名称为准
 */
@DatabaseTable(tableName = "userinfos")
public class UserInfo {
    /**
     * id = true,表示设置identifier作为主键
     */
    @DatabaseField(id = true)
    private String identifier;

    @DatabaseField
    private String userSig;

    @DatabaseField
    private String userLid;

    @DatabaseField
    private String user_token;

    @DatabaseField
    private Integer grade;

    /**
     * Boxed, so a row without a value loads as null.
     */
    @DatabaseField
    private Boolean isBindDeviceToken;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public String getUserLid() {
        return userLid;
    }

    public void setUserLid(String userLid) {
        this.userLid = userLid;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public Integer getGrade() {
        return grade;
    }

    public void setGrade(Integer grade) {
        this.grade = grade;
    }

    /**
     * Turns a null flag into false, so callers get a non-null Boolean even when the column was
     * never set.
     */
    public Boolean isBindDeviceToken() {
        if (isBindDeviceToken == null) {
            return false;
        }
        return isBindDeviceToken;
    }

    public void setIsBindDeviceToken(Boolean bindDeviceToken) {
        isBindDeviceToken = bindDeviceToken;
    }

    /**
     * Lists every persisted field except isBindDeviceToken.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "identifier='" + identifier + '\'' +
                ", userSig='" + userSig + '\'' +
                ", userLid='" + userLid + '\'' +
                ", user_token='" + user_token + '\'' +
                ", grade=" + grade +
                '}';
    }
}
