package com.pridatra.offerwall.view;

/**
 * The panel's loading indicator; nothing shows one yet.
 */
public final class LoadingIndicator {
}
