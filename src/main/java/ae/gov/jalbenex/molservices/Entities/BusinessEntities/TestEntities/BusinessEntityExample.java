/*
 * Holds the Example result of a demo call as a business entity.
 */
package ae.gov.jalbenex.molservices.Entities.BusinessEntities.TestEntities;

import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Entities.DataEntities.TestEntities.Example;

/**
 * Business entity of the TEST_SERVICE_DEMO example call: wraps one Example.
 */
public class BusinessEntityExample extends BusinessEntity {

    /**
     * Stays null until setExample stores the reference it is given; no copy is made.
     */
    private Example example;

    public BusinessEntityExample() {
        super();
    }

    public void setExample(Example example) {
        this.example = example;
    }
}
