/*
 * Holds one service card; each getter returns what its setter stored, with no checks on null or
 * empty text.
 */
package ae.gov.jalbenex.salama.entities;

/**
 * A service card in the employer's services list: icon, title and description.
 */
public class ServicesEntity {

    /**
     * Drawable resource id; 0 until setImageResource is called, as an int field defaults to 0.
     */
    private int imageResource;
    private String title;
    private String description;

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
