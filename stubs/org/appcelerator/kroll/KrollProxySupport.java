// Stand-in for the Titanium runtime's KrollProxySupport: the native side of a script object.
package org.appcelerator.kroll;

public interface KrollProxySupport {
}
