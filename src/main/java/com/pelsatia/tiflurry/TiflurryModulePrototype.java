/*
 * Exposes the TiflurryModule Java object to Rhino JavaScript as a prototype whose named functions
 * each check and convert their script arguments and then forward them to the matching
 * TiflurryModule method. A name lookup goes through findPrototypeId, which maps a property name to
 * a numeric id. initPrototypeId then installs a function object tagged "TiflurryModule" for that
 * id, and execIdCall later dispatches calls on that id to the wrapper methods. The first plain
 * instance is kept in a static field and serves as the shared prototype for later instances, until
 * dispose clears it. Every wrapper turns any Throwable into a script runtime error, so Java
 * failures surface in JavaScript.
 */
package com.pelsatia.tiflurry;

import org.appcelerator.kroll.KrollModulePrototype;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.KrollProxySupport;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.runtime.rhino.KrollGeneratedBindings;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.appcelerator.kroll.runtime.rhino.TypeConverter;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.IdFunctionObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

/**
 * Only instances whose runtime class is exactly this class can become the shared prototype;
 * subclasses pass through the constructor without taking that role.
 */
public class TiflurryModulePrototype extends KrollModulePrototype {
    
    /**
     * Log tag for every debug and error line written by this class.
     */
    private static final String TAG = "TiflurryModulePrototype";
    /**
     * Shared prototype instance: set by the first exact-class constructor call, read by
     * getProxyPrototype and getPrototype, and reset to null by dispose.
     */
    private static TiflurryModulePrototype tiflurryModulePrototype;
    
    /**
     * Returns null before the first exact-class instance is built and again after dispose.
     */
    public static TiflurryModulePrototype getProxyPrototype() {
        return tiflurryModulePrototype;
    }
    
    /**
     * After this runs, the next exact-class construction becomes the shared prototype again and
     * registers the class a second time.
     */
    public static void dispose() {
        Log.d(TAG, "dispose()", "DEBUG_MODE");
        tiflurryModulePrototype = null;
    }
    
    /**
     * The order matters: the singleton check runs before the constants are added, so the instance
     * that becomes the shared prototype also carries FEMALE and MALE.
     */
    public TiflurryModulePrototype() {
    
        // The null check makes only the first instance the shared prototype; the class check keeps
        // a subclass instance from taking that slot.
        if (tiflurryModulePrototype == null && getClass().equals(TiflurryModulePrototype.class)) {
            tiflurryModulePrototype = this;
            // Registration happens once per shared-prototype lifetime, because this branch runs
            // only while the static field is null.
            KrollGeneratedBindings.registerUsedPrototypeClass(getClass());
        }
        // Marks the object as a module prototype for the inherited Kroll handling.
        isModule = true;
        
        // constants
        putConst("FEMALE", this, TiflurryModule.FEMALE);
        // Constants are put on every instance, not only the shared one, and take their values from
        // TiflurryModule.
        putConst("MALE", this, TiflurryModule.MALE);
        
    }
    
    /**
     * Builds a two-level chain. The shared instance points at the base module prototype, and every
     * other instance points at the shared instance, so it inherits the functions defined below. If
     * the shared field is null, a non-shared instance returns null as its prototype.
     */
    @Override
    public Scriptable getPrototype() {
        return this == tiflurryModulePrototype ? KrollModulePrototype.getProxyPrototype() : tiflurryModulePrototype;
    }
    
    /**
     * Names the parent prototype class, KrollModulePrototype, for the binding layer.
     */
    protected Class<? extends Proxy> getParent() {
        return KrollModulePrototype.class;
    }
    
    /**
     * Builds the Java side of a new module object, a TiflurryModule, bound to this prototype's
     * Rhino object with the given creation arguments and URL.
     */
    protected KrollProxySupport createProxy(String creationUrl, Object[] creationArgs) {
        return KrollProxy.createProxy(TiflurryModule.class, getRhinoObject(), creationArgs, creationUrl);
    }
    
