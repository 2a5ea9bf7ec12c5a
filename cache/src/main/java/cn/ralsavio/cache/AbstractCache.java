/*
 * Gives subclasses keyed cache operations that each pass the subclass's region() to a CacheClient,
 * which is fetched once per instance when the instance is created.
 */
package cn.ralsavio.cache;

import com.puff.plugin.cache.CacheClient;

import java.util.List;

public abstract class AbstractCache {

    private final CacheClient cache = CacheClient.getCacheClient();

    /**
     * 用于区分不同的cache
     */
    public abstract String region();

    public CacheClient getCacheClient() {
        return cache;
    }

    /**
     * A null key returns null without calling the client. Client exceptions are rethrown wrapped
     * in RuntimeException. The cast to T is unchecked, so a type mismatch only fails where the
     * caller uses the result.
     */
    public <T> T get(String key) {
        try {
            if (key == null) return null;
            return (T) cache.get(region(), key);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void cache(String key, Object value) {
        cache.put(region(), key, value);
    }

    public void cache(String key, Object value, int expireTime) {
        cache.put(region(), key, value, expireTime);
    }

    public void update(String key, Object value) {
        cache.update(region(), key, value);
    }

    public void remove(String key) {
        cache.remove(region(), key);
    }

    public void batchRemove(List<String> keys) {
        cache.remove(region(), keys);
    }

    public void clear() {
        cache.clear(region());
    }
}
