/*
 * NameValuePair with a tag that is fixed at construction. copyFrom takes name and value through
 * the inherited setters, so empty input is replaced with the default. getTag and getTagKey return
 * the same field. Parceling is inherited unchanged, so the tag is not written and unparceling
 * yields a plain NameValuePair.
 */
package com.obraren.sceneadsdk.base.common.parcel;

import androidx.annotation.NonNull;

import sdk.strings.codec.StringDecoder;

public class TaggedNameValuePair extends NameValuePair {

    /**
     * Final and assigned once by either constructor. It may be null.
     */
    private final String tag;

    /**
     * Runs the parent's no-argument constructor first, so the name and value start as it sets
     * them.
     */
    public TaggedNameValuePair(String tag){
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    /**
     * 返回key值
     *
     * @return key
     */
    public String getTagKey() {
        return tag;
    }

    public void copyFrom(NameValuePair nameValuePair){
        // A null source is ignored and the current name and value are kept.
        if(null != nameValuePair) {
            setName(nameValuePair.getName());
            setValue(nameValuePair.getValue());
        }
    }

    public TaggedNameValuePair(String tag, NameValuePair nameValuePair){
        this.tag = tag;
        // The tag is assigned first, and then the pair's contents are copied.
        copyFrom(nameValuePair);
    }

    @NonNull
    @Override
    public String toString() {
        // Puts the tag in front of the parent's name and value text.
        return StringDecoder.decode("") + tag + StringDecoder.decode("") + super.toString();
    }
}
