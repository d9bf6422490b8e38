package com.pridatra.offerwall;

/**
 * Define OfferCallback interface.
 */
public interface OfferCallback {
}
