/*
 * Gson target for a user, which SessionManager also saves whole as JSON.
 */
package com.dravanix.ntv.models;

public class User {
    public String username = "";
    public String email = "";
    public int total_count = 0;

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }
}
