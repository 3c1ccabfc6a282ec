/*
 * Holds an article's heading, text, date, media list and thumbnail as Gson reads them. It writes
 * them to a Parcel after DataEntity's fields so that the article can be handed to another screen.
 * The media list goes through Media.CREATOR as a typed list, and the thumbnail goes as a nested
 * Parcelable read with Photo's class loader.
 */
package ae.gov.jalbenex.molservices.Entities.DataEntities;

import ae.gov.jalbenex.molservices.Entities.Media;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A news article. Date is in epoch seconds; MediaList holds its pictures.
 */
public class News extends DataEntity implements Parcelable {

    @SerializedName("Heading")
    private String heading;

    @SerializedName("Article")
    private String article;

    /**
     * To build a java.util.Date, multiply by 1000L to get milliseconds, as
     * NotificationDetailActivity does; 1500000000 becomes 1500000000000.
     */
    @SerializedName("Date")
    private long date;

    @SerializedName("MediaList")
    private List<Media> mediaList;

    @SerializedName("Thumbnail")
    private Photo thumbnail;

    protected News(Parcel in) {
        super(in);
        heading = in.readString();
        article = in.readString();
        date = in.readLong();
        // createTypedArrayList builds every element with Media.CREATOR, so items that were Photo
        // objects come back as plain Media. A list written as null reads back as null.
        mediaList = in.createTypedArrayList(Media.CREATOR);
        thumbnail = in.readParcelable(Photo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(heading);
        dest.writeString(article);
        dest.writeLong(date);
        dest.writeTypedList(mediaList);
        dest.writeParcelable(thumbnail, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override
        public News createFromParcel(Parcel in) {
            return new News(in);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getArticle() {
        return article;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public List<Media> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<Media> mediaList) {
        this.mediaList = mediaList;
    }

    public Photo getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Photo thumbnail) {
        this.thumbnail = thumbnail;
    }
}
