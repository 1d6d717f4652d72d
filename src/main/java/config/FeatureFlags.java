/*
 * Holds build-time switches as static final constants, which Java inlines into the code that reads
 * them.
 */
package config;

/**
 * Features that can be switched off in a build.
 */
public final class FeatureFlags {

    /** Whether the settings screen offers to change the password. */
    public static final boolean changePasswordEnabled = true;

    private FeatureFlags() {
    }
}
