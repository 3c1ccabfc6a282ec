/*
 * Shows a news list built from five hard-coded items. initializeControls fills NewsEntity objects
 * from three parallel arrays and hands them to NewsListAdapter for the list view. No pager is
 * used, and the data-loading hooks do nothing.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.salama.adapters.NewsListAdapter;
import ae.gov.jalbenex.salama.base.ToolbarActivity;
import ae.gov.jalbenex.salama.entities.NewsEntity;

import android.app.Fragment;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsActivity extends ToolbarActivity {

    ListView newsListView;
    NewsListAdapter adapter;

    /**
     * newsIds, title and date are read at the same index, so entry i in each belongs to the same
     * item.
     */
    int newsIds[] = {1,2,3,4,5};
    String title[] ={"The 2nd day of December, A National Day vacation for all Private " +
            "Sectors in UAE",
    "Shaikh Mohammed: Our planes carry message of love", "Sharjah King Faisal " +
            "Street repairs leave motorists fuming", "Fuel price hike can make roads safer",
    "Eight back-to-school tips for parents"};
    String date[] = {"01/08/2015", "01/08/2015", "01/08/2015", "01/08/2015", "01/08/2015"};

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_news;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.news_activty_title;
    }

    @Override
    protected void initializeControls() {

        // Cleared before the inherited initializeControls runs, since getFragmentBundle here
        // supplies no fragments.
        drawPager = false;
        super.initializeControls();

        newsListView = (ListView)findViewById(R.id.news_list);

        ArrayList<NewsEntity> newsList = new ArrayList<>();

        // The bound of 5 must not exceed the length of any of the three arrays, or the loop throws
        // ArrayIndexOutOfBoundsException.
        for(int i=0;i<5;i++) {
            NewsEntity newsEntity = new NewsEntity();
            newsEntity.setNewsDate(date[i]);
            newsEntity.setNewsId(newsIds[i]);
            newsEntity.setTitle(title[i]);
            newsList.add(newsEntity);
        }
        adapter = new NewsListAdapter(this, newsList);
        newsListView.setAdapter(adapter);
    }

    @Override
    protected void attachListeners() {

    }

    @Override
    protected void populateScreen(BusinessEntity businessEntity) {

    }

    @Override
    protected void loadData(BusinessRequestParams params) {

    }

    @Override
    protected void populateObject() {

    }

    @Override
    protected HashMap<Integer, Fragment> getFragmentBundle() {
        // Returns null rather than a map, which matches drawPager being turned off.
        return null;
    }
}