    /**
     * Each wrapper starts from the thisObj that execIdCall found on the prototype chain, so
     * thisObj here is a TiflurryModulePrototype or null. A null reaches the cast below, fails
     * inside the try, and becomes a script error.
     */
    public void setUseHttps(Context cx, Scriptable thisObj, Object[] args) {
        Log.d(TAG, "setUseHttps()", "DEBUG_MODE");
        try {
            TiflurryModule proxy = (TiflurryModule) ((Proxy) thisObj).getProxy();
            // Extra arguments beyond the first are ignored. Only a count below one is rejected.
            if (args.length < 1) {
                throw new IllegalArgumentException("setUseHttps: Invalid number of arguments. Expected 1 but got " + args.length);
            }
            boolean param0;
            // Only a real Boolean is accepted. For example, the number 1 or the string "true"
            // takes the else branch and is logged and thrown rather than converted.
            if (args[0] instanceof Boolean) {
                param0 = TypeConverter.jsObjectToJavaBoolean(args[0], thisObj);
            } else {
                String error = "Invalid value, expected type Boolean, got: " + args[0];
                Log.e(TAG, error);
                throw new IllegalArgumentException(error);
            }
            
            proxy.setUseHttps(param0);
            
        } catch (Throwable t) {
            // Any failure in the block, including a bad cast, a wrong argument count or an
            // exception from the module call, is rethrown as a Rhino script runtime exception.
            Context.throwAsScriptRuntimeEx(t);
        }
    }
    
    /**
     * All three arguments are required, and each is converted to a String. Arguments past the
     * third are ignored.
     */
    public void onError(Context cx, Scriptable thisObj, Object[] args) {
        Log.d(TAG, "onError()", "DEBUG_MODE");
        try {
            TiflurryModule proxy = (TiflurryModule) ((Proxy) thisObj).getProxy();
            if (args.length < 3) {
                throw new IllegalArgumentException("onError: Invalid number of arguments. Expected 3 but got " + args.length);
            }
            String param0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
            String param1 = TypeConverter.jsObjectToJavaString(args[1], thisObj);
            String param2 = TypeConverter.jsObjectToJavaString(args[2], thisObj);
            
            proxy.onError(param0, param1, param2);
            
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
        }
    }
    
    /**
     * Follows the same Boolean-only pattern as setUseHttps: at least one argument, which must be a
     * Boolean instance.
     */
    public void setSessionReportsOnPauseEnabled(Context cx, Scriptable thisObj, Object[] args) {
        Log.d(TAG, "setSessionReportsOnPauseEnabled()", "DEBUG_MODE");
        try {
            TiflurryModule proxy = (TiflurryModule) ((Proxy) thisObj).getProxy();
            if (args.length < 1) {
                throw new IllegalArgumentException("setSessionReportsOnPauseEnabled: Invalid number of arguments. Expected 1 but got " + args.length);
            }
            boolean param0;
            if (args[0] instanceof Boolean) {
                param0 = TypeConverter.jsObjectToJavaBoolean(args[0], thisObj);
            } else {
                String error = "Invalid value, expected type Boolean, got: " + args[0];
                Log.e(TAG, error);
                throw new IllegalArgumentException(error);
            }
            
            proxy.setSessionReportsOnPauseEnabled(param0);
            
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
        }
    }
    
    /**
     * Accepts only a Boolean first argument; anything else is logged at error level and thrown
     * back to the script.
     */
    public void setSecureTransportEnabled(Context cx, Scriptable thisObj, Object[] args) {
        Log.d(TAG, "setSecureTransportEnabled()", "DEBUG_MODE");
        try {
            TiflurryModule proxy = (TiflurryModule) ((Proxy) thisObj).getProxy();
            if (args.length < 1) {
                throw new IllegalArgumentException("setSecureTransportEnabled: Invalid number of arguments. Expected 1 but got " + args.length);
            }
            boolean param0;
            if (args[0] instanceof Boolean) {
                param0 = TypeConverter.jsObjectToJavaBoolean(args[0], thisObj);
            } else {
                String error = "Invalid value, expected type Boolean, got: " + args[0];
                Log.e(TAG, error);
                throw new IllegalArgumentException(error);
            }
            
            proxy.setSecureTransportEnabled(param0);
            
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
        }
    }
    
