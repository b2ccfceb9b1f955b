/*
 * Provides one method, getnum, that returns the same fixed string on every call.
 */
package com.SelreTro.spacesS3

class names {

    fun getnum(): String{

        return "retunspace"
    }
}
