package ae.gov.jalbenex.molservices.Entities.DataEntities;

import ae.gov.jalbenex.molservices.Entities.WebServiceEntities.MetaData;

import java.util.List;

/**
 * What one data call yields: the reply's items and metadata, with its entity errors.
 */
public class DataEntityList<T extends DataEntity> extends DataEntity {

    private List<T> items;

    private MetaData metaData;

    public DataEntityList() {
        super();
    }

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