    /**
     * Takes one strictly Boolean argument and forwards it unchanged to the module.
     */
    public void setReportLocation(Context cx, Scriptable thisObj, Object[] args) {
        Log.d(TAG, "setReportLocation()", "DEBUG_MODE");
        try {
            TiflurryModule proxy = (TiflurryModule) ((Proxy) thisObj).getProxy();
            if (args.length < 1) {
                throw new IllegalArgumentException("setReportLocation: Invalid number of arguments. Expected 1 but got " + args.length);
            }
            boolean param0;
            if (args[0] instanceof Boolean) {
                param0 = TypeConverter.jsObjectToJavaBoolean(args[0], thisObj);
            } else {
                String error = "Invalid value, expected type Boolean, got: " + args[0];
                Log.e(TAG, error);
                throw new IllegalArgumentException(error);
            }
            
            proxy.setReportLocation(param0);
            
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
        }
    }
    
    /**
     * Uses the same one-Boolean check as the other toggle wrappers; with zero arguments, the count
     * check fails before the type check.
     */
    public void setSessionReportsOnCloseEnabled(Context cx, Scriptable thisObj, Object[] args) {
        Log.d(TAG, "setSessionReportsOnCloseEnabled()", "DEBUG_MODE");
        try {
            TiflurryModule proxy = (TiflurryModule) ((Proxy) thisObj).getProxy();
            if (args.length < 1) {
                throw new IllegalArgumentException("setSessionReportsOnCloseEnabled: Invalid number of arguments. Expected 1 but got " + args.length);
            }
            boolean param0;
            if (args[0] instanceof Boolean) {
                param0 = TypeConverter.jsObjectToJavaBoolean(args[0], thisObj);
            } else {
                String error = "Invalid value, expected type Boolean, got: " + args[0];
                Log.e(TAG, error);
                throw new IllegalArgumentException(error);
            }
            
            proxy.setSessionReportsOnCloseEnabled(param0);
            
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
        }
    }
    
    /**
     * Needs at least two arguments. The third is optional, so logError("a", "b") forwards ("a",
     * "b", null), while logError("a", "b", "c") forwards all three as Strings.
     */
    public void logError(Context cx, Scriptable thisObj, Object[] args) {
        Log.d(TAG, "logError()", "DEBUG_MODE");
        try {
            TiflurryModule proxy = (TiflurryModule) ((Proxy) thisObj).getProxy();
            if (args.length < 2) {
                throw new IllegalArgumentException("logError: Invalid number of arguments. Expected 2 but got " + args.length);
            }
            String param0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
            String param1 = TypeConverter.jsObjectToJavaString(args[1], thisObj);
            String param2;
            // A count of two or fewer means the third argument was not supplied, so null is passed
            // on.
            if (args.length <= 2) {
                // use default value of null
                param2 = null;
            } else {
                param2 = TypeConverter.jsObjectToJavaString(args[2], thisObj);
            }
            
            proxy.logError(param0, param1, param2);
            
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
        }
    }
    
    /**
     * Requires one argument, converted to a String, and passes it to endTimedEvent on the module.
     */
    public void endTimedEvent(Context cx, Scriptable thisObj, Object[] args) {
        Log.d(TAG, "endTimedEvent()", "DEBUG_MODE");
        try {
            TiflurryModule proxy = (TiflurryModule) ((Proxy) thisObj).getProxy();
            if (args.length < 1) {
                throw new IllegalArgumentException("endTimedEvent: Invalid number of arguments. Expected 1 but got " + args.length);
            }
            String param0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
            
            proxy.endTimedEvent(param0);
            
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
        }
    }
    
    /**
     * Takes no arguments and performs no count check, so any arguments passed are ignored.
     */
    public void onEndSession(Context cx, Scriptable thisObj, Object[] args) {
        Log.d(TAG, "onEndSession()", "DEBUG_MODE");
        try {
            TiflurryModule proxy = (TiflurryModule) ((Proxy) thisObj).getProxy();
            
            proxy.onEndSession();
            
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
        }
    }
    
    /**
     * Accepts exactly a Boolean as its first argument and rejects other types after logging them.
     */
    public void setLogEnabled(Context cx, Scriptable thisObj, Object[] args) {
        Log.d(TAG, "setLogEnabled()", "DEBUG_MODE");
        try {
            TiflurryModule proxy = (TiflurryModule) ((Proxy) thisObj).getProxy();
            if (args.length < 1) {
                throw new IllegalArgumentException("setLogEnabled: Invalid number of arguments. Expected 1 but got " + args.length);
            }
            boolean param0;
            if (args[0] instanceof Boolean) {
                param0 = TypeConverter.jsObjectToJavaBoolean(args[0], thisObj);
            } else {
                String error = "Invalid value, expected type Boolean, got: " + args[0];
                Log.e(TAG, error);
                throw new IllegalArgumentException(error);
            }
            
            proxy.setLogEnabled(param0);
            
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
        }
    }
    
