package ae.gov.jalbenex.molservices.Entities.DataEntities;

import ae.gov.jalbenex.molservices.Entities.Media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file attached to an establishment; Content is its URL or base64 image.
 */
public class Attachment extends Media implements Parcelable {

    protected Attachment(Parcel in) {
        super(in);
    }

    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };
}
