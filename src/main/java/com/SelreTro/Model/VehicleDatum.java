/*
 * Binds a single vehicle_model JSON key to a private String through an org.codehaus Jackson
 * annotation and plain accessors.
 */
package com.SelreTro.Model;

import org.codehaus.jackson.annotate.JsonProperty;

public class VehicleDatum {

    @JsonProperty("vehicle_model")
    private String vehicle_model;

    public VehicleDatum() {
    }

    public String getVehicleModel() {
        return vehicle_model;
    }

    public void setVehicleModel(String vehicle_model) {
        this.vehicle_model = vehicle_model;
    }

}
