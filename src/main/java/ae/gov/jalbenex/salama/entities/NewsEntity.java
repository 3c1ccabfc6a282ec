/*
 * Holds one news row; each getter returns what its setter stored, and fields never set read as 0
 * or null.
 */
package ae.gov.jalbenex.salama.entities;

/**
 * A news row: its id, title and the date as shown.
 */
public class NewsEntity {

    private int newsId;
    private String title;
    /**
     * The date is kept as the text to show, so nothing here parses it.
     */
    private String newsDate;

    public int getNewsId() {
        return newsId;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNewsDate() {
        return newsDate;
    }

    public void setNewsDate(String newsDate) {
        this.newsDate = newsDate;
    }
}
