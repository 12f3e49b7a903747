/*
 * Stand-in for the Chartboost SDK, which Maven Central does not serve: only the privacy members
 * that the AdMob mediation adapter calls. See README.md, "Stand-ins".
 */
package com.chartboost.sdk.privacy.model;

public class COPPA extends DataUseConsent {
    public static final String COPPA_STANDARD = "coppa";

    public COPPA(boolean isChildDirected) {
        super(COPPA_STANDARD, isChildDirected);
    }
}
