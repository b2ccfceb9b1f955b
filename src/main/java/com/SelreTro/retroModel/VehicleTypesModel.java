/*
 * Gson model of a reply holding a code and a list of vehicle types, each with a type name and a
 * description. @SerializedName binds each field to its JSON key.
 */
package com.SelreTro.retroModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VehicleTypesModel {

    @SerializedName("code")
    @Expose
    public String code;
    @SerializedName("data")
    @Expose
    public List<TypeDetailDatum> data = null;

    public String getCode() {
        return code;
    }

    public List<TypeDetailDatum> getData() {
        return data;
    }

    /**
     * Static nested class, so Gson can create it without an outer instance.
     */
    public static class TypeDetailDatum {
        @SerializedName("vehicle_type")
        @Expose
        public String vehicle_type;
        @SerializedName("description")
        @Expose
        public String description;

        public String getVehicle_type() {
            return vehicle_type;
        }

        public String getdescription() {
            return description;
        }
    }
}
