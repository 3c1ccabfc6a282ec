package ae.gov.jalbenex.molservices.Entities.WebServiceEntities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "Body" of a reply: its "Items" of type T and their "MetaData".
 */
public class Body<T> {

    @SerializedName("Items")
    private List<T> items;

    @SerializedName("MetaData")
    private MetaData metaData;

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public MetaData getMetaData() {
        return metaData;
    }

    public void setMetaData(MetaData metaData) {
        this.metaData = metaData;
    }
}
