/*
 * Wraps a single Body parameterised by a DataEntity subtype; the getter and setter use the raw
 * Body type, so the type argument goes unchecked there.
 */
package ae.gov.jalbenex.molservices.Entities.WebServiceEntities;

import ae.gov.jalbenex.molservices.Entities.DataEntities.DataEntity;
import ae.gov.jalbenex.molservices.Entities.Entity;

/**
 * WebService Entity Base.
 */

public class WebServiceEntity<T extends DataEntity> extends Entity {

    public Body getBody() {
        return Body;
    }

    public void setBody(Body body) {
        Body = body;
    }

    private Body<T> Body;

}
