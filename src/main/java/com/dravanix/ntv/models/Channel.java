/*
 * Gson target for one channel; each field takes the JSON key of the same name, and absent keys
 * leave empty strings or 0. Utils renders channel_description as HTML and falls back to
 * channel_image when no video id is given.
 */
package com.dravanix.ntv.models;

public class Channel {
    public String channel_name = "";
    public String channel_type = "";
    public String channel_image = "";
    public String channel_description = "";
    public String channel_user_agent = "";
    public String channel_url = "";
    public String channel_url_two = "";
    public String channel_video_id = "";
    public String channel_video_id_two = "";
    public String channel_type_1 = "";
    public String channel_type_2 = "";
    public String link1_label = "";
    public String link2_label = "";
    public int total_count = 0;
}
