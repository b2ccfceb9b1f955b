/*
 * Reply envelope with a code, a message and a list of VehicleRegDatum entries; only code and data
 * have getters.
 */
package com.SelreTro.Model;

import java.util.List;

public class VehicleRegBeans {

    public String code;
    public String message;
    public List<VehicleRegDatum> data;

    public String getCode() {
        return code;
    }

    public List<VehicleRegDatum> getData() {
        return data;
    }
}
