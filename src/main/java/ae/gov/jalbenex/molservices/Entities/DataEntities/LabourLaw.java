/*
 * Models a labour-law node that can hold a caption, a single nested title and a single nested
 * article of the same type, and lists of subtitles and articles, so instances form a tree. Gson
 * fills it from the @SerializedName keys. The Parcel constructor and writeToParcel carry the whole
 * tree, and each nested LabourLaw passes through this class's own CREATOR again.
 */
package ae.gov.jalbenex.molservices.Entities.DataEntities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LabourLaw extends DataEntity implements Parcelable {

    @SerializedName("Caption")
    private String caption;

    @SerializedName("LawTitle")
    private LabourLaw lawTitle;

    @SerializedName("LawArticle")
    private LabourLaw lawArticle;

    @SerializedName("LawSubTitles")
    private List<LabourLaw> lawSubTitles;

    @SerializedName("LawArticles")
    private List<LabourLaw> lawArticles;

    @SerializedName("Id")
    private long id;



    /**
     * Reads in the same order writeToParcel writes. The nested title and article come back through
     * readParcelable, which returns null where null was written.
     */
    protected LabourLaw(Parcel in) {
        super(in);
        caption = in.readString();
        lawTitle = in.readParcelable(LabourLaw.class.getClassLoader());
        lawArticle = in.readParcelable(LabourLaw.class.getClassLoader());
        // createTypedArrayList returns null when writeTypedList was given a null list, so a
        // missing list stays null instead of becoming empty. The same holds for lawArticles on the
        // next line.
        lawSubTitles = in.createTypedArrayList(CREATOR);
        lawArticles = in.createTypedArrayList(CREATOR);
        id = in.readLong();
    }

    /**
     * Nested nodes are written with the same flags, so the whole subtree below this node is
     * flattened into one Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(caption);
        dest.writeParcelable(lawTitle, flags);
        dest.writeParcelable(lawArticle, flags);
        dest.writeTypedList(lawSubTitles);
        dest.writeTypedList(lawArticles);
        dest.writeLong(id);
    }

    /**
     * Used by Android and also by this class's constructor to rebuild both nested lists, so the
     * recursion depends on this field.
     */
    public static final Creator<LabourLaw> CREATOR = new Creator<LabourLaw>() {
        @Override
        public LabourLaw createFromParcel(Parcel in) {
            return new LabourLaw(in);
        }

        @Override
        public LabourLaw[] newArray(int size) {
            return new LabourLaw[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public LabourLaw getLawTitle() {
        return lawTitle;
    }

    public void setLawTitle(LabourLaw lawTitle) {
        this.lawTitle = lawTitle;
    }

    public LabourLaw getLawArticle() {
        return lawArticle;
    }

    public void setLawArticle(LabourLaw lawArticle) {
        this.lawArticle = lawArticle;
    }

    public List<LabourLaw> getLawSubTitles() {
        return lawSubTitles;
    }

    public void setLawSubTitles(List<LabourLaw> lawSubTitles) {
        this.lawSubTitles = lawSubTitles;
    }

    public List<LabourLaw> getLawArticles() {
        return lawArticles;
    }

    public void setLawArticles(List<LabourLaw> lawArticles) {
        this.lawArticles = lawArticles;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
