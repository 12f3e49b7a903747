/*
 * Stand-in for the Google Mobile Ads (AdMob) SDK, which Maven Central does not serve: only the
 * members this project calls. See README.md, "Stand-ins".
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class RequestConfiguration {
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED = -1;
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;
    public static final int TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED = -1;
    public static final int TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE = 1;

    /**
     * The configuration keeps its builder rather than copies of its values, so setters called on
     * that builder after build() change this configuration too, unlike the SDK's configuration,
     * which holds its own values.
     */
    private final Builder values;

    private RequestConfiguration(Builder values) {
        this.values = values;
    }

    public String getMaxAdContentRating() {
        return values.maxAdContentRating;
    }

    public Builder toBuilder() {
        return new Builder()
                .setTestDeviceIds(values.testDeviceIds)
                .setMaxAdContentRating(values.maxAdContentRating)
                .setTagForChildDirectedTreatment(values.tagForChildDirectedTreatment)
                .setTagForUnderAgeOfConsent(values.tagForUnderAgeOfConsent);
    }

    public static class Builder {
        private List<String> testDeviceIds = new ArrayList<String>();
        private String maxAdContentRating = "";
        private int tagForChildDirectedTreatment = TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED;
        private int tagForUnderAgeOfConsent = TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED;

        public Builder setTestDeviceIds(List<String> ids) {
            testDeviceIds = new ArrayList<String>(ids);
            return this;
        }

        public Builder setMaxAdContentRating(String rating) {
            maxAdContentRating = rating;
            return this;
        }

        public Builder setTagForChildDirectedTreatment(int tag) {
            tagForChildDirectedTreatment = tag;
            return this;
        }

        public Builder setTagForUnderAgeOfConsent(int tag) {
            tagForUnderAgeOfConsent = tag;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(this);
        }
    }
}
