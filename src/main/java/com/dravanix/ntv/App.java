/*
 * Initializes the session store and dialog library once per process, before any activity uses
 * them.
 */
package com.dravanix.ntv;

import android.app.Application;

import com.dravanix.ntv.managers.SessionManager;
import com.kongzue.dialogx.DialogX;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SessionManager.init(this);
        DialogX.init(this);
    }
}
