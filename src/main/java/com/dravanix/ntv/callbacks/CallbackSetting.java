/*
 * Gson target for the settings reply; Utils.requestSettingApi checks status and requires a
 * non-null data.
 */
package com.dravanix.ntv.callbacks;

import com.dravanix.ntv.models.Setting;

public class CallbackSetting {
    public String status = "";
    public Setting data = null;
}