    /**
     * The first argument is converted to a String and passed through as given. No check against
     * the FEMALE or MALE constants happens here.
     */
    public void setGender(Context cx, Scriptable thisObj, Object[] args) {
        Log.d(TAG, "setGender()", "DEBUG_MODE");
        try {
            TiflurryModule proxy = (TiflurryModule) ((Proxy) thisObj).getProxy();
            if (args.length < 1) {
                throw new IllegalArgumentException("setGender: Invalid number of arguments. Expected 1 but got " + args.length);
            }
            String param0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
            
            proxy.setGender(param0);
            
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
        }
    }
    
    /**
     * Only the first argument is required. For example, logEvent("buy") forwards ("buy", null,
     * null), and logEvent("buy", p) forwards ("buy", converted p, null).
     */
    public void logEvent(Context cx, Scriptable thisObj, Object[] args) {
        Log.d(TAG, "logEvent()", "DEBUG_MODE");
        try {
            TiflurryModule proxy = (TiflurryModule) ((Proxy) thisObj).getProxy();
            if (args.length < 1) {
                throw new IllegalArgumentException("logEvent: Invalid number of arguments. Expected 1 but got " + args.length);
            }
            String param0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
            Object param1;
            // The second and third arguments are converted with the generic object converter
            // rather than a String converter, so their Java types depend on what the script
            // passed.
            if (args.length <= 1) {
                // use default value of null
                param1 = null;
            } else {
                param1 = TypeConverter.jsObjectToJavaObject(args[1], thisObj);
            }
            Object param2;
            // This is checked separately from the second argument, so a two-argument call still
            // gets null here.
            if (args.length <= 2) {
                // use default value of null
                param2 = null;
            } else {
                param2 = TypeConverter.jsObjectToJavaObject(args[2], thisObj);
            }
            
            proxy.logEvent(param0, param1, param2);
            
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
        }
    }
    
    /**
     * Forwards one String argument to setUserId. The name differs from setUserID below only by
     * case, and findPrototypeId tells the two apart by their last character.
     */
    public void setUserId(Context cx, Scriptable thisObj, Object[] args) {
        Log.d(TAG, "setUserId()", "DEBUG_MODE");
        try {
            TiflurryModule proxy = (TiflurryModule) ((Proxy) thisObj).getProxy();
            if (args.length < 1) {
                throw new IllegalArgumentException("setUserId: Invalid number of arguments. Expected 1 but got " + args.length);
            }
            String param0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
            
            proxy.setUserId(param0);
            
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
        }
    }
    
    /**
     * Has no arguments and no count check; extra script arguments are dropped.
     */
    public void logPageView(Context cx, Scriptable thisObj, Object[] args) {
        Log.d(TAG, "logPageView()", "DEBUG_MODE");
        try {
            TiflurryModule proxy = (TiflurryModule) ((Proxy) thisObj).getProxy();
            
            proxy.logPageView();
            
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
        }
    }
    
    /**
     * Requires one argument, converted to a String, and passes it to the module's setUserID.
     */
    public void setUserID(Context cx, Scriptable thisObj, Object[] args) {
        Log.d(TAG, "setUserID()", "DEBUG_MODE");
        try {
            TiflurryModule proxy = (TiflurryModule) ((Proxy) thisObj).getProxy();
            if (args.length < 1) {
                throw new IllegalArgumentException("setUserID: Invalid number of arguments. Expected 1 but got " + args.length);
            }
            String param0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
            
            proxy.setUserID(param0);
            
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
        }
    }
    
