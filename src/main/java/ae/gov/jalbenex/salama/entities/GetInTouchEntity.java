package ae.gov.jalbenex.salama.entities;

/**
 * One way to reach the ministry in the get-in-touch list: a title, the number or address, its
 * contact type and the icon that goes with it.
 */
public class GetInTouchEntity {

    private int id;
    private String title;
    private String value;
    private int contactType;
    private int image;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
