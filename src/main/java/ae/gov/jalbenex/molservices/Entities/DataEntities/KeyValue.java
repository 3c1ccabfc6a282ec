/*
 * Holds a label's text and its hex colour, which Gson fills from JSON using the SerializedName
 * keys, and carries them across a Parcel on its own, with no base class fields.
 */
package ae.gov.jalbenex.molservices.Entities.DataEntities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A coded value shown as a label: Value is its text and Color its colour as hex without "#".
 */
public class KeyValue implements Parcelable {

    @SerializedName("Value")
    private String value;

    @SerializedName("Color")
    private String color;

    /**
     * Both fields are strings, so the value must be read first and the colour second, as
     * writeToParcel writes them; swapping these lines would swap the text and the colour without
     * any error.
     */
    protected KeyValue(Parcel in) {
        value = in.readString();
        color = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(color);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<KeyValue> CREATOR = new Creator<KeyValue>() {
        @Override
        public KeyValue createFromParcel(Parcel in) {
            return new KeyValue(in);
        }

        @Override
        public KeyValue[] newArray(int size) {
            return new KeyValue[size];
        }
    };

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
