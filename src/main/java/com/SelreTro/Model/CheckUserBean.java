/*
 * Reply envelope with a code, a message and a list of CheckUserData.
 */
package com.SelreTro.Model;

import java.util.List;

public class CheckUserBean {

    public String code;
    public String message;
    public List<CheckUserData> data;

    public List<CheckUserData> getData() {
        return data;
    }
}
