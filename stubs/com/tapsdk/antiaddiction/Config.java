// Stand-in for the TapTap SDK v3 anti-addiction settings.
package com.tapsdk.antiaddiction;

public class Config {
    public static class Builder {
        public Builder withClientId(String clientId) {
            return this;
        }

        public Builder showSwitchAccount(boolean show) {
            return this;
        }

        public Builder useAgeRange(boolean use) {
            return this;
        }

        public Config build() {
            return new Config();
        }
    }
}
