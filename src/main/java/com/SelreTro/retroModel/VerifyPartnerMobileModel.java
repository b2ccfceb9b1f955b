/*
 * Gson model of the partner mobile check reply: a code, a message and a list of PartnerDatum, each
 * field bound by @SerializedName to its JSON key.
 */
package com.SelreTro.retroModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VerifyPartnerMobileModel {

    @SerializedName("code")
    @Expose
    public String code;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("data")
    @Expose
    public List<PartnerDatum> data = null;

    public String getCode() {
        return code;
    }

    public String getMesage() {
        return message;
    }

    public List<PartnerDatum> getData() {
        return data;
    }
}
