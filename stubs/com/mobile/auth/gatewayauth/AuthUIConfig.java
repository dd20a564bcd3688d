// Stand-in for the one-key login SDK's auth page settings.
package com.mobile.auth.gatewayauth;

public class AuthUIConfig {
    String privacyOne;
    String privacyTwo;
    boolean privacyState;

    public static class Builder {
        private AuthUIConfig config = new AuthUIConfig();

        public Builder setAppPrivacyOne(String name, String url) {
            this.config.privacyOne = name + " " + url;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            this.config.privacyTwo = name + " " + url;
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            this.config.privacyState = checked;
            return this;
        }

        public AuthUIConfig create() {
            return this.config;
        }
    }
}
