// Stand-in for the Maps library (not served by a registry here): the type only, which TimerService
// declares a field of and never uses.
package com.google.android.gms.maps;

public class GoogleMap {
}
