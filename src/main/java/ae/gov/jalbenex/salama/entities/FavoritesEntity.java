/*
 * Mutable record that pairs an id and a title with a favourite flag. The flag starts false until
 * setIsFavorite is called.
 */
package ae.gov.jalbenex.salama.entities;

public class FavoritesEntity {
    private int favoritesId;
    private String title;
    private boolean isFavorite;


    public void setFavoritesId(int favoritesId) {
        this.favoritesId = favoritesId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public int getFavoritesId() {

        return favoritesId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Boolean getter named to match the setIsFavorite setter.
     */
    public boolean isFavorite() {
        return isFavorite;
    }

}
