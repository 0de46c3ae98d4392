// Stand-in for the Titanium runtime's KrollProxy: creates the native proxy behind a script object.
package org.appcelerator.kroll;

public class KrollProxy implements KrollProxySupport {

    /**
     * Creates the native proxy of the given class for a new script object.
     */
    public static KrollProxy createProxy(Class<? extends KrollProxy> proxyClass, Object rhinoObject, Object[] creationArgs, String creationUrl) {
        try {
            // Ignores all arguments but proxyClass, unlike Titanium, which hands the new proxy its
            // creation arguments.
            return proxyClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + proxyClass.getName(), e);
        }
    }
}
