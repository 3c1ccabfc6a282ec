/*
 * Holds the text and drawable resources of one location entry; each setter stores its argument
 * unchanged, with no checks on null or empty values.
 */
package ae.gov.jalbenex.salama.entities;

/**
 * A medical centre or office shown in a locations list and on the map.
 */
public class MOLLocation {

    private String title;
    private String address;
    private String phone;
    private String imageURL;
    /**
     * Kept as ready-made text, so nothing here computes or converts a distance.
     */
    private String distance;
    /**
     * Drawable resource id; it reads 0 until its setter runs, as an int field defaults to 0.
     */
    private int imageResource;
    private int locationPinResource;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public void setLocationPinResource(int locationPinResource) {
        this.locationPinResource = locationPinResource;
    }
}
