// Stand-in for Audience Network's Ad: a marker type passed to the listener callbacks.
package com.facebook.ads;

public interface Ad {
}
