/*
 * Carries a list of News items to a screen and across a Parcel, with the base entity fields first
 * and then the list.
 */
package ae.gov.jalbenex.molservices.Entities.BusinessEntities;

import ae.gov.jalbenex.molservices.Entities.DataEntities.News;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Business Entity for News Module.
 */
public class NewsBE extends BusinessEntity implements Parcelable {

    /**
     * Null until set; a null list round-trips through the Parcel as null.
     */
    private List<News> newsList;

    public NewsBE() {
    }

    public List<News> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<News> newsList) {
        this.newsList = newsList;
    }

    /**
     * Reads the same fields, in the same order, that writeToParcel writes.
     */
    @SuppressWarnings("unchecked")
    protected NewsBE(Parcel in) {
        // Must stay first, because writeToParcel writes the base fields before the list; reading
        // the list first would misread the stream.
        super(in);
        newsList = in.readArrayList(News.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(newsList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NewsBE> CREATOR = new Creator<NewsBE>() {
        @Override
        public NewsBE createFromParcel(Parcel in) {
            return new NewsBE(in);
        }

        @Override
        public NewsBE[] newArray(int size) {
            return new NewsBE[size];
        }
    };
}
