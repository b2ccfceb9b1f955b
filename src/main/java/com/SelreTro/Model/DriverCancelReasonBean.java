/*
 * Reply envelope with a code, a message and a list of CancelReasonDatum reasons.
 */
package com.SelreTro.Model;

import java.util.List;

public class DriverCancelReasonBean {

    public String code;
    public String message;
    public List<CancelReasonDatum> data;

    public List<CancelReasonDatum> getData() {
        return data;
    }
}
