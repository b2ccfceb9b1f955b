/*
 * Holds a partner's ids and mobile number, a list of cities and an access-key pair, all read from
 * a Gson-parsed reply, and implements Serializable so it can go through Java serialization.
 * CitiesDatum is a static nested class with a two-argument constructor, so city entries can be
 * built in code as well as parsed.
 */
package com.SelreTro.retroModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PartnerDatum implements Serializable {

    @SerializedName("partner_id")
    @Expose
    public String partner_id;
    @SerializedName("partner_mobile")
    @Expose
    public String partner_mobile;
    @SerializedName("partner_seq_id")
    @Expose
    public String partner_seq_id;
    /**
     * Package-private, so code outside this package reaches it only through getCity_details and
     * setCity_details; it is null when the reply has no city_details key.
     */
    @SerializedName("city_details")
    @Expose
    List<CitiesDatum> city_details = null;
    @SerializedName("accessKeys")
    @Expose
    public keyDatum accessKeys = null;

    /**
     * partner_seq_id has a getter but no setter, and partner_mobile has neither, so both are
     * written only through their public fields.
     */
    public String getPartner_seq_id() {
        return partner_seq_id;
    }

    public String getPartner_id() {
        return partner_id;
    }

    public void setPartner_id(String partner_id) {
        this.partner_id = partner_id;
    }

    public List<CitiesDatum> getCity_details() {
        return city_details;
    }

    public void setCity_details(List<CitiesDatum> city_details) {
        this.city_details = city_details;
    }

    public class keyDatum {
        @SerializedName("Access")
        @Expose
        public String access;
        @SerializedName("Secret")
        @Expose
        public String secret;
    }

    public static class CitiesDatum implements Serializable {

        @SerializedName("city_id")
        @Expose
        public String city_id;
        @SerializedName("city_name")
        @Expose
        public String city_name;

        /**
         * Because the class is static, an entry such as new CitiesDatum("1", "Pune") can be
         * created without a PartnerDatum instance.
         */
        public CitiesDatum(String city_id, String city_name) {
            this.city_id = city_id;
            this.city_name = city_name;
        }

        public String getCity_id() {
            return city_id;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }
    }


}
