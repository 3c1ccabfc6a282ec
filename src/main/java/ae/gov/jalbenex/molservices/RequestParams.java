/*
 * Keeps an ordered list of name/value pairs for a request, named by the string form of
 * Values.ParametersKeys. add appends without checking for duplicates. get returns the value of the
 * first pair whose name matches, or null if none does.
 */
package ae.gov.jalbenex.molservices;

import ae.gov.jalbenex.molservices.Globals.Values;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class RequestParams implements Parcelable {
    List<NameValuePair> pairList = new ArrayList<NameValuePair>();

    public RequestParams() {
    }

    public void add(Values.ParametersKeys key, String value) {
        // Names are stored as key.toString(), so get must be given that same string to find the
        // pair.
        pairList.add(new NameValuePairImpl(key.toString(), value));
    }

    public String get(String key) {
        String value = null;
        for (int i = 0; i < pairList.size(); i++) {
            if (pairList.get(i).getName().equals(key)) {
                value = pairList.get(i).getValue();
                break;
            }
        }
        return value;
    }

    public List<NameValuePair> getParams() {
        return pairList;
    }

    /**
     * Replaces the held list with the given one; later add calls append to the list that was
     * passed in.
     */
    public void setParams(List<NameValuePair> pairs) {
        this.pairList = pairs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected RequestParams(Parcel in) {
    }

    /**
     * Parcelable requires this to rebuild instances; createFromParcel goes through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<RequestParams> CREATOR = new Parcelable.Creator<RequestParams>() {
        @Override
        public RequestParams createFromParcel(Parcel in) {
            return new RequestParams(in);
        }

        @Override
        public RequestParams[] newArray(int size) {
            return new RequestParams[size];
        }
    };

    /**
     * Non-static inner class, so each pair holds a reference to its enclosing RequestParams.
     */
    class NameValuePairImpl implements NameValuePair {

        String name;
        String value;

        public NameValuePairImpl(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getValue() {
            return value;
        }
    }

}
