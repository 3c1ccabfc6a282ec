/*
 * Holds a document's type and its list of pages, which Gson fills from JSON using the
 * SerializedName keys, and carries both across a Parcel after the DataEntity fields.
 */
package ae.gov.jalbenex.molservices.Entities.DataEntities;

import ae.gov.jalbenex.molservices.Entities.DocumentType;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A document of an employee or establishment: its type and its pages.
 */
public class Document extends DataEntity implements Parcelable {

    @SerializedName("Code")
    private DocumentType code;

    @SerializedName("Pages")
    private List<DocumentPage> pages;

    protected Document(Parcel in) {
        super(in);
        // ParcelEnums.read must stay at the same position as ParcelEnums.write: just after the
        // base fields and before the pages.
        code = ParcelEnums.read(in, DocumentType.class);
        // writeTypedList stores no class names, so the list is rebuilt with DocumentPage.CREATOR
        // and every page is read as a DocumentPage; a null list reads back as null.
        pages = in.createTypedArrayList(DocumentPage.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelEnums.write(dest, code);
        dest.writeTypedList(pages);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Document> CREATOR = new Creator<Document>() {
        @Override
        public Document createFromParcel(Parcel in) {
            return new Document(in);
        }

        @Override
        public Document[] newArray(int size) {
            return new Document[size];
        }
    };

    public DocumentType getCode() {
        return code;
    }

    public void setCode(DocumentType code) {
        this.code = code;
    }

    public List<DocumentPage> getPages() {
        return pages;
    }

    public void setPages(List<DocumentPage> pages) {
        this.pages = pages;
    }
}
