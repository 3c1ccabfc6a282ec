/*
 * Reuses Media's fields and parceling unchanged. Its own CREATOR makes a parcel read back as
 * Photo, while describeContents and writeToParcel come from Media.
 */
package ae.gov.jalbenex.molservices.Entities.DataEntities;

import ae.gov.jalbenex.molservices.Entities.Media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture; Content is its URL or base64 image.
 */
public class Photo extends Media implements Parcelable {

    protected Photo(Parcel in) {
        super(in);
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
