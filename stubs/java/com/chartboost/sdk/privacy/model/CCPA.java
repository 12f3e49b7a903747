/*
 * Stand-in for the Chartboost SDK, which Maven Central does not serve: only the privacy members
 * that the AdMob mediation adapter calls. See README.md, "Stand-ins".
 */
package com.chartboost.sdk.privacy.model;

public class CCPA extends DataUseConsent {
    public static final String CCPA_STANDARD = "us_privacy";

    public enum CCPA_CONSENT { OPT_OUT_SALE, OPT_IN_SALE }

    public CCPA(CCPA_CONSENT consent) {
        super(CCPA_STANDARD, consent);
    }
}