    /**
     * All four arguments are required and each is converted to a float in order before one call to
     * the module.
     */
    public void setLatitude(Context cx, Scriptable thisObj, Object[] args) {
        Log.d(TAG, "setLatitude()", "DEBUG_MODE");
        try {
            TiflurryModule proxy = (TiflurryModule) ((Proxy) thisObj).getProxy();
            if (args.length < 4) {
                throw new IllegalArgumentException("setLatitude: Invalid number of arguments. Expected 4 but got " + args.length);
            }
            float param0 = TypeConverter.jsObjectToJavaFloat(args[0], thisObj);
            float param1 = TypeConverter.jsObjectToJavaFloat(args[1], thisObj);
            float param2 = TypeConverter.jsObjectToJavaFloat(args[2], thisObj);
            float param3 = TypeConverter.jsObjectToJavaFloat(args[3], thisObj);
            
            proxy.setLatitude(param0, param1, param2, param3);
            
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
        }
    }
    
    /**
     * The single argument goes through the int converter before reaching the module.
     */
    public void setAge(Context cx, Scriptable thisObj, Object[] args) {
        Log.d(TAG, "setAge()", "DEBUG_MODE");
        try {
            TiflurryModule proxy = (TiflurryModule) ((Proxy) thisObj).getProxy();
            if (args.length < 1) {
                throw new IllegalArgumentException("setAge: Invalid number of arguments. Expected 1 but got " + args.length);
            }
            int param0 = TypeConverter.jsObjectToJavaInt(args[0], thisObj);
            
            proxy.setAge(param0);
            
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
        }
    }
    
    /**
     * Requires one argument, which is converted to a String and forwarded to onStartSession.
     */
    public void onStartSession(Context cx, Scriptable thisObj, Object[] args) {
        Log.d(TAG, "onStartSession()", "DEBUG_MODE");
        try {
            TiflurryModule proxy = (TiflurryModule) ((Proxy) thisObj).getProxy();
            if (args.length < 1) {
                throw new IllegalArgumentException("onStartSession: Invalid number of arguments. Expected 1 but got " + args.length);
            }
            String param0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
            
            proxy.onStartSession(param0);
            
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
        }
    }
    
    /**
     * Uses the same strict Boolean check: a non-Boolean first argument is logged at error level
     * and thrown.
     */
    public void logUncaughtExceptions(Context cx, Scriptable thisObj, Object[] args) {
        Log.d(TAG, "logUncaughtExceptions()", "DEBUG_MODE");
        try {
            TiflurryModule proxy = (TiflurryModule) ((Proxy) thisObj).getProxy();
            if (args.length < 1) {
                throw new IllegalArgumentException("logUncaughtExceptions: Invalid number of arguments. Expected 1 but got " + args.length);
            }
            boolean param0;
            if (args[0] instanceof Boolean) {
                param0 = TypeConverter.jsObjectToJavaBoolean(args[0], thisObj);
            } else {
                String error = "Invalid value, expected type Boolean, got: " + args[0];
                Log.e(TAG, error);
                throw new IllegalArgumentException(error);
            }
            
            proxy.logUncaughtExceptions(param0);
            
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
        }
    }
    
    /**
     * Takes no arguments and forwards straight to the module's onPageView.
     */
    public void onPageView(Context cx, Scriptable thisObj, Object[] args) {
        Log.d(TAG, "onPageView()", "DEBUG_MODE");
        try {
            TiflurryModule proxy = (TiflurryModule) ((Proxy) thisObj).getProxy();
            
            proxy.onPageView();
            
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
        }
    }
    
    /**
     * The argument is converted to a long, so a script number becomes a Java long before it
     * reaches the module.
     */
    public void setContinueSessionMillis(Context cx, Scriptable thisObj, Object[] args) {
        Log.d(TAG, "setContinueSessionMillis()", "DEBUG_MODE");
        try {
            TiflurryModule proxy = (TiflurryModule) ((Proxy) thisObj).getProxy();
            if (args.length < 1) {
                throw new IllegalArgumentException("setContinueSessionMillis: Invalid number of arguments. Expected 1 but got " + args.length);
            }
            long param0 = TypeConverter.jsObjectToJavaLong(args[0], thisObj);
            
            proxy.setContinueSessionMillis(param0);
            
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
        }
    }
    
    /**
     * Requires one argument, converted to a String and passed to startSession.
     */
    public void startSession(Context cx, Scriptable thisObj, Object[] args) {
        Log.d(TAG, "startSession()", "DEBUG_MODE");
        try {
            TiflurryModule proxy = (TiflurryModule) ((Proxy) thisObj).getProxy();
            if (args.length < 1) {
                throw new IllegalArgumentException("startSession: Invalid number of arguments. Expected 1 but got " + args.length);
            }
            String param0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
            
            proxy.startSession(param0);
            
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
        }
    }
    
