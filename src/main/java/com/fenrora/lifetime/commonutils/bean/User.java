/*
 * Serializable snapshot of the logged-in user, built from nested beans for profile, default house,
 * account and level plus session strings. UserManager stores it with Gson as JSON and reads it
 * back, so Gson matches JSON keys to these field names: renaming a field leaves that field null or
 * 0 in copies saved before the rename. Setters cover token, timeStr, openId, the two wyIm strings
 * and the house, so those can be updated on the held copy and saved again.
 */
package com.fenrora.lifetime.commonutils.bean;

import java.io.Serializable;

/**
 * The logged-in user as the server sends it at login (and from user/info).
 */
public class User implements Serializable {

    /**
     * No setter; to change profile data, change this nested bean through its own setters.
     */
    private UserInfoBean userInfo;
    private UserHouseBean userHouse;
    private UserAccountBean userAccount;
    private UserLevelBean userLevel;
    private CardCoupons experienceTicketMsg;
    private String qiNiuPrefix;
    /** "Y" for a user registered by this login. */
    private String isRegister;
    private String isShowCouponDialog;
    /**
     * Replaceable through setToken, so a new token can be written to this object and stored again
     * with UserManager.saveUser.
     */
    private String token;
    private String timeStr;
    private String openId;
    private String wyImAccid;
    private String wyImToken;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public UserHouseBean getUserHouse() {
        return userHouse;
    }

    /**
     * Replaces the whole house bean, since UserHouseBean itself has no setters.
     */
    public void setUserHouse(UserHouseBean userHouse) {
        this.userHouse = userHouse;
    }

    public UserAccountBean getUserAccount() {
        return userAccount;
    }

    public UserLevelBean getUserLevel() {
        return userLevel;
    }

    public CardCoupons getExperienceTicketMsg() {
        return experienceTicketMsg;
    }

    public String getQiNiuPrefix() {
        return qiNiuPrefix;
    }

    public String getIsRegister() {
        return isRegister;
    }

    public String getIsShowCouponDialog() {
        return isShowCouponDialog;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getWyImAccid() {
        return wyImAccid;
    }

    public void setWyImAccid(String wyImAccid) {
        this.wyImAccid = wyImAccid;
    }

    public String getWyImToken() {
        return wyImToken;
    }

    public void setWyImToken(String wyImToken) {
        this.wyImToken = wyImToken;
    }

    /**
     * Profile part; every field but userId and mobile has a setter, so an edited profile can be
     * written to the held copy.
     */
    public static class UserInfoBean implements Serializable {
        private String userId;
        private String mobile;
        private String nickName;
        private String avatar;
        private String avatarKey;
        private String signature;
        /** 1 man, 0 woman. */
        private int sex;

        public String getUserId() {
            return userId;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getAvatarKey() {
            return avatarKey;
        }

        public void setAvatarKey(String avatarKey) {
            this.avatarKey = avatarKey;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }
    }

    /**
     * The user's default house and the community (biotope) it belongs to.
     */
    public static class UserHouseBean implements Serializable {
        /**
         * Read-only here; a different house means a new bean passed to User.setUserHouse.
         */
        private String familyHouseId;
        private String familyHouseName;
        private String familyBiotopeId;
        private String familyBiotopeName;

        public String getFamilyHouseId() {
            return familyHouseId;
        }

        public String getFamilyHouseName() {
            return familyHouseName;
        }

        public String getFamilyBiotopeId() {
            return familyBiotopeId;
        }

        public String getFamilyBiotopeName() {
            return familyBiotopeName;
        }
    }

    /**
     * Its one flag has a setter, so the held copy can be marked once a pay password exists without
     * a new login.
     */
    public static class UserAccountBean implements Serializable {
        /** "Y" once a pay password is set. */
        private String isSetPayPwd;

        public String getIsSetPayPwd() {
            return isSetPayPwd;
        }

        public void setIsSetPayPwd(String isSetPayPwd) {
            this.isSetPayPwd = isSetPayPwd;
        }
    }

    public static class UserLevelBean implements Serializable {
        /**
         * Kept as a string; nothing in this class orders or converts ranks.
         */
        private String levelRank;

        public String getLevelRank() {
            return levelRank;
        }
    }
}
