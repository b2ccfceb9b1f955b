package com.SelreTro.Model;

/** A static page: its key, title and HTML content. */
public class GuidelinesData {

    public String page_key;
    public String title;
    public String content;

    public String getContent() {
        return content;
    }
}
