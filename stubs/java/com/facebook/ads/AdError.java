// Stand-in for Audience Network's AdError: never produced here, because the stand-in ads never fail.
package com.facebook.ads;

public class AdError {
}
