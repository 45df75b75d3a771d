/*
 * Compile-time constants for this build: debug flag, package name and build type.
 */
package app.config;

public final class BuildConstants {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.tramini.sdk";
    public static final String BUILD_TYPE = "release";
}
