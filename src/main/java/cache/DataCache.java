package cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Text cache of the process (e.g. responses by URL, read when there is no network).
 */
public class DataCache {

	private static final DataCache dataCache = new DataCache();

	private final Map<String, String> map = new ConcurrentHashMap<String, String>();

	public static DataCache getDataCache() {
		return dataCache;
	}

	public void saveToCache(String key, String value) {
		if (key == null) {
			return;
		}
		if (value == null) {
			map.remove(key);
		} else {
			map.put(key, value);
		}
	}

	/** null when nothing is stored under key. */
	public String queryCache(String key) {
		return key == null ? null : map.get(key);
	}
}
