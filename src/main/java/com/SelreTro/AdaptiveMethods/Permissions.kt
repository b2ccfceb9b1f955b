/*
 * Declares an empty class that has no members, state or behaviour.
 */
package com.SelreTro.AdaptiveMethods

class Permissions
