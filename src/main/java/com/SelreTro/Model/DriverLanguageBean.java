package com.SelreTro.Model;

import java.util.List;

/**
 * The active languages reply (getactivelanguages), read with Jackson 1.
 */
public class DriverLanguageBean {

    public String code;
    public String message;
    public List<LanguageDatum> data;

    public List<LanguageDatum> getData() {
        return data;
    }
}
