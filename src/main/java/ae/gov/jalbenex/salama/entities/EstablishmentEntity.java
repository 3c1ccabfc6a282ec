/*
 * Mutable record for one establishment: a numeric id, title, emirate, expiry date as text and
 * employee count. Only the default constructor exists, so unset ints read 0 and unset strings read
 * null. Callers that need a real id must set it before use.
 */
package ae.gov.jalbenex.salama.entities;

public class EstablishmentEntity {


    private int establishmentId;
    private String establishmentTitle;
    private String emirate;
    /**
     * Kept as text with no parsing or format check.
     */
    private String expiryDate;
    private int employeeCount;


    public void setEstablishmentId(int establishmentId) {
        this.establishmentId = establishmentId;
    }

    public void setEstablishmentTitle(String establishmentTitle) {
        this.establishmentTitle = establishmentTitle;
    }

    public void setEmirate(String emirate) {
        this.emirate = emirate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setEmployeeCount(int employeeCount) {
        this.employeeCount = employeeCount;
    }

    public int getEstablishmentId() {

        return establishmentId;
    }

    public String getEstablishmentTitle() {
        return establishmentTitle;
    }

    public String getEmirate() {
        return emirate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public int getEmployeeCount() {
        return employeeCount;
    }

}
