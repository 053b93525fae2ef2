/*
 * Starts three thread subclasses of c against one owner, joining each before the next starts, so
 * owner.clicks holds their entries in start order. The test checks the URL, flag, overWebView,
 * extras and retries that each thread passes on to its entry.
 */
package com.inmobi.rendering.a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClickPingTest {

    @Test
    public void eachThreadHandsItsClickWithUrlAndFlagsToItsOwner() throws Exception {
        c owner = new c();
        Map<String, String> extras = Collections.singletonMap("k", "v");
        Thread[] threads = {new c$1(owner, "http://ping/1", true), new c$2(owner, "http://ping/2", extras), new c$3(owner, "http://ping/3", false)};
        for (Thread thread : threads) {
            thread.start();
            thread.join();
        }
        assertEquals(3, owner.clicks.size());
        a http = owner.clicks.get(0);
        assertEquals("http://ping/1", http.b);
        assertTrue(http.flag);
        assertFalse(http.overWebView);
        // Retries are recorded as one more than c.j.a.
        assertEquals(c.j.a + 1, http.retries);
        a withExtras = owner.clicks.get(1);
        assertEquals("http://ping/2", withExtras.b);
        // assertSame shows the extras map is passed through by reference, not copied.
        assertSame(extras, withExtras.extras);
        assertTrue(withExtras.flag);
        a webView = owner.clicks.get(2);
        assertEquals("http://ping/3", webView.b);
        // The third thread's false argument gives flag false and overWebView true.
        assertFalse(webView.flag);
        assertTrue(webView.overWebView);
    }
}
