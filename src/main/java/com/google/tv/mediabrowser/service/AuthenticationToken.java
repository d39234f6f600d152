/*
 * Carries a username, a token and a map of extra string values between processes. writeToParcel
 * writes them in a fixed order and CREATOR reads them back in that same order, so the two methods
 * must change together. The extra map is stored exactly as passed in.
 */
package com.google.tv.mediabrowser.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Parcelable wrapper for authentication data. Contains a username, a token
 * and additional values.
 */
public class AuthenticationToken implements Parcelable, Serializable {

    private final String username;

    private final String token;

    private final Map<String, String> extraValues;

    public AuthenticationToken(String username, String token, Map<String, String> extraValues) {
        super();
        this.username = username;
        this.token = token;
        this.extraValues = extraValues;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(token);
        dest.writeMap(extraValues);
    }

    public static final Parcelable.Creator<AuthenticationToken> CREATOR = new Parcelable.Creator<AuthenticationToken>() {
        @Override
        public AuthenticationToken createFromParcel(Parcel source) {
            String username = source.readString();
            String token = source.readString();
            @SuppressWarnings("unchecked")
            HashMap<String, String> map = source.readHashMap(getClass().getClassLoader());
            return new AuthenticationToken(username, token, map);
        }

        @Override
        public AuthenticationToken[] newArray(int size) {
            return new AuthenticationToken[size];
        }
    };
}
