/*
 * Holds a first-aid video's title, description, thumbnail link and video link, which Gson fills
 * from JSON using the SerializedName keys. It is carried across a Parcel after the DataEntity
 * fields, with the four strings in one fixed order.
 */
package ae.gov.jalbenex.molservices.Entities.DataEntities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A first-aid video: VideoUrl is a watch link that ends in "?v=<id>".
 */
public class AidMe extends DataEntity implements Parcelable {

    @SerializedName("Title")
    private String title;

    @SerializedName("Description")
    private String description;

    @SerializedName("ThumbnailUrl")
    private String thumbnailUrl;

    @SerializedName("VideoUrl")
    private String videoUrl;

    /**
     * Reads the base fields, then title, description, thumbnail and video link, the order in which
     * writeToParcel writes them; since all four are strings, swapping two lines here would
     * silently swap those values instead of failing.
     */
    protected AidMe(Parcel in) {
        super(in);
        title = in.readString();
        description = in.readString();
        thumbnailUrl = in.readString();
        videoUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(thumbnailUrl);
        dest.writeString(videoUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds an AidMe from a Parcel through this public static field, so its name and
     * form must stay as they are.
     */
    public static final Creator<AidMe> CREATOR = new Creator<AidMe>() {
        @Override
        public AidMe createFromParcel(Parcel in) {
            return new AidMe(in);
        }

        @Override
        public AidMe[] newArray(int size) {
            return new AidMe[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
