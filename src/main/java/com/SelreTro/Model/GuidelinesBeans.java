/*
 * Reply envelope with a code, a message and a list of GuidelinesData pages.
 */
package com.SelreTro.Model;

import java.util.List;

public class GuidelinesBeans {

    public String code;
    public String message;
    public List<GuidelinesData> data;

    public List<GuidelinesData> getData() {
        return data;
    }
}
