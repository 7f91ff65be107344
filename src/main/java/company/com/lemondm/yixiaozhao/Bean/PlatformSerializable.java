/*
 * Holds a platform user profile (phone, platform type, icon, gender, id, name and an int type)
 * behind plain getters and setters, and implements Serializable so instances can go through Java
 * serialization. Each getter returns whatever its matching setter last stored.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.io.Serializable;

public class PlatformSerializable implements Serializable {
    /**
     * type is a primitive int, so it reads 0 until setType is called; the String fields read null
     * until set.
     */
    private int type;
    private String Phone;
    private String platformType;
    private String UserIcon;
    private String UserGender;
    private String UserId;
    private String UserName ;

    public String getPhone() {
        return Phone;
    }

    /**
     * The parameter name differs in case from the field, so the bare assignment targets the field
     * without needing this.
     */
    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getPlatformType() {
        return platformType;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserGender() {
        return UserGender;
    }

    public void setUserGender(String userGender) {
        UserGender = userGender;
    }

    public String getUserIcon() {
        return UserIcon;
    }

    public void setUserIcon(String userIcon) {
        UserIcon = userIcon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
