/*
 * Stand-in for the Puff framework's CacheClient, which no registry serves: one shared client,
 * a region is an Ehcache cache in memory, and the work is handed on to Ehcache.
 */
package com.puff.plugin.cache;

import java.util.List;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.config.Configuration;

public class CacheClient {

	private static final CacheClient client = new CacheClient();

	// No limit and no expiry by default (the built-in default expires an entry after 120 s)
	private final CacheManager manager = new CacheManager(new Configuration().defaultCache(new CacheConfiguration("default", 0)));

	public static CacheClient getCacheClient() {
		return client;
	}

	private Cache region(String region) {
		manager.addCacheIfAbsent(region);
		return manager.getCache(region);
	}

	public Object get(String region, String key) {
		Element element = region(region).get(key);
		return element == null ? null : element.getObjectValue();
	}

	public void put(String region, String key, Object value) {
		region(region).put(new Element(key, value));
	}

	/** expireTime: seconds to live */
	public void put(String region, String key, Object value, int expireTime) {
		Element element = new Element(key, value);
		element.setTimeToLive(expireTime);
		region(region).put(element);
	}

	public void update(String region, String key, Object value) {
		put(region, key, value);
	}

	public void remove(String region, String key) {
		region(region).remove(key);
	}

	public void remove(String region, List<String> keys) {
		region(region).removeAll(keys);
	}

	public void clear(String region) {
		region(region).removeAll();
	}
}
