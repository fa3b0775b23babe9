/*
 * Keeps a home id, ext id and service token triple that is saved as a JSON string, restored from
 * it, or passed through a Parcel. The set method, the getters and toPrefJsonStr lock on the
 * instance, so the three values are written and serialized together.
 */
package com.xiaomi.smarthome.core.entity.account;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WXAccount implements Parcelable{

    private String homeId;

    private String extId;

    private String serviceToken;
    public WXAccount(){

    }

    /**
     * Replaces all three values at once under the lock, so a concurrent toPrefJsonStr sees either
     * the old triple or the new one, never a mix of the two.
     */
    public synchronized void set(String homeId,String extId,String serviceToken){
        this.homeId = homeId;
        this.extId = extId;
        this.serviceToken = serviceToken;
    }

    public synchronized String getHomeId() {
        return homeId;
    }


    public synchronized String getExtId() {
        return extId;
    }


    public synchronized String getServiceToken() {
        return serviceToken;
    }

    /**
     * Gives null for empty input or malformed JSON. A valid object with missing keys still yields
     * an account; for example {"homeId":"h"} gives empty strings for extId and serviceToken.
     */
    public static WXAccount buildFromPref(String str){
        if(TextUtils.isEmpty(str)){
            return null;
        }
        WXAccount wxAccount = new WXAccount();
        try {
            JSONObject jsonObject = new JSONObject(str);
            wxAccount.homeId = jsonObject.optString("homeId");
            wxAccount.extId = jsonObject.optString("extId");
            wxAccount.serviceToken = jsonObject.optString("serviceToken");
            return wxAccount;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Returns an empty string only if building the JSON throws. A null field is dropped from the
     * output rather than written as null.
     */
    public synchronized String toPrefJsonStr(){
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("homeId",homeId);
            jsonObject.put("extId",extId);
            jsonObject.put("serviceToken",serviceToken);
            result = jsonObject.toString();
        }catch (JSONException e){

        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.homeId);
        dest.writeString(this.extId);
        dest.writeString(this.serviceToken);
    }

    protected WXAccount(Parcel in) {
        this.homeId = in.readString();
        this.extId = in.readString();
        this.serviceToken = in.readString();
    }

    public static final Creator<WXAccount> CREATOR = new Creator<WXAccount>() {
        @Override
        public WXAccount createFromParcel(Parcel source) {
            return new WXAccount(source);
        }

        @Override
        public WXAccount[] newArray(int size) {
            return new WXAccount[size];
        }
    };
}
