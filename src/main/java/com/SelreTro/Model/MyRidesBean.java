/*
 * Reply envelope with a code, a message and an ArrayList of MyRidesDatum entries.
 */
package com.SelreTro.Model;

import java.util.ArrayList;

public class MyRidesBean {

    public String code;
    public String message;
    public ArrayList<MyRidesDatum> data;

    public ArrayList<MyRidesDatum> getData() {
        return data;
    }
}
