/*
 * Plain holder for one employee: a photo Bitmap plus name, nationality and profession strings, all
 * set by the constructor and replaceable through setters.
 */
package ae.gov.jalbenex.salama.dummy;

import android.graphics.Bitmap;

public class EmployeeDummy {
    public Bitmap getEmployeeImage() {
        return employeeImage;
    }

    public void setEmployeeImage(Bitmap employeeImage) {
        this.employeeImage = employeeImage;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getEmployeeNationality() {
        return employeeNationality;
    }

    public void setEmployeeNationality(String employeeNationality) {
        this.employeeNationality = employeeNationality;
    }

    public String getEmployeeProfession() {
        return employeeProfession;
    }

    public void setEmployeeProfession(String employeeProfession) {
        this.employeeProfession = employeeProfession;
    }

    /**
     * Fields are declared between the methods. The constructor assigns all four, and none of them
     * is checked for null.
     */
    private Bitmap employeeImage;
    private String employeeName;

    /**
     * Argument order is image, name, nationality, profession. The three strings share a type, so
     * swapped arguments still compile.
     */
    public EmployeeDummy(Bitmap employeeImage,
                         String employeeName,
                         String employeeNationality,
                         String employeeProfession) {
        this.employeeImage = employeeImage;
        this.employeeName = employeeName;
        this.employeeNationality = employeeNationality;
        this.employeeProfession = employeeProfession;
    }

    private String employeeNationality;
    private String employeeProfession;
}
