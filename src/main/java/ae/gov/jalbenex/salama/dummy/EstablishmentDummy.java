/*
 * Plain holder for one establishment: its name, emirate name, expiry date kept as text, and
 * employee count.
 */
package ae.gov.jalbenex.salama.dummy;

public class EstablishmentDummy {
    private String establishmentName;

    public int getEmployeeCount() {
        return employeeCount;
    }

    public void setEmployeeCount(int employeeCount) {
        this.employeeCount = employeeCount;
    }

    public String getEmirateName() {
        return emirateName;
    }

    public void setEmirateName(String emirateName) {
        this.emirateName = emirateName;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    /**
     * Stored as a plain int, so any value, including a negative one, is accepted as given.
     */
    private int employeeCount;


    public String getEstablishmentName() {
        return establishmentName;
    }

    public void setEstablishmentName(String establishmentName) {
        this.establishmentName = establishmentName;
    }


    /**
     * The count comes last in the argument list even though it is assigned second. expiryDate is
     * stored as given with no date parsing, so any string passes through.
     */
    public EstablishmentDummy(String establishmentName, String emirateName, String expiryDate, int employeeCount) {
        this.establishmentName = establishmentName;
        this.employeeCount = employeeCount;
        this.emirateName = emirateName;
        this.expiryDate = expiryDate;
    }

    private String emirateName;
    private String expiryDate;
}
