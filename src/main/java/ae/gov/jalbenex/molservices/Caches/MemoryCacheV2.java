/*
 * Keeps a process-wide in-memory cache as a lazily created singleton around an Android LruCache,
 * plus a side list of keys. put adds to that list and remove and clear take from it. put stamps
 * each Cachable with its allowed lifetime and the time it was stored; get returns whatever entry
 * is present without checking those stamps.
 */
package ae.gov.jalbenex.molservices.Caches;

import ae.gov.jalbenex.molservices.Globals.Values;

import android.util.LruCache;

import java.util.ArrayList;
import java.util.List;

public class MemoryCacheV2
{
    public static MemoryCacheV2 mReference = null;
    private LruCache<String, Cachable> mCache;
    private int mCacheSize = Values.CacheSettings.CACHE_SIZE;
    /**
     * Not updated when LruCache evicts an entry on its own, so it can still list keys whose
     * entries are gone.
     */
    private List<String> cachedKeys;

    private MemoryCacheV2() {
        initCache();
    }

    private void initCache() {
        cachedKeys = new ArrayList<>();
        // The anonymous subclass overrides nothing, so the default sizeOf of 1 applies and
        // mCacheSize caps the entry count.
        mCache = new LruCache<String, Cachable>(mCacheSize) {
        };
    }

    public static MemoryCacheV2 getInstance() {
        if (mReference == null)
            mReference = new MemoryCacheV2();
        return mReference;
    }

    public void put(String key, Cachable value, long maxCacheTime) {
        if (mCache.get(key) == null)
            mCache.remove(key);
        value.setMaxCacheTimePeriod(maxCacheTime);
        value.setCacheTime(System.currentTimeMillis());

        if (!cachedKeys.contains(key))
            cachedKeys.add(key);

        mCache.put(key, value);
    }

    public void clear() {

        // remove() deletes from cachedKeys, so the loop runs over a copy; removing while iterating
        // cachedKeys itself would throw ConcurrentModificationException.
        List<String> tempKeys = new ArrayList<>();
        tempKeys.addAll(cachedKeys);
        for (String tempkey : tempKeys)
            remove(tempkey);

        cachedKeys.clear();
        mCache.evictAll();
    }

    public Cachable get(String key) {
        return mCache.get(key);
    }

    public Cachable remove(String key) {
        if (cachedKeys.contains(key)) cachedKeys.remove(key);
        return mCache.remove(key);
    }

}
