/*
 * Declares the server calls as Retrofit form-encoded POSTs that each carry the API key;
 * RestAdapter builds the implementation, and Gson maps each JSON reply to a Callback class.
 */
package com.dravanix.ntv.api;

import com.dravanix.ntv.callbacks.CallbackChannel;
import com.dravanix.ntv.callbacks.CallbackSetting;
import com.dravanix.ntv.callbacks.CallbackUser;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {

    /**
     * Paths are relative, so they resolve against the base URL set in RestAdapter.
     */
    @FormUrlEncoded
    @POST("api/login")
    Call<CallbackUser> login(@Field("api_key") String apiKey, @Field("username") String username,
                             @Field("password") String password, @Field("device_type") String deviceType);

    @FormUrlEncoded
    @POST("api/register")
    Call<CallbackUser> register(@Field("api_key") String apiKey, @Field("username") String username,
                                @Field("password") String password, @Field("email") String email);

    @FormUrlEncoded
    @POST("api/change_password")
    Call<CallbackUser> changePassword(@Field("api_key") String apiKey, @Field("username") String username,
                                      @Field("email") String email, @Field("old_password") String oldPassword,
                                      @Field("new_password") String newPassword);

    @FormUrlEncoded
    @POST("api/get_single_channel")
    Call<CallbackChannel> getSingleChannel(@Field("api_key") String apiKey);

    /**
     * Sends the two link counters as integers, which Retrofit turns into form strings; the reply
     * reuses CallbackUser.
     */
    @FormUrlEncoded
    @POST("api/insert_link_count")
    Call<CallbackUser> insertLinkCount(@Field("api_key") String apiKey, @Field("link_one") int linkOne,
                                       @Field("link_two") int linkTwo, @Field("channel_type") String channelType);

    /**
     * Utils.requestSettingApi stores the reply of this call.
     */
    @FormUrlEncoded
    @POST("api/get_settings")
    Call<CallbackSetting> getSettings(@Field("api_key") String apiKey);
}
