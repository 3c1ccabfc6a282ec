package ae.gov.jalbenex.molservices.Entities.WebServiceEntities;

import com.google.gson.annotations.SerializedName;

/**
 * The "MetaData" of a reply body. For notifications TotalCount is the number of unread ones.
 */
public class MetaData {

    @SerializedName("TotalCount")
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
