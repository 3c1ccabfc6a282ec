/*
 * Mutable record for one employee: id, user name, nationality, profession, an image held as a
 * String, injury count and level, and gender. With no constructor declared, the strings stay null
 * and id and injuryCount stay 0 until their setters run.
 */
package ae.gov.jalbenex.salama.entities;

public class EmployeeEntity {

    private String username;
    private String nationality;
    private String profession;
    /**
     * Holds a String, not a Bitmap as in EmployeeDummy. setUserImage and getUserImage read and
     * write this field.
     */
    private String UserImage;
    private int id;

    private int injuryCount;
    /**
     * Stored as free text, separate from injuryCount. No check ties the two values together.
     */
    private String injuryLevel;
    private String gender;


    public void setInjuryCount(int injuryCount) {
        this.injuryCount = injuryCount;
    }

    public int getInjuryCount() {
        return injuryCount;
    }

    public void setInjuryLevel(String injuryLevel) {
        this.injuryLevel = injuryLevel;
    }

    public String getInjuryLevel() {
        return injuryLevel;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return gender;
    }


    public void setUsername(String username) {

        this.username = username;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setUserImage(String userImage) {
        this.UserImage = userImage;
    }

    public String getUsername() {
        return username;
    }

    public String getNationality() {
        return nationality;
    }

    public String getProfession() {
        return profession;
    }

    public String getUserImage() {
        return UserImage;
    }

    public int getId() {
        return id;
    }


    public void setId(int id) {
        this.id = id;
    }


}
