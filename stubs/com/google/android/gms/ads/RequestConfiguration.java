// Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves.
// Only the members the app calls; no ad network is reached.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/** The devices that get test ads. */
public final class RequestConfiguration {
    private final List<String> testDeviceIds;

    private RequestConfiguration(List<String> testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }

    public static final class Builder {
        private List<String> testDeviceIds = new ArrayList<>();

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            this.testDeviceIds = new ArrayList<>(testDeviceIds);
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(testDeviceIds);
        }
    }
}
