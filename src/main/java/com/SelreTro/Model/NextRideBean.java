/*
 * Reply whose data is a single NextUpcomingOngoingRide object, not a list.
 */
package com.SelreTro.Model;

public class NextRideBean {

    public String code;
    public String message;
    public NextUpcomingOngoingRide data;

    public NextUpcomingOngoingRide getData() {
        return data;
    }
}