    /**
     * Ids are contiguous from 1 to 23 and tie together findPrototypeId, initPrototypeId and
     * execIdCall. A new function needs an entry in all three and a larger MAX_PROTOTYPE_ID.
     */
    private static final int
        Id_constructor = 1,
        Id_setUseHttps = 2,
        Id_onError = 3,
        Id_setSessionReportsOnPauseEnabled = 4,
        Id_setSecureTransportEnabled = 5,
        Id_setReportLocation = 6,
        Id_setSessionReportsOnCloseEnabled = 7,
        Id_logError = 8,
        Id_endTimedEvent = 9,
        Id_onEndSession = 10,
        Id_setLogEnabled = 11,
        Id_setGender = 12,
        Id_logEvent = 13,
        Id_setUserId = 14,
        Id_logPageView = 15,
        Id_setUserID = 16,
        Id_setLatitude = 17,
        Id_setAge = 18,
        Id_onStartSession = 19,
        Id_logUncaughtExceptions = 20,
        Id_onPageView = 21,
        Id_setContinueSessionMillis = 22,
        Id_startSession = 23;
        
    /**
     * Must equal the largest id above (23), since getMaxPrototypeId reports it as the upper bound
     * of this prototype's ids.
     */
    public static final int MAX_PROTOTYPE_ID = 23;
    
    public static final int MAX_INSTANCE_ID = -1;
    
    /**
     * Reports 23, the highest id in the table above, to the inherited id machinery.
     */
    protected int getMaxPrototypeId() {
        return MAX_PROTOTYPE_ID;
    }
    
    /**
     * Narrows to one candidate by length and, where lengths collide, by a single distinguishing
     * character. It then confirms with a full compare and returns 0 if the name does not match.
     * For example, "setUserId" has length 9 and a 'd' at index 8, which gives id 14, while
     * "setAgx" has length 6, gets candidate "setAge", fails the compare and returns 0.
     */
    protected int findPrototypeId(String s) {
        int id = 0;
        String candidate = null;
        switch (s.length()) {
            case 6:
                candidate = "setAge";
                id = Id_setAge;
                break;
            case 7:
                candidate = "onError";
                id = Id_onError;
                break;
            case 8:
                // Index 4 separates the two 8-letter names: 'r' in logError and 'v' in logEvent.
                switch (s.charAt(4)) {
                    case 'r':
                        candidate = "logError";
                        id = Id_logError;
                        break;
                    case 'v':
                        candidate = "logEvent";
                        id = Id_logEvent;
                        break;
                }
                break;
            case 9:
                // The final character (index 8) separates setUserID ('D'), setUserId ('d') and
                // setGender ('r').
                switch (s.charAt(8)) {
                    case 'D':
                        candidate = "setUserID";
                        id = Id_setUserID;
                        break;
                    case 'd':
                        candidate = "setUserId";
                        id = Id_setUserId;
                        break;
                    case 'r':
                        candidate = "setGender";
                        id = Id_setGender;
                        break;
                }
                break;
            case 10:
                candidate = "onPageView";
                id = Id_onPageView;
                break;
            case 11:
                // Index 3 is the first position where all four 11-letter names differ: setLatitude
                // 'L', logPageView 'P', setUseHttps 'U' and constructor 's'.
                switch (s.charAt(3)) {
                    case 'L':
                        candidate = "setLatitude";
                        id = Id_setLatitude;
                        break;
                    case 'P':
                        candidate = "logPageView";
                        id = Id_logPageView;
                        break;
                    case 'U':
                        candidate = "setUseHttps";
                        id = Id_setUseHttps;
                        break;
                    case 's':
                        candidate = "constructor";
                        id = Id_constructor;
                        break;
                }
                break;
            case 12:
                // Index 0 separates the 12-letter names: 'o' for onEndSession and 's' for
                // startSession.
                switch (s.charAt(0)) {
                    case 'o':
                        candidate = "onEndSession";
                        id = Id_onEndSession;
                        break;
                    case 's':
                        candidate = "startSession";
                        id = Id_startSession;
                        break;
                }
                break;
            case 13:
                switch (s.charAt(0)) {
                    case 'e':
                        candidate = "endTimedEvent";
                        id = Id_endTimedEvent;
                        break;
                    case 's':
                        candidate = "setLogEnabled";
                        id = Id_setLogEnabled;
                        break;
                }
                break;
            case 14:
                candidate = "onStartSession";
                id = Id_onStartSession;
                break;
            case 17:
                candidate = "setReportLocation";
                id = Id_setReportLocation;
                break;
            case 21:
                candidate = "logUncaughtExceptions";
                id = Id_logUncaughtExceptions;
                break;
            case 24:
                candidate = "setContinueSessionMillis";
                id = Id_setContinueSessionMillis;
                break;
            case 25:
                candidate = "setSecureTransportEnabled";
                id = Id_setSecureTransportEnabled;
                break;
            case 31:
                // The two 31-letter names first differ at index 19, where one has 'C' (Close) and
                // the other 'P' (Pause).
                switch (s.charAt(19)) {
                    case 'C':
                        candidate = "setSessionReportsOnCloseEnabled";
                        id = Id_setSessionReportsOnCloseEnabled;
                        break;
                    case 'P':
                        candidate = "setSessionReportsOnPauseEnabled";
                        id = Id_setSessionReportsOnPauseEnabled;
                        break;
                }
                break;
        }
        // The identity test skips equals when the caller passed the same String object. A length
        // that matches no case leaves candidate null and id 0, so unknown names return 0 without
        // any comparison.
        if (candidate != null && candidate != s && !candidate.equals(s)) {
            id = 0;
        }
        // A result of 0 means the name is not one of this prototype's functions.
        return id;
    }
    
