/*
 * Read-only settings whose private fields Gson fills by name from the reply, so a missing key
 * leaves 0 or null. SessionManager stores the object and rereads it whole.
 */
package com.dravanix.ntv.models;

public class Setting {
    private int force_update;
    private int force_version_code;
    private String force_title;
    private String force_message;
    private String force_yes_button;
    private String force_no_button;
    private String force_apk_link;
    private String youtube_dev_api;
    /**
     * Utils.isEnabledMandatoryLogin treats any nonzero value as mandatory login turned on.
     */
    private int mandatory_login;

    public int getForce_update() {
        return force_update;
    }

    public int getForce_version_code() {
        return force_version_code;
    }

    public String getForce_title() {
        return force_title;
    }

    public String getForce_message() {
        return force_message;
    }

    public String getForce_yes_button() {
        return force_yes_button;
    }

    public String getForce_no_button() {
        return force_no_button;
    }

    public String getForce_apk_link() {
        return force_apk_link;
    }

    public String getYoutube_dev_api() {
        return youtube_dev_api;
    }

    public int getMandatory_login() {
        return mandatory_login;
    }
}
