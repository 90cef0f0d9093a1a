// Stand-in for the Google Analytics library: builds hits as maps of fields.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class Builder {
        final Map<String, String> myFields = new HashMap<>();

        Builder(String type) {
            // This stub uses plain keys, while the analytics library uses protocol parameters such
            // as &t, &ec and &ea.
            myFields.put("type", type);
        }

        public Map<String, String> build() {
            return new HashMap<>(myFields);
        }
    }

    public static class AppViewBuilder extends Builder {
        public AppViewBuilder() {
            super("appview");
        }
    }

    public static class EventBuilder extends Builder {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            myFields.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            myFields.put("action", action);
            return this;
        }
    }
}
