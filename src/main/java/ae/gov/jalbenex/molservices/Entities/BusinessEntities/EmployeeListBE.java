/*
 * Holds a list of Employee data entities on a BusinessEntity base. The field name starts with a
 * capital letter, and the setter assigns the given reference without copying it.
 */
package ae.gov.jalbenex.molservices.Entities.BusinessEntities;

import ae.gov.jalbenex.molservices.Entities.DataEntities.Employee;

import java.util.List;

/**
 * Business Entity for Employee Module.
 */
public class EmployeeListBE extends BusinessEntity {


    List<Employee> EmployeesList;

    public EmployeeListBE() {
        super();
    }

    public List<Employee> getEmployeesList() {
        return EmployeesList;
    }

    public void setEmployeesList(List<Employee> employeesList) {
        EmployeesList = employeesList;
    }
}
