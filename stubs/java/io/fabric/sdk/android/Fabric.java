package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Fabric's class Fabric, which no registry serves. It only records the kits it is
 * started with and writes them to the log; no Fabric service is reached.
 */
public class Fabric {

    private static final String TAG = "Fabric";
    private static Fabric singleton;

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(kits);
            for (Kit kit : kits)
                Log.d(TAG, "Started kit " + kit.getClass().getName());
        }
        return singleton;
    }
}
