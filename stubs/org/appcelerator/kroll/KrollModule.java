// Stand-in for the Titanium runtime's KrollModule: what a module's native class extends.
package org.appcelerator.kroll;

/**
 * Empty here, unlike Titanium's KrollModule.
 */
public class KrollModule extends KrollProxy {
}
