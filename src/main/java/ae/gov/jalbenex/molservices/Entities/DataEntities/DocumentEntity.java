/*
 * Describes one document record as received in JSON: file name, inline data, extension, type and
 * status identifiers, a news document id, and full and thumbnail URLs, all kept as strings. It is
 * parceled field by field after the DataEntity state. The Parcel constructor reads the eight
 * strings back in the order writeToParcel writes them, and CREATOR rebuilds instances from a
 * Parcel. The only constructor takes a Parcel, and the getters and setters hold no logic.
 */
package ae.gov.jalbenex.molservices.Entities.DataEntities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DocumentEntity extends DataEntity implements Parcelable {

    @SerializedName("FileName")
    private String fileName;
    /**
     * The content is held as one string and written into the Parcel in full, so its length adds
     * directly to the parcel size.
     */
    @SerializedName("Data")
    private String data;
    /**
     * The JSON key is spelled Extention, and SerializedName must keep that spelling for Gson to
     * match it.
     */
    @SerializedName("Extention")
    private String extention;
    @SerializedName("FileTypeId")
    private String fileTypeId;
    @SerializedName("RowStatusId")
    private String rowStatusId;
    @SerializedName("NewsDocumentId")
    private String newsDocumentId;
    @SerializedName("DocumentUrl")
    private String documentUrl;

    @SerializedName("ThumbnailDocumentUrl")
    private String thumbnailDocumentUrl;

    /**
     * The order here must match writeToParcel: fileName, data, extention, fileTypeId, rowStatusId,
     * newsDocumentId, documentUrl, thumbnailDocumentUrl. readString returns null for any field
     * that was written as null.
     */
    protected DocumentEntity(Parcel in) {
        super(in);
        fileName = in.readString();
        data = in.readString();
        extention = in.readString();
        fileTypeId = in.readString();
        rowStatusId = in.readString();
        newsDocumentId = in.readString();
        documentUrl = in.readString();
        thumbnailDocumentUrl = in.readString();

    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getExtention() {
        return extention;
    }

    public void setExtention(String extention) {
        this.extention = extention;
    }

    public String getFileTypeId() {
        return fileTypeId;
    }

    public void setFileTypeId(String fileTypeId) {
        this.fileTypeId = fileTypeId;
    }

    public String getRowStatusId() {
        return rowStatusId;
    }

    public void setRowStatusId(String rowStatusId) {
        this.rowStatusId = rowStatusId;
    }

    public String getNewsDocumentId() {
        return newsDocumentId;
    }

    public void setNewsDocumentId(String newsDocumentId) {
        this.newsDocumentId = newsDocumentId;
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    public void setDocumentUrl(String documentUrl) {
        this.documentUrl = documentUrl;
    }

    public String getThumbnailDocumentUrl() {
        return thumbnailDocumentUrl;
    }

    public void setThumbnailDocumentUrl(String thumbnailDocumentUrl) {
        this.thumbnailDocumentUrl = thumbnailDocumentUrl;
    }

    /**
     * Static CREATOR that Android uses to rebuild a DocumentEntity, or an array of them, from a
     * Parcel.
     */
    public static final Creator<DocumentEntity> CREATOR = new Creator<DocumentEntity>() {
        @Override
        public DocumentEntity createFromParcel(Parcel in) {
            return new DocumentEntity(in);
        }

        @Override
        public DocumentEntity[] newArray(int size) {
            return new DocumentEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass state goes first, so that super(in) in the constructor consumes it before
        // the strings are read.
        super.writeToParcel(dest, flags);
        dest.writeString(fileName);
        dest.writeString(data);
        dest.writeString(extention);
        dest.writeString(fileTypeId);
        dest.writeString(rowStatusId);
        dest.writeString(newsDocumentId);
        dest.writeString(documentUrl);
        dest.writeString(thumbnailDocumentUrl);
    }

    /**
     * Zero marks that no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
