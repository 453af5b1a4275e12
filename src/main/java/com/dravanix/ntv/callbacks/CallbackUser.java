/*
 * Gson target for user replies; status and message default to empty strings, and data defaults to
 * null.
 */
package com.dravanix.ntv.callbacks;

import com.dravanix.ntv.models.User;

public class CallbackUser {
    public String status = "";
    public String message = "";
    public User data = null;
}
