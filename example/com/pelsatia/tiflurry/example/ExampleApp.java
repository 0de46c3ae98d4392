package com.pelsatia.tiflurry.example;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.LambdaFunction;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

import com.pelsatia.tiflurry.TiflurryModulePrototype;

/**
 * Does the Titanium host's part, and no more: runs an app script in a scope whose
 * require('com.pelsatia.tiflurry') loads the module.
 */
public class ExampleApp {
    
    public static final String MODULE_ID = "com.pelsatia.tiflurry";
    
    /**
     * Makes a scope with the standard objects and require.
     */
    public static Scriptable newScope(Context cx) {
        ScriptableObject scope = cx.initStandardObjects();
        scope.put("require", scope, new LambdaFunction(scope, "require", 1, (c, s, thisObj, args) -> {
            // With no argument id is null, so the check below fails and require throws "No module
            // null".
            String id = args.length > 0 ? Context.toString(args[0]) : null;
            if (!MODULE_ID.equals(id)) {
                throw ScriptRuntime.throwError(c, s, "No module " + id);
            }
            Scriptable exports = c.newObject(s);
            Proxy.init(c, exports, MODULE_ID, TiflurryModulePrototype.class);
            // require returns what Proxy.init put under MODULE_ID, not the exports object itself.
            return exports.get(MODULE_ID, exports);
        }));
        return scope;
    }
    
    /**
     * Runs the script file named by the first argument, example/app.js when there is none.
     */
    public static void main(String[] args) throws IOException {
        String file = args.length > 0 ? args[0] : "example/app.js";
        // Both resources are closed in reverse order, so the reader closes and the Context is
        // exited even when the script throws.
        try (Context cx = Context.enter(); Reader reader = new FileReader(file)) {
            cx.evaluateReader(newScope(cx), reader, file, 1, null);
        } catch (RhinoException e) {
            // Only script errors are caught; a file that can't be read escapes main as an
            // IOException.
            System.err.println(e.getMessage());
            System.exit(1);
        }
    }
}
