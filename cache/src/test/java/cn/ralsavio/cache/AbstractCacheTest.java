/*
 * Exercises AbstractCache through anonymous subclasses that differ only in the region name they
 * return. The first test checks that the same key in two regions holds separate values, and that
 * update, remove, batchRemove and clear act only on their own region. The second checks that an
 * entry stored with an expiry time is readable at first and gone after it lapses.
 */
package cn.ralsavio.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class AbstractCacheTest {

    /**
     * The region name is the only behaviour supplied here, so two names model two separate regions
     * over the same cache code.
     */
    private static AbstractCache region(final String name) {
        return new AbstractCache() {
            public String region() {
                return name;
            }
        };
    }

    @Test
    public void cachesUpdatesAndRemovesWithinItsRegion() {
        AbstractCache users = region("users");
        AbstractCache orders = region("orders");
        users.cache("a", "1");
        users.cache("b", "2");
        users.cache("c", "3");
        // Stores key "a" again, this time under orders; the assertions below show each region
        // still returns its own value for "a".
        orders.cache("a", "order");
        assertEquals("1", users.<String>get("a"));
        assertEquals("order", orders.<String>get("a"));
        // A null key is expected to read as absent rather than throw.
        assertNull(users.get(null));

        users.update("a", "4");
        assertEquals("4", users.<String>get("a"));
        users.remove("a");
        assertNull(users.get("a"));
        users.batchRemove(Arrays.asList("b"));
        assertNull(users.get("b"));
        assertEquals("3", users.<String>get("c"));
        // clear empties only users: the orders entry stored earlier is still found afterwards.
        users.clear();
        assertNull(users.get("c"));
        assertEquals("order", orders.<String>get("a"));
    }

    @Test
    public void expiresAfterExpireTime() throws Exception {
        AbstractCache tokens = region("tokens");
        // The test expects an expiry time of 1 to lapse within the 1500 ms sleep below.
        tokens.cache("t", "token", 1);
        assertEquals("token", tokens.<String>get("t"));
        Thread.sleep(1500);
        assertNull(tokens.get("t"));
    }
}
