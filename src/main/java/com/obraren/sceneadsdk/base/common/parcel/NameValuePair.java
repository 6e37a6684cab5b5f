/*
 * Parcelable holder for a name and a value. The two-argument constructor, the copy constructor and
 * both setters replace a null or empty string with DEFAULT_VALUE. The no-argument constructor and
 * the Parcel constructor skip that step, so a null read from a parcel stays null. The name is
 * written before the value, and the Parcel constructor reads them back in that same order.
 */
package com.obraren.sceneadsdk.base.common.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import sdk.strings.codec.StringDecoder;

/**
 * 名称和值内容的实体
 */
public class NameValuePair implements Parcelable {

    /**
     * Shared replacement for missing names and values, applied by fillDefaults and the setters.
     */
    public static final String DEFAULT_VALUE = StringDecoder.decode("");
    private String name;
    private String value;

    /**
     * Assigns both fields directly without going through fillDefaults.
     */
    public NameValuePair() {
        name = StringDecoder.decode("");
        value = StringDecoder.decode("");
    }

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
        fillDefaults();
    }

    /**
     * other must not be null, or the getName() call throws NullPointerException.
     */
    public NameValuePair(NameValuePair other) {
        this.name = other.getName();
        this.value = other.getValue();
        fillDefaults();
    }

    /**
     * No defaults are applied here, so a null written by writeToParcel reads back as null.
     */
    protected NameValuePair(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    // 为空时使用默认值
    private void fillDefaults() {
        // TextUtils.isEmpty is true for both null and zero-length strings.
        if (TextUtils.isEmpty(name)) {
            name = DEFAULT_VALUE;
        }

        if (TextUtils.isEmpty(value)) {
            value = DEFAULT_VALUE;
        }
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
        // The setters follow the same rule as fillDefaults, so a value set through them is never
        // left null.
        if (TextUtils.isEmpty(name)) {
            this.name = DEFAULT_VALUE;
        }
    }

    public void setValue(String value) {
        this.value = value;
        if (TextUtils.isEmpty(value)) {
            this.value = DEFAULT_VALUE;
        }
    }

    @NonNull
    @Override
    public String toString() {
        return StringDecoder.decode("") + name + StringDecoder.decode("") + value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor, or the name and
        // value come back swapped.
        dest.writeString(this.name);
        dest.writeString(this.value);
    }

    @Override
    public int describeContents() {
        // The pair holds no file descriptors.
        return 0;
    }

    /**
     * Required by Parcelable for unparceling. It always builds a plain NameValuePair.
     */
    public static final Creator<NameValuePair> CREATOR = new Creator<NameValuePair>() {
        @Override
        public NameValuePair createFromParcel(Parcel in) {
            return new NameValuePair(in);
        }

        @Override
        public NameValuePair[] newArray(int size) {
            return new NameValuePair[size];
        }
    };
}
