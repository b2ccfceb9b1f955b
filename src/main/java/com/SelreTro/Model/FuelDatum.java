/*
 * Holds a single private vehicle_fuel_type string bound by the org.codehaus Jackson annotation;
 * the accessors named getVehicleModel and setVehicleModel read and write that field.
 */
package com.SelreTro.Model;

import org.codehaus.jackson.annotate.JsonProperty;

public
class FuelDatum {

    @JsonProperty("vehicle_fuel_type")
    private String vehicle_fuel_type;


    /**
     *
     * @return
     * The VehicleModel
     */
    public String getVehicleModel() {
        return vehicle_fuel_type;
    }

    /**
     *
     * @param vehicle_fuel_type
     * The vehicle_fuel_type
     */
    public void setVehicleModel(String vehicle_fuel_type) {
        this.vehicle_fuel_type = vehicle_fuel_type;
    }


}
