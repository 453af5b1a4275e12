/*
 * Gson target for a channel reply; the defaults stand when a key is absent.
 */
package com.dravanix.ntv.callbacks;

import com.dravanix.ntv.models.Channel;

import java.util.ArrayList;
import java.util.List;

public class CallbackChannel {
    public String status = "";
    public List<Channel> posts = new ArrayList<>();
}
