/*
 * Holds a user id and access token pair that can be saved as a JSON string, rebuilt from that
 * string, or sent through a Parcel. The setter, the getters and toPrefJsonStr lock on the
 * instance, so a pair set together is read and serialized together.
 */
package com.xiaomi.smarthome.core.entity.account;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OAuthAccount implements Parcelable{

    private String userId;

    private String accessToken;

    public OAuthAccount(){

    }

    public synchronized void setAccountInfo(String userId,String accessToken){
        this.userId = userId;
        this.accessToken = accessToken;
    }

    /**
     * Returns null for a null or empty string and for any parse failure. Keys missing from the
     * JSON come back from optString as empty strings, so an account may hold empty fields rather
     * than nulls.
     */
    public static OAuthAccount buildFromPref(String str){
        if(TextUtils.isEmpty(str)){
            return null;
        }
        OAuthAccount oAuthAccount = new OAuthAccount();
        try {
            JSONObject jsonObject = new JSONObject(str);
            oAuthAccount.userId = jsonObject.optString("userId");
            oAuthAccount.accessToken = jsonObject.optString("accessToken");
            return oAuthAccount;
        }catch (Exception e){
            return null;
        }
    }

    public synchronized String toPrefJsonStr(){
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject();
            // Putting a null value removes the key, so a field that was never set is left out here
            // and reads back as an empty string in buildFromPref.
            jsonObject.put("userId",userId);
            jsonObject.put("accessToken",accessToken);
            result = jsonObject.toString();
        }catch (JSONException e){

        }
        return result;
    }

    public synchronized String getAccessToken() {
        return accessToken;
    }

    public synchronized String getUserId() {
        return userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor below.
        dest.writeString(this.userId);
        dest.writeString(this.accessToken);
    }

    protected OAuthAccount(Parcel in) {
        this.userId = in.readString();
        this.accessToken = in.readString();
    }

    public static final Parcelable.Creator<OAuthAccount> CREATOR = new Parcelable.Creator<OAuthAccount>() {
        @Override
        public OAuthAccount createFromParcel(Parcel source) {
            return new OAuthAccount(source);
        }

        @Override
        public OAuthAccount[] newArray(int size) {
            return new OAuthAccount[size];
        }
    };
}
