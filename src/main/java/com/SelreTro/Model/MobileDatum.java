/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.SelreTro.Model;

public class MobileDatum {
}
