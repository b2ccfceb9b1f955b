// Stand-in for the Maps library (not served by a registry here): the type only, which TimerService
// declares fields of and never uses.
package com.google.android.gms.maps.model;

public class Polyline {
}
