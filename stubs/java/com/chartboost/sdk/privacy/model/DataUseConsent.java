/*
 * Stand-in for the Chartboost SDK, which Maven Central does not serve: only the privacy members
 * that the AdMob mediation adapter calls. See README.md, "Stand-ins".
 */
package com.chartboost.sdk.privacy.model;

public abstract class DataUseConsent {
    private final String privacyStandard;
    private final Object consent;

    protected DataUseConsent(String privacyStandard, Object consent) {
        this.privacyStandard = privacyStandard;
        this.consent = consent;
    }

    public String getPrivacyStandard() { return privacyStandard; }
    public Object getConsent() { return consent; }
}
