// Stand-in for Amplitude's AmplitudeClient. The app never initialises the SDK, and before initialisation
// the SDK has no device id, so getDeviceId reports none.
package com.amplitude.api;

public class AmplitudeClient {

    AmplitudeClient() {
    }

    public String getDeviceId() {
        return null;
    }
}
