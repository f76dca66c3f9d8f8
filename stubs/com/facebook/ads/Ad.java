package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK's Ad: the type its listener callbacks pass. */
public interface Ad {
}
