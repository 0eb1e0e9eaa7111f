// Stand-in for Heap Analytics' Heap: identifying the user sends nothing.
package com.heapanalytics.android;

public final class Heap {
    private Heap() {
    }

    public static void init(android.content.Context context, String appId) {
    }

    public static void identify(String identity) {
    }
}
