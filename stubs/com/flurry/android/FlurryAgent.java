// Stand-in for the Flurry Analytics agent, whose servers can't be reached here: each call prints
// one line, FlurryAgent.name(arguments), to standard output, and keeps nothing.
package com.flurry.android;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

public class FlurryAgent {

    private static void print(String name, Object... args) {
        System.out.println("FlurryAgent." + name + "(" + Arrays.stream(args).map(String::valueOf).collect(Collectors.joining(", ")) + ")");
    }

    public static void onStartSession(String apiKey) {
        print("onStartSession", apiKey);
    }

    public static void onEndSession() {
        print("onEndSession");
    }

    public static void setContinueSessionMillis(long millis) {
        print("setContinueSessionMillis", millis);
    }

    /**
     * Unlike the Flurry agent, which keeps the event for reporting, this only prints it. Null
     * parameters print as null.
     */
    public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
        print("logEvent", eventId, parameters, timed);
    }

    public static void endTimedEvent(String eventId) {
        print("endTimedEvent", eventId);
    }

    public static void onPageView() {
        print("onPageView");
    }

    public static void onError(String errorId, String message, String errorClass) {
        print("onError", errorId, message, errorClass);
    }

    public static void setUserId(String userId) {
        print("setUserId", userId);
    }

    public static void setAge(int age) {
        print("setAge", age);
    }

    public static void setGender(byte gender) {
        print("setGender", gender);
    }

    public static void setLocation(float latitude, float longitude, float horizontalAccuracy, float verticalAccuracy) {
        print("setLocation", latitude, longitude, horizontalAccuracy, verticalAccuracy);
    }

    public static void setUseHttps(boolean useHttps) {
        print("setUseHttps", useHttps);
    }

    public static void setReportLocation(boolean reportLocation) {
        print("setReportLocation", reportLocation);
    }

    public static void setLogEnabled(boolean logEnabled) {
        print("setLogEnabled", logEnabled);
    }

    public static void setSessionReportsOnCloseEnabled(boolean enabled) {
        print("setSessionReportsOnCloseEnabled", enabled);
    }

    public static void setSessionReportsOnPauseEnabled(boolean enabled) {
        print("setSessionReportsOnPauseEnabled", enabled);
    }

    public static void setCaptureUncaughtExceptions(boolean capture) {
        print("setCaptureUncaughtExceptions", capture);
    }
}
