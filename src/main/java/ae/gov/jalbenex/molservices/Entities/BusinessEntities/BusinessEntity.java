package ae.gov.jalbenex.molservices.Entities.BusinessEntities;

import ae.gov.jalbenex.molservices.Entities.Entity;

import android.os.Parcel;

/**
 * Base of what a BusinessProvider hands its client: one or more data entities shaped for a
 * screen, with the reply's entity errors.
 */
public abstract class BusinessEntity extends Entity {

    public BusinessEntity() {
        super();
    }

    protected BusinessEntity(Parcel in) {
        super(in);
    }
}
