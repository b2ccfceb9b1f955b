/*
 * Reply envelope with a code, a message and an ArrayList of NotificationDatum entries.
 */
package com.SelreTro.Model;

import java.util.ArrayList;

public class NotificationBeans {

    public String code;
    public String message;
    public ArrayList<NotificationDatum> data;

    public ArrayList<NotificationDatum> getData() {
        return data;
    }
}
