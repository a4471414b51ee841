// Stand-in for io.intercom.android.sdk.UserAttributes (Intercom SDK, not served here).
package io.intercom.android.sdk;

import java.util.HashMap;
import java.util.Map;

public class UserAttributes {
    final String name;
    final Map<String, Object> customAttributes;

    private UserAttributes(Builder builder) {
        name = builder.name;
        customAttributes = new HashMap<>(builder.customAttributes);
    }

    public static class Builder {
        private String name;
        private final Map<String, Object> customAttributes = new HashMap<>();

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withCustomAttribute(String key, Object value) {
            customAttributes.put(key, value);
            return this;
        }

        public UserAttributes build() {
            return new UserAttributes(this);
        }
    }
}
