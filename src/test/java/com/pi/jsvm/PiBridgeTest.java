/*
 * Checks how the bridge answers calls it cannot serve: an unknown API, an unknown method, a wrong
 * argument count, a wrong argument type, or a method that throws. Each answers code -99, with a
 * message naming the problem.
 */
package com.pi.jsvm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pi.Page;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PiBridgeTest {
    private final Page page = Page.open();

    /**
     * The whole answer is passed as the assertion message, so a failure shows what the bridge did
     * send.
     */
    private void assertFails(String message, JSONObject answer) throws Exception {
        assertEquals(-99, answer.getInt("code"));
        assertTrue(answer.toString(), answer.getString("msg").contains(message));
    }

    @Test
    public void wrongNamesAndArgumentsAnswerAnError() throws Exception {
        assertFails("no such api", page.call("base.Nope", "getPackageName"));
        // Only the registered API classes can be called.
        assertFails("no such api", page.call("platform.PluginInit", "init"));
        assertFails("no such method", page.call("base.App", "getPackageNames"));
        // Methods are matched by name and argument count, so an extra argument reads as a missing
        // method.
        assertFails("no such method", page.call("base.App", "getRunconfigValue", "a", "b"));
        // A string where a number is expected fails the argument conversion, and the message names
        // java.lang.Number.
        assertFails("java.lang.Number", page.call("base.File", "getBase64FromLocalFile", "/x", "large"));
    }

    @Test
    public void aThrowAnswersItsMessage() throws Exception {
        // A thrown exception's message is passed on, so it names the missing asset.
        assertFails("no_such_asset", page.call("base.Download", "readFile", "no_such_asset"));
    }
}
