package com.SelreTro.Model;

/**
 * Declares no fields or methods, so an instance carries no data.
 */
public class getPasswordstatusBean {
}
