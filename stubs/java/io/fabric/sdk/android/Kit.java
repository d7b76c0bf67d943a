package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's class Kit, which no registry serves. A kit is one of the services handed
 * to {@link Fabric#with}; this build's kits (Twitter, Crashlytics) need nothing from their base.
 */
public abstract class Kit {
}
