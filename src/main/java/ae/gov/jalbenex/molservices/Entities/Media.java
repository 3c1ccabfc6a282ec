package ae.gov.jalbenex.molservices.Entities;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.nio.charset.Charset;

/**
 * An image or file of a reply: "Content" is a URL or a base64 image, "Bytes" the base64 text of a
 * document page. contentUri is where the app saved a copy; it is local, so Gson skips it.
 */
public class Media implements Parcelable {

    @SerializedName("Content")
    private String content;

    @SerializedName("Bytes")
    private String bytes;

    private transient Uri contentUri;

    /** getBytes()' result, made once; Gson and the parcel skip it. */
    private transient byte[] bytesAsRead;

    protected Media(Parcel in) {
        content = in.readString();
        bytes = in.readString();
        contentUri = in.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(bytes);
        dest.writeParcelable(contentUri, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The characters of the base64 text as bytes (decoding is left to the caller), or null.
     */
    public byte[] getBytes() {
        if (bytesAsRead == null && bytes != null)
            bytesAsRead = bytes.getBytes(Charset.forName("UTF-8"));
        return bytesAsRead;
    }

    public void setContentUri(Uri contentUri) {
        this.contentUri = contentUri;
    }
}
