// Stand-in for the Cast framework's NotificationOptions: which activity the media notification opens.
package com.google.android.gms.cast.framework.media;

/**
 * Keeps only the target activity class name, with no getter, unlike the real class.
 */
public class NotificationOptions {
    private final String targetActivityClassName;

    private NotificationOptions(Builder builder) {
        targetActivityClassName = builder.targetActivityClassName;
    }

    public static class Builder {
        private String targetActivityClassName;

        public Builder setTargetActivityClassName(String targetActivityClassName) {
            this.targetActivityClassName = targetActivityClassName;
            return this;
        }

        public NotificationOptions build() {
            return new NotificationOptions(this);
        }
    }
}
