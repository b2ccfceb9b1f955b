/*
 * Reply envelope with a code, a message and a list of TripCompleteInfoDatum entries.
 */
package com.SelreTro.Model;

import java.util.List;

public class TripCompleteInfoBean {

    public String code;
    public String message;
    public List<TripCompleteInfoDatum> data;

    public List<TripCompleteInfoDatum> getData() {
        return data;
    }
}
