package ae.gov.jalbenex.molservices.Caches;

/**
 * An entry MemoryCacheV2 can hold: it keeps the time it was cached and how long it stays usable.
 */
public interface Cachable {

    long getMaxCacheTimePeriod();

    void setMaxCacheTimePeriod(long maxCacheTimeMils);

    void setCacheTime(long cacheTimeMils);

    long getCacheTime();

    boolean isValidToUse();
}
