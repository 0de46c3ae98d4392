// Stand-in for the Titanium runtime's KrollGeneratedBindings: records the prototype classes in use.
package org.appcelerator.kroll.runtime.rhino;

import java.util.HashSet;
import java.util.Set;

public class KrollGeneratedBindings {

    private static final Set<Class<?>> usedPrototypeClasses = new HashSet<>();

    public static void registerUsedPrototypeClass(Class<?> prototypeClass) {
        usedPrototypeClasses.add(prototypeClass);
    }
}
