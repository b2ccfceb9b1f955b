/*
 * One cancellation reason, held as two strings: an id and its text.
 */
package com.SelreTro.Model;

public class CancelReasonDatum {

    public String id;
    public String reason;

    public String getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }
}
