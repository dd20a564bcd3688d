/*
 * Carries a login result that M8SDK.onLoginResult sends to Unity. The seven-argument constructor
 * marks success and stores the account fields; the no-argument one marks failure and leaves the
 * fields unset. toJson() writes all seven fields into one JSON object.
 */
package cn.draroren.m8sdk.verify;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login result. The no-argument token is a failed login.
 */
public class UToken {
    private boolean suc;
    private int userID;
    private String sdkUserID;
    private String username;
    private String sdkUsername;
    private String token;
    private String avatar;
    private String unionID;

    public UToken() {
        this.suc = false;
    }

    public UToken(int userID, String sdkUserID, String username, String sdkUsername, String token, String avatar, String unionID) {
        this.suc = true;
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.username = username;
        this.sdkUsername = sdkUsername;
        this.token = token;
        this.avatar = avatar;
        this.unionID = unionID;
    }

    public boolean isSuc() {
        return this.suc;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so null string fields are left out
            // of the JSON instead of being written as null. On a failed token, userID is 0.
            json.put("userID", this.userID).put("sdkUserID", this.sdkUserID).put("username", this.username)
                    .put("sdkUsername", this.sdkUsername).put("token", this.token).put("avatar", this.avatar)
                    .put("unionID", this.unionID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
