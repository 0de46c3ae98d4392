/*
 * Before each test, System.out is swapped for a buffer so each line the agent prints is captured.
 * A Rhino context is entered and the module is required into a global flurry through
 * ExampleApp.newScope. Each test runs script with run(), then compares the captured lines with the
 * expected agent calls in order. error() turns a failing call into its message. The refusal tests
 * also expect no captured lines, showing that nothing reached the agent. After each test the
 * context is exited and System.out restored.
 */
package com.pelsatia.tiflurry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

import com.pelsatia.tiflurry.example.ExampleApp;

/**
 * Loads the module as the start does and checks, for each script call, what reaches the Flurry
 * agent or the script error that comes back.
 */
class TiflurryModulePrototypeTest {
    
    private final ByteArrayOutputStream agent = new ByteArrayOutputStream();
    /**
     * Kept so unload can put the real standard output back; without that, later output would go
     * into the buffer.
     */
    private PrintStream stdout;
    private Context cx;
    private Scriptable scope;
    
    @BeforeEach
    void load() {
        stdout = System.out;
        System.setOut(new PrintStream(agent, true));
        // Context.enter binds the context to this thread and must be paired with the Context.exit
        // in unload.
        cx = Context.enter();
        scope = ExampleApp.newScope(cx);
        // require accepts only this module id and throws a script error for any other.
        run("var flurry = require('com.pelsatia.tiflurry');");
    }
    
    @AfterEach
    void unload() {
        Context.exit();
        System.setOut(stdout);
    }
    
    private String run(String script) {
        // Returns the value of the script's last expression as a string, for example "0 1" for the
        // FEMALE/MALE check.
        return Context.toString(cx.evaluateString(scope, script, "test", 1, null));
    }
    
    /** Runs a call that must fail and returns the message of the script error. */
    private String error(String call) {
        // If the call does not throw, the last expression is 'no error', so the assertion fails
        // showing that text. A Java exception thrown by the module arrives with a message such as
        // "java.lang.IllegalArgumentException: ...".
        return run("try { " + call + "; 'no error'; } catch (e) { e.message; }");
    }
    
    private List<String> agentLines() {
        // An empty buffer gives an empty list, which the refusal tests compare with List.of().
        return agent.toString().lines().toList();
    }
    
    @Test
    void loading() {
        assertEquals("0 1", run("flurry.FEMALE + ' ' + flurry.MALE"));
        // The module object's constructor makes a second instance, whose calls reach the same
        // agent.
        run("new flurry.constructor().setAge(7);");
        assertEquals(List.of("FlurryAgent.setAge(7)"), agentLines());
    }
    
    @Test
    void session() {
        run("flurry.startSession('KEY1'); flurry.onStartSession('KEY2');"
            + " flurry.setContinueSessionMillis(30000); flurry.onEndSession();");
        assertEquals(List.of("FlurryAgent.onStartSession(KEY1)", "FlurryAgent.onStartSession(KEY2)",
            "FlurryAgent.setContinueSessionMillis(30000)", "FlurryAgent.onEndSession()"), agentLines());
    }
    
    @Test
    void events() {
        // count 12 is reported as "12" by the whole-number rule, price keeps "2.5", gift becomes
        // "true", and timed defaults to false.
        run("flurry.logEvent('open'); flurry.logEvent('buy', { item: 'hat', count: 12, price: 2.5, gift: true });"
            + " flurry.logEvent('watch', true); flurry.logEvent('read', { page: 'a' }, true); flurry.endTimedEvent('watch');");
        assertEquals(List.of("FlurryAgent.logEvent(open, null, false)",
            "FlurryAgent.logEvent(buy, {item=hat, count=12, price=2.5, gift=true}, false)",
            "FlurryAgent.logEvent(watch, null, true)", "FlurryAgent.logEvent(read, {page=a}, true)",
            "FlurryAgent.endTimedEvent(watch)"), agentLines());
    }
    
    @Test
    void pageViews() {
        run("flurry.logPageView(); flurry.onPageView();");
        assertEquals(List.of("FlurryAgent.onPageView()", "FlurryAgent.onPageView()"), agentLines());
    }
    
    @Test
    void errors() {
        // logError with two arguments passes errorClass as null, while onError with two arguments
        // is refused in tooFewArgumentsAreRefused.
        run("flurry.logError('net', 'timed out'); flurry.logError('io', 'full', 'IOError'); flurry.onError('parse', 'bad', 'SyntaxError');");
        assertEquals(List.of("FlurryAgent.onError(net, timed out, null)", "FlurryAgent.onError(io, full, IOError)",
            "FlurryAgent.onError(parse, bad, SyntaxError)"), agentLines());
    }
    
