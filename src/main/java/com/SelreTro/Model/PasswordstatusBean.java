/*
 * Reply envelope with a code, a message and a list of GetPasswordStatus entries.
 */
package com.SelreTro.Model;

import java.util.List;

public class PasswordstatusBean {

    public String code;
    public String message;
    public List<GetPasswordStatus> data;

    public List<GetPasswordStatus> getData() {
        return data;
    }
}
