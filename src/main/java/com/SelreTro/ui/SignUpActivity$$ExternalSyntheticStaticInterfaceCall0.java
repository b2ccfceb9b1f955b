/*
 * Declares an empty final class in the UI package, with no members.
 */
package com.SelreTro.ui;

public final class SignUpActivity$$ExternalSyntheticStaticInterfaceCall0 {}
