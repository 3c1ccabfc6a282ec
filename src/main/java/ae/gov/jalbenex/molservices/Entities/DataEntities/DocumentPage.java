/*
 * Holds one page's Media content and carries it across a Parcel with nothing else.
 */
package ae.gov.jalbenex.molservices.Entities.DataEntities;

import ae.gov.jalbenex.molservices.Entities.Media;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One page of a Document.
 */
public class DocumentPage implements Parcelable {

    @SerializedName("Content")
    private Media content;

    protected DocumentPage(Parcel in) {
        // writeParcelable records the content's runtime class, so a Media subclass such as
        // Attachment comes back as that same subclass. Media's class loader is used to find that
        // class, and null content comes back null.
        content = in.readParcelable(Media.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(content, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DocumentPage> CREATOR = new Creator<DocumentPage>() {
        @Override
        public DocumentPage createFromParcel(Parcel in) {
            return new DocumentPage(in);
        }

        @Override
        public DocumentPage[] newArray(int size) {
            return new DocumentPage[size];
        }
    };

    public Media getContent() {
        return content;
    }

    public void setContent(Media content) {
        this.content = content;
    }
}
