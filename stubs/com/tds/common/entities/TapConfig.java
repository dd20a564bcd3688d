// Stand-in for the TapTap SDK v3 settings.
package com.tds.common.entities;

import android.content.Context;

public class TapConfig {
    public String clientId;
    public TapDBConfig dbConfig;

    public static class Builder {
        private TapConfig config = new TapConfig();

        public Builder withAppContext(Context context) {
            return this;
        }

        public Builder withClientId(String clientId) {
            this.config.clientId = clientId;
            return this;
        }

        public Builder withClientToken(String clientToken) {
            return this;
        }

        public Builder withServerUrl(String serverUrl) {
            return this;
        }

        public Builder withRegionType(int regionType) {
            return this;
        }

        public Builder withTapDBConfig(TapDBConfig dbConfig) {
            this.config.dbConfig = dbConfig;
            return this;
        }

        public TapConfig build() {
            return this.config;
        }
    }
}
