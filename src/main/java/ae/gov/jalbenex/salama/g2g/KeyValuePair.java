/*
 * Pairs a key with its display value and makes the pair Parcelable so it can travel in a Bundle or
 * Intent. writeToParcel writes the key and then the value, and the Parcel constructor reads them
 * back in that same order.
 */
package ae.gov.jalbenex.salama.g2g;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A choice of a G2G form: the key that is sent and the value that is shown.
 */
public class KeyValuePair implements Parcelable {

    public static final Creator<KeyValuePair> CREATOR = new Creator<KeyValuePair>() {
        @Override
        public KeyValuePair createFromParcel(Parcel in) {
            return new KeyValuePair(in);
        }

        @Override
        public KeyValuePair[] newArray(int size) {
            return new KeyValuePair[size];
        }
    };

    private String key;
    private String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Must read in the order writeToParcel writes; swapping either side would swap key and value
     * on restore.
     */
    protected KeyValuePair(Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    public String getKey() {
        return key;
    }

    /**
     * Helper.fillSpinner shows this value in the spinner rows, while the pair itself stays the
     * selected item.
     */
    public String getValue() {
        return value;
    }
}
