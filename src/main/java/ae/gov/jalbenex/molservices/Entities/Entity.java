package ae.gov.jalbenex.molservices.Entities;

import ae.gov.jalbenex.molservices.Caches.Cachable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class that defines the methods needed for cache support.
 */
public class Entity implements Cachable, Parcelable {

    /**
     * Starts as an empty list, so callers can add errors without a null check unless a setter
     * passes null.
     */
    private List<EntityError> EntityErrors = new ArrayList<>();

    public List<EntityError> getEntityErrors() {
        return EntityErrors;
    }

    public void setEntityErrors(List<EntityError> entityErrors) {
        EntityErrors = entityErrors;
    }

    /**
     * initialize() runs before a subclass's own field initializers, so an override must not rely
     * on subclass fields being set.
     */
    public Entity() {
        initialize();
    }

    protected Entity(Parcel in) {
        // The reads must follow writeToParcel's order: maximum period first, then cache time.
        initialize();
        maxCacheTimeMils = in.readLong();
        cacheTimeMils = in.readLong();
    }

    public static final Creator<Entity> CREATOR = new Creator<Entity>() {
        @Override
        public Entity createFromParcel(Parcel in) {
            return new Entity(in);
        }

        @Override
        public Entity[] newArray(int size) {
            return new Entity[size];
        }
    };

    protected void initialize() {

    }

    private long maxCacheTimeMils;
    /**
     * The time in milliseconds at which the instance was cached.
     */
    private long cacheTimeMils;

    @Override
    public long getMaxCacheTimePeriod() {
        return maxCacheTimeMils;
    }

    @Override
    public void setMaxCacheTimePeriod(long maxCacheTimeMils) {
        this.maxCacheTimeMils = maxCacheTimeMils;
    }

    @Override
    public void setCacheTime(long cacheTimeMils) {
        this.cacheTimeMils = cacheTimeMils;
    }

    @Override
    public long getCacheTime() {
        return cacheTimeMils;
    }

    @Override
    public boolean isValidToUse() {
        // Valid while the age is under the maximum. For example, an entity cached at 1000 ms with
        // a maximum of 5000 is valid at 4000 (age 3000) but not at 7000. With the default maximum
        // of 0 it is never valid.
        return (System.currentTimeMillis() - this.getCacheTime()) < getMaxCacheTimePeriod();
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable instance's marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshaled by this Parcelable object instance.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link Parcelable#PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(maxCacheTimeMils);
        dest.writeLong(cacheTimeMils);
    }
}
