/*
 * Holds one bucket-name string as a property of a singleton object, read as Constants.BUCKET_NAME.
 */
package com.SelreTro.spacesS3

object Constants{

    val BUCKET_NAME="s3rastage"

}
