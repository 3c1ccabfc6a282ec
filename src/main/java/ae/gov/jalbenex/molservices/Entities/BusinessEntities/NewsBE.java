package ae.gov.jalbenex.molservices.Entities.BusinessEntities;

import ae.gov.jalbenex.molservices.Entities.DataEntities.News;

import android.os.Parcelable;

import java.util.List;

/**
 * Business Entity for News Module.
 */
public class NewsBE extends BusinessEntity implements Parcelable {

    private List<News> newsList;

    public NewsBE() {
    }

    public List<News> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<News> newsList) {
        this.newsList = newsList;
    }
}
