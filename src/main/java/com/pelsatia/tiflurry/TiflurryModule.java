/*
 * Passes each call on to the static FlurryAgent methods, logging a debug line first, and holds no
 * state beyond its constants. Several methods are second names that delegate to a primary method
 * (startSession, logPageView, logError, setUserID, setSecureTransportEnabled), so the log line and
 * agent call happen once, under the primary name. logEvent and setGender check and convert the
 * script's values before anything reaches the agent. They throw IllegalArgumentException for
 * values they cannot use, and the tests show that message coming back to script as the error.
 */
package com.pelsatia.tiflurry;

import java.util.LinkedHashMap;
import java.util.Map;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.common.Log;

import com.flurry.android.FlurryAgent;

/**
 * Native side of the module: each call from TiflurryModulePrototype is handed to the Flurry agent.
 */
public class TiflurryModule extends KrollModule {
    
    private static final String TAG = "TiflurryModule";
    
    /**
     * These values are both the byte handed to FlurryAgent.setGender and, as the strings "0" and
     * "1", the numeric forms setGender accepts, so changing them changes both.
     */
    public static final int FEMALE = 0;
    public static final int MALE = 1;
    
    public void onStartSession(String apiKey) {
        Log.d(TAG, "onStartSession()", "DEBUG_MODE");
        FlurryAgent.onStartSession(apiKey);
    }
    
    /**
     * The iOS name of onStartSession.
     */
    public void startSession(String apiKey) {
        onStartSession(apiKey);
    }
    
    public void onEndSession() {
        Log.d(TAG, "onEndSession()", "DEBUG_MODE");
        FlurryAgent.onEndSession();
    }
    
    public void setContinueSessionMillis(long millis) {
        Log.d(TAG, "setContinueSessionMillis()", "DEBUG_MODE");
        FlurryAgent.setContinueSessionMillis(millis);
    }
    