    /**
     * Installs the function object for one id with its script-visible name and arity. Ids not
     * handled here go to the superclass and return without installing anything in this class.
     */
    @Override
    protected void initPrototypeId(int id) {
        String name;
        int arity;
        switch (id) {
            case Id_constructor:
                name = "constructor";
                // The arity value becomes the function's declared parameter count. It is not used
                // for the argument-count checks in the wrappers, which set their own minimums.
                arity = 0;
                break;
            case Id_setUseHttps:
                name = "setUseHttps";
                arity = 1;
                break;
            case Id_onError:
                name = "onError";
                arity = 3;
                break;
            case Id_setSessionReportsOnPauseEnabled:
                name = "setSessionReportsOnPauseEnabled";
                arity = 1;
                break;
            case Id_setSecureTransportEnabled:
                name = "setSecureTransportEnabled";
                arity = 1;
                break;
            case Id_setReportLocation:
                name = "setReportLocation";
                arity = 1;
                break;
            case Id_setSessionReportsOnCloseEnabled:
                name = "setSessionReportsOnCloseEnabled";
                arity = 1;
                break;
            case Id_logError:
                name = "logError";
                // Declared with three parameters, though the logError wrapper accepts calls with
                // only two.
                arity = 3;
                break;
            case Id_endTimedEvent:
                name = "endTimedEvent";
                arity = 1;
                break;
            case Id_onEndSession:
                name = "onEndSession";
                arity = 0;
                break;
            case Id_setLogEnabled:
                name = "setLogEnabled";
                arity = 1;
                break;
            case Id_setGender:
                name = "setGender";
                arity = 1;
                break;
            case Id_logEvent:
                name = "logEvent";
                // Declared with three parameters, while the wrapper requires only the first.
                arity = 3;
                break;
            case Id_setUserId:
                name = "setUserId";
                arity = 1;
                break;
            case Id_logPageView:
                name = "logPageView";
                arity = 0;
                break;
            case Id_setUserID:
                name = "setUserID";
                arity = 1;
                break;
            case Id_setLatitude:
                name = "setLatitude";
                // Declared with four parameters, matching the four floats the wrapper requires.
                arity = 4;
                break;
            case Id_setAge:
                name = "setAge";
                arity = 1;
                break;
            case Id_onStartSession:
                name = "onStartSession";
                arity = 1;
                break;
            case Id_logUncaughtExceptions:
                name = "logUncaughtExceptions";
                arity = 1;
                break;
            case Id_onPageView:
                name = "onPageView";
                arity = 0;
                break;
            case Id_setContinueSessionMillis:
                name = "setContinueSessionMillis";
                arity = 1;
                break;
            case Id_startSession:
                name = "startSession";
                arity = 1;
                break;
            // Any id outside 1 to 23 belongs to an ancestor prototype.
            default:
                super.initPrototypeId(id);
                return;
        }
        // The "TiflurryModule" tag set here is the one execIdCall checks before dispatching to
        // this class's wrappers.
        initPrototypeMethod("TiflurryModule", id, name, arity);
    }
    
