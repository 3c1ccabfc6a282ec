package ae.gov.jalbenex.salama.entities;

/**
 * One article of a labour law chapter as the details list shows it.
 */
public class LabourLawDetailsEntity {

    private long detailId;
    private String title;
    private String description;

    public void setDetailId(long detailId) {
        this.detailId = detailId;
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
