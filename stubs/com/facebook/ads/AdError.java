/*
 * Only a message is kept here; the SDK's AdError also carries an error code.
 */
package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK's AdError: carries why no ad came. */
public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
