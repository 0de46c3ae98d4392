// Stand-in for the Titanium runtime's TypeConverter: turns Rhino values into Java values.
package org.appcelerator.kroll.runtime.rhino;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

public class TypeConverter {

    public static boolean jsObjectToJavaBoolean(Object value, Scriptable scope) {
        return Context.toBoolean(value);
    }

    public static String jsObjectToJavaString(Object value, Scriptable scope) {
        return value == null || Undefined.isUndefined(value) ? null : Context.toString(value);
    }

    public static float jsObjectToJavaFloat(Object value, Scriptable scope) {
        return (float) Context.toNumber(value);
    }

    public static int jsObjectToJavaInt(Object value, Scriptable scope) {
        return (int) Context.toNumber(value);
    }

    public static long jsObjectToJavaLong(Object value, Scriptable scope) {
        return (long) Context.toNumber(value);
    }

    /**
     * null and undefined give null, a JS array an Object[], any other JS object a HashMap of its
     * own properties in their order, a JS string a String; all converted in turn.
     */
    public static Object jsObjectToJavaObject(Object value, Scriptable scope) {
        if (value == null || Undefined.isUndefined(value)) {
            return null;
        } else if (value instanceof CharSequence) {
            return value.toString();
        } else if (value instanceof NativeArray) {
            NativeArray array = (NativeArray) value;
            Object[] result = new Object[(int) array.getLength()];
            for (int i = 0; i < result.length; i++) {
                result[i] = jsObjectToJavaObject(array.get(i, array), scope);
            }
            return result;
        } else if (value instanceof Scriptable) {
            Scriptable object = (Scriptable) value;
            HashMap<String, Object> result = new LinkedHashMap<>();
            for (Object id : object.getIds()) {
                String key = id.toString();
                Object property = id instanceof Integer ? object.get((Integer) id, object) : object.get(key, object);
                result.put(key, jsObjectToJavaObject(property, scope));
            }
            return result;
        }
        return value;
    }
}
