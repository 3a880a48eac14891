/*
 * Gson target for the identity query's JSON body; is_verified and age_limit fill the two fields.
 */
package com.tapsdk.antiaddictionui.entities.response;

import com.google.gson.annotations.SerializedName;

public class TapTapIdentifyInfoResult {

    @SerializedName("is_verified")
    public boolean isVerified;

    @SerializedName("age_limit")
    public int ageLimit;
}
