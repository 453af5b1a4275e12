package com.dravanix.ntv.fcm;

import android.app.Activity;
import android.content.Context;

import com.dravanix.ntv.managers.SessionManager;
import com.onesignal.OneSignal;

public class NotificationUtils {

    private final Context context;

    public NotificationUtils(Context context) {
        this.context = context;
    }

    /**
     * Keeps the device's push token when it changed and applies the notifications on/off flag to
     * the push subscription.
     */
    public void checkFCMTokenUpdated(Activity activity) {
        OneSignal.initWithContext(context);
        String token = OneSignal.getPushToken();
        if (token != null && !token.equals(SessionManager.get().getPushToken())) {
            SessionManager.get().setPushToken(token);
        }
        OneSignal.disablePush(!SessionManager.get().isNotificationOn());
    }
}
