// Stand-in for the Titanium runtime's KrollModulePrototype: the base prototype of every module.
package org.appcelerator.kroll;

import org.appcelerator.kroll.runtime.rhino.Proxy;

public abstract class KrollModulePrototype extends Proxy {

    /**
     * The stand-in has no base module methods, so there is no base prototype and the chain ends at
     * the module's own prototype.
     */
    public static KrollModulePrototype getProxyPrototype() {
        return null;
    }
}
