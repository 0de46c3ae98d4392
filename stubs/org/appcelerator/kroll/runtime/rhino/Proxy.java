// Stand-in for the Titanium runtime's Proxy: the base of every script-facing prototype, and the
// runtime's load step that exports a module to script.
package org.appcelerator.kroll.runtime.rhino;

import org.appcelerator.kroll.KrollProxySupport;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.IdScriptableObject;
import org.mozilla.javascript.Scriptable;

public abstract class Proxy extends IdScriptableObject {

    protected boolean isModule;
    private KrollProxySupport proxy;

    /**
     * Builds the prototype of the given class, exports it into exports as a JS class and puts
     * under name one instance when it is a module, otherwise its constructor.
     */
    public static void init(Context cx, Scriptable exports, String name, Class<? extends Proxy> prototypeClass) {
        Proxy prototype = newInstance(prototypeClass);
        Scriptable constructor = prototype.exportAsJSClass(prototype.getMaxPrototypeId(), exports, false);
        exports.put(name, exports, prototype.isModule ? prototype.jsConstructor(exports, new Object[0]) : constructor);
    }

    /**
     * Returns the native proxy that backs this script object.
     */
    public KrollProxySupport getProxy() {
        return proxy;
    }

    public Scriptable getRhinoObject() {
        return this;
    }

    protected abstract KrollProxySupport createProxy(String creationUrl, Object[] creationArgs);

    protected abstract int getMaxPrototypeId();

    /**
     * Makes a new script object of this prototype's class in scope, backed by a native proxy
     * created from the converted args.
     */
    protected Proxy jsConstructor(Scriptable scope, Object[] args) {
        Proxy object = newInstance(getClass());
        object.setParentScope(scope);
        object.setPrototype(this);
        Object[] creationArgs = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            creationArgs[i] = TypeConverter.jsObjectToJavaObject(args[i], scope);
        }
        object.proxy = object.createProxy(null, creationArgs);
        return object;
    }

    private static Proxy newInstance(Class<? extends Proxy> prototypeClass) {
        try {
            return prototypeClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + prototypeClass.getName(), e);
        }
    }
}
