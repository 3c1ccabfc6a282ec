/*
 * Parcel glue around DataEntity for the example call. The constructor reads only what DataEntity
 * wrote, and CREATOR returns Example instances and arrays so that lists of them can be parceled.
 */
package ae.gov.jalbenex.molservices.Entities.DataEntities.TestEntities;

import ae.gov.jalbenex.molservices.Entities.DataEntities.DataEntity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The item of the TEST_SERVICE_DEMO example call; it carries only what DataEntity holds.
 */
public class Example extends DataEntity implements Parcelable {

    protected Example(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Example> CREATOR = new Creator<Example>() {
        @Override
        public Example createFromParcel(Parcel in) {
            return new Example(in);
        }

        @Override
        public Example[] newArray(int size) {
            return new Example[size];
        }
    };
}
