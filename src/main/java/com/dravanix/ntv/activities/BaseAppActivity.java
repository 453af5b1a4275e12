/*
 * Base for the app's activities: gives subclasses two status-bar styles and a wait dialog that is
 * shown and hidden by paired calls.
 */
package com.dravanix.ntv.activities;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dravanix.ntv.R;
import com.gyf.immersionbar.ImmersionBar;
import com.kongzue.dialogx.dialogs.WaitDialog;

public class BaseAppActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate so that lambdas and listeners in subclasses can pass the activity.
     */
    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
    }

    public void setImmersionBar() {
        ImmersionBar.with(this).transparentStatusBar().init();
    }

    public void setImmersionBarTheme() {
        ImmersionBar.with(this).statusBarColor(R.color.colorPrimaryDark).fitsSystemWindows(true).init();
    }

    public void showWaitDialog() {
        WaitDialog.show(this, getString(R.string.lblPleaseWait));
    }

    public void hideWaitDialog() {
        WaitDialog.dismiss(this);
    }
}
