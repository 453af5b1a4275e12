/*
 * Process-wide store for login state, the user and settings objects, the push token and two
 * switches, kept in the private SharedPreferences file "session". Objects are saved as Gson JSON
 * strings and parsed back on each read. init must run once, as App.onCreate does, before get is
 * used.
 */
package com.dravanix.ntv.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravanix.ntv.models.Setting;
import com.dravanix.ntv.models.User;
import com.google.gson.Gson;

public class SessionManager {

    private static final String KEY_LOGIN = "is_login";
    private static final String KEY_USER = "user_model";
    private static final String KEY_NOTIFICATION = "notification_on";
    private static final String KEY_FULLSCREEN = "fullscreen_on";
    private static final String KEY_SETTING = "setting_model";
    private static final String KEY_PUSH_TOKEN = "push_token";

    /**
     * Null until init runs; get returns it as is.
     */
    private static SessionManager instance;

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private SessionManager(Context context) {
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // The application context keeps the singleton from holding on to an activity.
        instance = new SessionManager(context.getApplicationContext());
    }

    public static SessionManager get() {
        return instance;
    }

    public boolean isLoggedIn() {
        return preferences.getBoolean(KEY_LOGIN, false);
    }

    public void setLogin(boolean login) {
        // apply updates the in-memory values at once and writes to disk in the background.
        preferences.edit().putBoolean(KEY_LOGIN, login).apply();
    }

    public User getUserModel() {
        // With nothing stored, the string is null and Gson returns null, so callers must handle a
        // missing user.
        return gson.fromJson(preferences.getString(KEY_USER, null), User.class);
    }

    public void setUserModel(User user) {
        preferences.edit().putString(KEY_USER, gson.toJson(user)).apply();
    }

    public boolean isNotificationOn() {
        // Defaults to true: notifications count as on until the user turns them off.
        return preferences.getBoolean(KEY_NOTIFICATION, true);
    }

    public void setOnOffNotification(boolean on) {
        preferences.edit().putBoolean(KEY_NOTIFICATION, on).apply();
    }

    public boolean isFullscreenOn() {
        return preferences.getBoolean(KEY_FULLSCREEN, false);
    }

    public void setFullscreen(boolean on) {
        preferences.edit().putBoolean(KEY_FULLSCREEN, on).apply();
    }

    public Setting getSettingModel() {
        return gson.fromJson(preferences.getString(KEY_SETTING, null), Setting.class);
    }

    public void setSettingModel(Setting setting) {
        preferences.edit().putString(KEY_SETTING, gson.toJson(setting)).apply();
    }

    public String getPushToken() {
        return preferences.getString(KEY_PUSH_TOKEN, null);
    }

    public void setPushToken(String token) {
        preferences.edit().putString(KEY_PUSH_TOKEN, token).apply();
    }
}
