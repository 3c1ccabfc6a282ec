package ae.gov.jalbenex.molservices.Entities.BusinessEntities;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of business entities handed over as one.
 */
public class BusinessEntityList<T extends BusinessEntity> extends BusinessEntity {

    private List<T> list = new ArrayList<>();

    public BusinessEntityList() {
        super();
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