    /**
     * Dispatches a call on one of the installed functions to the matching wrapper. Calls on
     * functions without this class's tag are passed to the superclass. Every wrapper call returns
     * Undefined to the script, while the constructor id returns whatever jsConstructor builds.
     */
    @Override
    public Object execIdCall(IdFunctionObject f, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        if (!f.hasTag("TiflurryModule")) {
            return super.execIdCall(f, cx, scope, thisObj, args);
        }
        // Walks up from the receiver until it reaches a TiflurryModulePrototype, so a call made
        // through an object that inherits from this prototype still reaches a module. If none is
        // found, thisObj ends up null and the wrapper's cast fails into a script error.
        while (thisObj != null && !(thisObj instanceof TiflurryModulePrototype)) {
            thisObj = thisObj.getPrototype();
        }
        // The method id is the number chosen by findPrototypeId and passed to initPrototypeMethod.
        int id = f.methodId();
        switch (id) {
            case Id_constructor:
                // Uses the scope rather than thisObj and returns the constructed object, unlike
                // the other cases, which return Undefined.
                return jsConstructor(scope, args);
            case Id_setUseHttps:
                setUseHttps(cx, thisObj, args);
                return Undefined.instance;
            case Id_onError:
                onError(cx, thisObj, args);
                return Undefined.instance;
            case Id_setSessionReportsOnPauseEnabled:
                setSessionReportsOnPauseEnabled(cx, thisObj, args);
                return Undefined.instance;
            case Id_setSecureTransportEnabled:
                setSecureTransportEnabled(cx, thisObj, args);
                return Undefined.instance;
            case Id_setReportLocation:
                setReportLocation(cx, thisObj, args);
                return Undefined.instance;
            case Id_setSessionReportsOnCloseEnabled:
                setSessionReportsOnCloseEnabled(cx, thisObj, args);
                return Undefined.instance;
            case Id_logError:
                logError(cx, thisObj, args);
                return Undefined.instance;
            case Id_endTimedEvent:
                endTimedEvent(cx, thisObj, args);
                return Undefined.instance;
            case Id_onEndSession:
                onEndSession(cx, thisObj, args);
                return Undefined.instance;
            case Id_setLogEnabled:
                setLogEnabled(cx, thisObj, args);
                return Undefined.instance;
            case Id_setGender:
                setGender(cx, thisObj, args);
                return Undefined.instance;
            case Id_logEvent:
                logEvent(cx, thisObj, args);
                return Undefined.instance;
            case Id_setUserId:
                setUserId(cx, thisObj, args);
                return Undefined.instance;
            case Id_logPageView:
                logPageView(cx, thisObj, args);
                return Undefined.instance;
            case Id_setUserID:
                setUserID(cx, thisObj, args);
                return Undefined.instance;
            case Id_setLatitude:
                setLatitude(cx, thisObj, args);
                return Undefined.instance;
            case Id_setAge:
                setAge(cx, thisObj, args);
                return Undefined.instance;
            case Id_onStartSession:
                onStartSession(cx, thisObj, args);
                return Undefined.instance;
            case Id_logUncaughtExceptions:
                logUncaughtExceptions(cx, thisObj, args);
                return Undefined.instance;
            case Id_onPageView:
                onPageView(cx, thisObj, args);
                return Undefined.instance;
            case Id_setContinueSessionMillis:
                setContinueSessionMillis(cx, thisObj, args);
                return Undefined.instance;
            case Id_startSession:
                startSession(cx, thisObj, args);
                return Undefined.instance;
        }
        // Reached only by a tagged function whose id is not in the switch. The message is just the
        // id number.
        throw new IllegalArgumentException(String.valueOf(id));
    }
    
    /**
     * The class name reported to scripts is "TiflurryModule", the same string used as the function
     * tag.
     */
    @Override
    public String getClassName() {
        return "TiflurryModule";
    }
}
