/*
 * Stand-in for the ad service's ad request, known to the app only by its shrunk name. There is no
 * ad server here, so the request carries nothing.
 */
package com.google.android.gms.ads;

public class b_2
{
}