    @Test
    void user() {
        // setGender(flurry.FEMALE) passes the number 0, which arrives as "0" and is sent as byte
        // 0. setLatitude's 25 and 10 reach the agent as floats and print as 25.0 and 10.0.
        run("flurry.setUserId('u1'); flurry.setUserID('u2'); flurry.setAge(34);"
            + " flurry.setGender(flurry.FEMALE); flurry.setGender('m'); flurry.setLatitude(48.5, 2.25, 25, 10);");
        assertEquals(List.of("FlurryAgent.setUserId(u1)", "FlurryAgent.setUserId(u2)", "FlurryAgent.setAge(34)",
            "FlurryAgent.setGender(0)", "FlurryAgent.setGender(1)", "FlurryAgent.setLocation(48.5, 2.25, 25.0, 10.0)"),
            agentLines());
    }
    
    @Test
    void options() {
        run("flurry.setUseHttps(true); flurry.setSecureTransportEnabled(false); flurry.setReportLocation(true);"
            + " flurry.setLogEnabled(false); flurry.setSessionReportsOnCloseEnabled(true);"
            + " flurry.setSessionReportsOnPauseEnabled(false); flurry.logUncaughtExceptions(true);");
        assertEquals(List.of("FlurryAgent.setUseHttps(true)", "FlurryAgent.setUseHttps(false)",
            "FlurryAgent.setReportLocation(true)", "FlurryAgent.setLogEnabled(false)",
            "FlurryAgent.setSessionReportsOnCloseEnabled(true)", "FlurryAgent.setSessionReportsOnPauseEnabled(false)",
            "FlurryAgent.setCaptureUncaughtExceptions(true)"), agentLines());
    }
    
    @Test
    void booleanSettersTakeOnlyBooleans() {
        // The Boolean setters refuse the number 1 (shown as 1.0), the string 'true' and undefined
        // rather than converting them.
        String refused = "java.lang.IllegalArgumentException: Invalid value, expected type Boolean, got: ";
        assertEquals(refused + "1.0", error("flurry.setUseHttps(1)"));
        assertEquals(refused + "true", error("flurry.setLogEnabled('true')"));
        assertTrue(error("flurry.logUncaughtExceptions(undefined)").startsWith(refused));
        assertEquals(List.of(), agentLines());
    }
    
    @Test
    void tooFewArgumentsAreRefused() {
        String refused = "java.lang.IllegalArgumentException: ";
        // Each message names the method, the expected count and the count actually passed.
        assertEquals(refused + "setAge: Invalid number of arguments. Expected 1 but got 0", error("flurry.setAge()"));
        assertEquals(refused + "onError: Invalid number of arguments. Expected 3 but got 2", error("flurry.onError('a', 'b')"));
        assertEquals(refused + "setLatitude: Invalid number of arguments. Expected 4 but got 3", error("flurry.setLatitude(1, 2, 3)"));
        assertEquals(List.of(), agentLines());
    }
    
    @Test
    void logEventDefaultsAndRefusedTypes() {
        // undefined params with timed true is accepted as null params, giving the only agent line
        // this test expects.
        run("flurry.logEvent('x', undefined, true);");
        assertEquals("java.lang.IllegalArgumentException: logEvent: params must be an object, got String",
            error("flurry.logEvent('x', 'hat')"));
        assertEquals("java.lang.IllegalArgumentException: logEvent: params must be an object, got Boolean",
            error("flurry.logEvent('x', true, false)"));
        assertEquals("java.lang.IllegalArgumentException: logEvent: timed must be a Boolean, got String",
            error("flurry.logEvent('x', {}, 'yes')"));
        assertEquals(List.of("FlurryAgent.logEvent(x, null, true)"), agentLines());
    }
    
    @Test
    void unknownGenderIsRefused() {
        assertEquals("java.lang.IllegalArgumentException: setGender: unknown gender x", error("flurry.setGender('x')"));
        assertEquals(List.of(), agentLines());
    }
    
    @Test
    void unknownNamesAreNoMethods() {
        // Names are matched case-sensitively, so misspelled or wrongly cased names are undefined,
        // while setUserID works only because it is defined as its own method.
        assertEquals("undefined undefined", run("typeof flurry.setAgx + ' ' + typeof flurry.logevent"));
    }
}
