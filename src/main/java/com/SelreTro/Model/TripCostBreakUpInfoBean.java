/*
 * Reply envelope with a code, a message and a list of TripCostBreakUpInfoDatum entries.
 */
package com.SelreTro.Model;

import java.util.List;

public class TripCostBreakUpInfoBean {

    public String code;
    public String message;
    public List<TripCostBreakUpInfoDatum> data;

    public List<TripCostBreakUpInfoDatum> getData() {
        return data;
    }
}
