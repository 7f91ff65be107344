// Local stand-in for the Easemob IM SDK 4.x (com.hyphenate.chat.EMUserInfo), an outside IM service that cannot run here; not the library's code.
package com.hyphenate.chat;

/** A user's public profile; text fields that were never set are empty strings. */
public class EMUserInfo {
    private String userId = "";
    private String nickname = "";
    private String avatarUrl = "";
    private String signature = "";
    private String phoneNumber = "";
    private String email = "";
    private int gender;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getGender() {
        return gender;
    }

    /** A copy for userId in which unset (null) text reads as "". */
    EMUserInfo storedCopy(String forUserId) {
        EMUserInfo copy = new EMUserInfo();
        copy.userId = forUserId;
        copy.nickname = orEmpty(nickname);
        copy.avatarUrl = orEmpty(avatarUrl);
        copy.signature = orEmpty(signature);
        copy.phoneNumber = orEmpty(phoneNumber);
        copy.email = orEmpty(email);
        copy.gender = gender;
        return copy;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
