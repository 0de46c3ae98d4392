// Stand-in for the Titanium runtime's Log: prints to standard error.
package org.appcelerator.kroll.common;

public class Log {

    public static void d(String tag, String msg, String mode) {
        System.err.println("D/" + tag + ": " + msg);
    }

    public static void e(String tag, String msg) {
        System.err.println("E/" + tag + ": " + msg);
    }
}
