/*
 * Keeps the session in static fields shared by the whole process: the user, a separate login flag,
 * a dialog bean and location values. The cart count is the exception and lives in app preferences.
 * init must run first, because it loads the saved user and stores the application context that
 * setDefaultBuild later saves with. updateUser, exitAccount and setDefaultBuild write through
 * UserManager so the saved copy follows memory, while setUser and setIsLogin change memory only.
 */
package com.fenrora.lifetime.commonutils.util;

import android.app.Application;
import android.content.Context;

import com.fenrora.lifetime.commonutils.bean.NewGivesBean;
import com.fenrora.lifetime.commonutils.bean.User;
import com.fenrora.lifetime.commonutils.db.UserManager;

/**
 * The session in memory: the logged-in user with its default house, and a few app-wide values.
 * init reads back the user UserManager saved, so a login survives a restart.
 */
public class Data {

    private static Context context;
    private static User user;
    private static boolean isLogin;
    private static NewGivesBean userDialog;
    private static String locationCity;
    private static double longitude;
    private static double latitude;

    public static void init(Application app) {
        context = app.getApplicationContext();
        user = UserManager.getInstance(context).getUser();
        // The flag is derived only here and in exitAccount. setUser and updateUser leave it as is,
        // so a login also needs setIsLogin.
        isLogin = user != null;
    }

    public static User getUser() {
        return user;
    }

    public static void setUser(User u) {
        user = u;
    }

    public static boolean isLogin() {
        return isLogin;
    }

    public static void setIsLogin(boolean login) {
        isLogin = login;
    }

    /**
     * Stores and saves user. With fromServer, the user came from user/info, which does not carry
     * the login session: token, time stamp, open id and IM account are kept from the current user
     * where the new one lacks them.
     */
    public static void updateUser(User u, boolean fromServer, Context ctx) {
        // With no current user or a null u there is no merge, and u is stored and saved exactly as
        // given.
        if (fromServer && user != null && u != null) {
            if (u.getToken() == null) u.setToken(user.getToken());
            if (u.getTimeStr() == null) u.setTimeStr(user.getTimeStr());
            if (u.getOpenId() == null) u.setOpenId(user.getOpenId());
            if (u.getWyImAccid() == null) u.setWyImAccid(user.getWyImAccid());
            if (u.getWyImToken() == null) u.setWyImToken(user.getWyImToken());
        }
        user = u;
        UserManager.getInstance(ctx).saveUser(u);
    }

    public static void exitAccount(Context ctx) {
        user = null;
        isLogin = false;
        // userDialog is cleared too, so it does not carry over to the next login.
        userDialog = null;
        UserManager.getInstance(ctx).saveUser(null);
    }

    public static String getUserId() {
        // Gives "" rather than null when the user, its info or the id is missing. The house
        // getters below give null instead.
        return user == null || user.getUserInfo() == null || user.getUserInfo().getUserId() == null
                ? "" : user.getUserInfo().getUserId();
    }

    /**
     * Makes house the user's default house and saves the user.
     */
    public static void setDefaultBuild(User.UserHouseBean house) {
        if (user != null) {
            user.setUserHouse(house);
            // Saves with the context from init, not one passed by a caller. With no user the house
            // is dropped and nothing is saved.
            UserManager.getInstance(context).saveUser(user);
        }
    }

    private static User.UserHouseBean house() {
        // Every house getter goes through this, so each gives null when there is no user or no
        // default house.
        return user == null ? null : user.getUserHouse();
    }

    public static String getHouseId() {
        return house() == null ? null : house().getFamilyHouseId();
    }

    public static String getBiotopeId() {
        return house() == null ? null : house().getFamilyBiotopeId();
    }

    public static String getBiotopeName() {
        return house() == null ? null : house().getFamilyBiotopeName();
    }

    /**
     * The community is the biotope of the default house.
     */
    public static String getCommunityId() {
        return getBiotopeId();
    }

    public static String getLocationCity() {
        return locationCity;
    }

    public static double getLongitude() {
        return longitude;
    }

    public static double getLatitude() {
        return latitude;
    }

    /**
     * The cart count lives in the app preferences under "shopCartNum", where the product page
     * also writes the server's count.
     */
    public static int getShopCartNum() {
        // The count is read from preferences, so it survives a restart, and exitAccount does not
        // reset it.
        return Utils.getSpUtils().getInt("shopCartNum", 0);
    }

    public static void setShopCartNum(int num) {
        Utils.getSpUtils().put("shopCartNum", num);
    }

    public static NewGivesBean getUserDialog() {
        return userDialog;
    }

    public static void setUserDialog(NewGivesBean bean) {
        userDialog = bean;
    }
}