    /**
     * params is null or a Map whose values are passed as the script writes them. A Boolean in its
     * place, with no timed flag, is the timed flag. timed is null (false) or a Boolean.
     */
    public void logEvent(String name, Object params, Object timed) {
        Log.d(TAG, "logEvent()", "DEBUG_MODE");
        // Example: logEvent('watch', true) arrives as params=true, timed=null and leaves as
        // params=null, timed=true. With a timed argument also present, as in logEvent('x', true,
        // false), there is no swap and the check below refuses the Boolean params.
        if (params instanceof Boolean && timed == null) {
            timed = params;
            params = null;
        }
        // Both checks run before the agent is called, so a refused call sends nothing.
        if (params != null && !(params instanceof Map)) {
            throw new IllegalArgumentException("logEvent: params must be an object, got " + params.getClass().getSimpleName());
        }
        if (timed != null && !(timed instanceof Boolean)) {
            throw new IllegalArgumentException("logEvent: timed must be a Boolean, got " + timed.getClass().getSimpleName());
        }
        // Stays null when the script passed no params or undefined, and the agent then receives
        // null.
        Map<String, String> parameters = null;
        if (params != null) {
            // LinkedHashMap keeps the order of the incoming map, so {item, count} is reported in
            // that order.
            parameters = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) params).entrySet()) {
                Object value = entry.getValue();
                // Script numbers arrive as doubles: a whole one is written without ".0".
                if (value instanceof Double && (Double) value == ((Double) value).longValue()) {
                    // Example: 12.0 becomes 12L and prints "12", while 2.5 fails the comparison
                    // and prints "2.5".
                    value = ((Double) value).longValue();
                }
                // Keys and values become strings with String.valueOf, so a Boolean true is sent as
                // "true" and a null value as "null".
                parameters.put(String.valueOf(entry.getKey()), String.valueOf(value));
            }
        }
        // A null timed counts as false.
        FlurryAgent.logEvent(name, parameters, Boolean.TRUE.equals(timed));
    }
    
    public void endTimedEvent(String name) {
        Log.d(TAG, "endTimedEvent()", "DEBUG_MODE");
        FlurryAgent.endTimedEvent(name);
    }
    
    public void onPageView() {
        Log.d(TAG, "onPageView()", "DEBUG_MODE");
        FlurryAgent.onPageView();
    }
    
    public void logPageView() {
        onPageView();
    }
    
    /**
     * errorClass is null when the script passed only two arguments to logError.
     */
    public void onError(String errorId, String message, String errorClass) {
        Log.d(TAG, "onError()", "DEBUG_MODE");
        // errorClass is passed through even when null.
        FlurryAgent.onError(errorId, message, errorClass);
    }
    
    public void logError(String errorId, String message, String errorClass) {
        onError(errorId, message, errorClass);
    }
    
    public void setUserId(String userId) {
        Log.d(TAG, "setUserId()", "DEBUG_MODE");
        FlurryAgent.setUserId(userId);
    }
    
    public void setUserID(String userId) {
        setUserId(userId);
    }
    
    public void setAge(int age) {
        Log.d(TAG, "setAge()", "DEBUG_MODE");
        FlurryAgent.setAge(age);
    }
    
    /**
     * Takes "f" or "m", or FEMALE or MALE as the prototype's string conversion passes them.
     */
    public void setGender(String gender) {
        Log.d(TAG, "setGender()", "DEBUG_MODE");
        // The comparison is exact and case-sensitive: "F" or "female" fall through to the error. A
        // script number 0 arrives as "0" and matches String.valueOf(FEMALE).
        if ("f".equals(gender) || String.valueOf(FEMALE).equals(gender)) {
            FlurryAgent.setGender((byte) FEMALE);
        } else if ("m".equals(gender) || String.valueOf(MALE).equals(gender)) {
            FlurryAgent.setGender((byte) MALE);
        } else {
            // A null gender ends here too, with the message "unknown gender null".
            throw new IllegalArgumentException("setGender: unknown gender " + gender);
        }
    }
    
    public void setLatitude(float latitude, float longitude, float horizontalAccuracy, float verticalAccuracy) {
        Log.d(TAG, "setLatitude()", "DEBUG_MODE");
        // The four values go straight to setLocation and nothing is kept here.
        FlurryAgent.setLocation(latitude, longitude, horizontalAccuracy, verticalAccuracy);
    }
    
    public void setUseHttps(boolean useHttps) {
        Log.d(TAG, "setUseHttps()", "DEBUG_MODE");
        FlurryAgent.setUseHttps(useHttps);
    }
    
    /**
     * The iOS name of setUseHttps.
     */
    public void setSecureTransportEnabled(boolean enabled) {
        setUseHttps(enabled);
    }
    
    public void setReportLocation(boolean reportLocation) {
        Log.d(TAG, "setReportLocation()", "DEBUG_MODE");
        FlurryAgent.setReportLocation(reportLocation);
    }
    
    public void setLogEnabled(boolean logEnabled) {
        Log.d(TAG, "setLogEnabled()", "DEBUG_MODE");
        FlurryAgent.setLogEnabled(logEnabled);
    }
    
    public void setSessionReportsOnCloseEnabled(boolean enabled) {
        Log.d(TAG, "setSessionReportsOnCloseEnabled()", "DEBUG_MODE");
        FlurryAgent.setSessionReportsOnCloseEnabled(enabled);
    }
    
    public void setSessionReportsOnPauseEnabled(boolean enabled) {
        Log.d(TAG, "setSessionReportsOnPauseEnabled()", "DEBUG_MODE");
        FlurryAgent.setSessionReportsOnPauseEnabled(enabled);
    }
    
    public void logUncaughtExceptions(boolean capture) {
        Log.d(TAG, "logUncaughtExceptions()", "DEBUG_MODE");
        // The script name differs from the agent method it reaches, setCaptureUncaughtExceptions.
        FlurryAgent.setCaptureUncaughtExceptions(capture);
    }
}
