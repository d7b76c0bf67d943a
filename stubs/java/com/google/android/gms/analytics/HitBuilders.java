package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play services' class HitBuilders, which no registry serves. A builder gives
 * the parameters of one hit for {@link Tracker#send}.
 */
public class HitBuilders {

    public static class ScreenViewBuilder {

        public Map<String, String> build() {
            Map<String, String> params = new HashMap<>();
            params.put("hit_type", "screenview");
            return params;
        }
    }
}
