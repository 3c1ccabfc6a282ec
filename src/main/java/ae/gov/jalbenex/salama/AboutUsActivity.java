/*
 * Loads the About Us content from the business layer and shows a logo, a heading and a detail
 * text, with pull-to-refresh and a progress spinner. initializeControls binds the views, sets up
 * the swipe colours and the image loader, shows the spinner and starts the first load. Later loads
 * come from refreshLayout. LoadAboutUsData sends a GET_ABOUT_US request through a BusinessProvider
 * with this activity as the client. The answer returns through onDataReceived or onErrorOccurred,
 * and both stop the spinner and the refresh indicator before acting. The inherited isGrayscale
 * flag decides whether the swipe colours and the logo are turned grey.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Business.BusinessClient;
import ae.gov.jalbenex.molservices.Business.BusinessProvider;
import ae.gov.jalbenex.molservices.Business.BusinessRequest;
import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Business.BusinessServices;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.AboutUsBE;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values;
import ae.gov.jalbenex.salama.base.ToolbarActivity;
import ae.gov.jalbenex.salama.helpers.Helper;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;

/**
 * The activity is its own BusinessClient, so every provider it creates reports back through the
 * onStart, onProgressUpdate, onDataReceived and onErrorOccurred methods below.
 */
public class AboutUsActivity extends ToolbarActivity implements BusinessClient{

    ImageView backBtn;
    ImageView appLogo;
    TextView title;
    TextView detailText;
    /**
     * Holds the last result cast in onDataReceived, and each successful load replaces it.
     */
    AboutUsBE aboutUsBE;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    RelativeLayout rootLayout;
    CircularProgressView mProgressView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    ScrollView mScrollView;
    /**
     * LoadAboutUsData replaces this with a new provider on each load, because a request and its
     * language are fixed when the provider is built.
     */
    private BusinessProvider dataManager;

    @Override
    protected int getToolbarTitle() {
        return R.string.empty;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place when the base setup runs.
        drawPager = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void attachListeners() {

    }

    @Override
    protected void populateScreen(BusinessEntity result) {

    }

    @Override
    protected void initializeControls() {

        super.initializeControls();

        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);

        mScrollView = (ScrollView) findViewById(R.id.my_scroll_view);

         backBtn = (ImageView) findViewById(R.id.back_btn);
        appLogo = (ImageView) findViewById(R.id.app_logo);

        title  = (TextView) findViewById(R.id.about_us_title);

        detailText = (TextView) findViewById(R.id.about_us_detail);

        mProgressView = (CircularProgressView) findViewById(R.id.progress_view);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        // In grayscale mode both indicator colours go through Helper.getGreyVersionForColor as
        // resolved colour ints. Otherwise the colour resources are passed directly.
        if(isGrayscale){

            mSwipeRefreshLayout.setColorSchemeColors(Helper.getGreyVersionForColor(getResources().getColor(R.color.color_primary)), Helper.getGreyVersionForColor(getResources().getColor(R.color.orange)));


        } else {

            mSwipeRefreshLayout.setColorSchemeResources(R.color.color_primary, R.color.orange);

        }

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                refreshLayout();

            }
        });


        // The singleton loader is initialised with the default configuration every time the
        // controls are built.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        // On a failed load the logo falls back to app_icon. Decoded bitmaps are not kept in the
        // memory cache.
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.app_icon)
                .cacheInMemory(false)
                .build();



        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Pull-to-refresh is only allowed while the content is scrolled to the top
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = mScrollView.getScrollY();

                if (scrollY == 0) mSwipeRefreshLayout.setEnabled(true);
                else
                    mSwipeRefreshLayout.setEnabled(false);
            }
        });

        // The spinner covers only the first load, while refreshes use the swipe indicator. Both
        // callbacks hide it.
        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.startAnimation();

        LoadAboutUsData();

    }

    /**
     * Takes any child with id error_layout out of the root before reloading, so an earlier error
     * view does not stay over the new content.
     */
    private void refreshLayout() {

        RelativeLayout errorLayout = (RelativeLayout) rootLayout.findViewById(R.id.error_layout);

        if (errorLayout != null) {

            rootLayout.removeView(errorLayout);

        }

        LoadAboutUsData();
    }

    /**
     * Builds the request with APPLICATION_ID and picks the provider language from the stored
     * CURRENT_LANGUAGE preference, comparing it with the enum names. execute only starts the work,
     * and the result arrives through the client callbacks.
     */
    private void LoadAboutUsData(){

        BusinessRequestParams pack = new BusinessRequestParams();

        pack.add(Values.ParametersKeys.APPLICATION_ID, "2", true);

        BusinessRequest request = new BusinessRequest(BusinessServices.GET_ABOUT_US, pack);

        if(Helper.getPreferenceByKey("CURRENT_LANGUAGE",this).equals(Languages.Arabic.name())){

            dataManager = new BusinessProvider(request, this, Languages.Arabic);

        } else if(Helper.getPreferenceByKey("CURRENT_LANGUAGE",this).equals(Languages.English.name())){

            dataManager = new BusinessProvider(request, this, Languages.English);

        }

        dataManager.execute();

    }

    @Override
    protected void loadData(BusinessRequestParams requestParams) {

    }

    @Override
    protected void populateObject() {

    }

    @Override
    protected View getLayoutContentView() {
        return rootLayout;
    }

    @Override
    protected HashMap<Integer, Fragment> getFragmentBundle() {
        return null;
    }

    @Override
    public void onStart(BusinessRequest request) {

    }

    /**
     * Stops both progress indicators, then passes the message key to the base error view.
     */
    @Override
    public void onErrorOccurred(BusinessRequest request, String messageKey) {

        mProgressView.setVisibility(View.GONE);

        mSwipeRefreshLayout.setRefreshing(false);

        super.showErrorView(messageKey);


    }

    @Override
    public void onProgressUpdate(BusinessRequest request, int percentage) {

    }

    /**
     * The indicators are stopped first so they end whatever the result is. The screen fills only
     * when the entity has no errors and carries AboutUs data. Logo, heading and detail are each
     * set only when present, and anything missing keeps its current content.
     */
    @Override
    public void onDataReceived(BusinessRequest request, BusinessEntity result) {

        mProgressView.setVisibility(View.GONE);

        mSwipeRefreshLayout.setRefreshing(false);

        if(result != null){


            aboutUsBE = (AboutUsBE) result;


            if(result.getEntityErrors().size()==0 && aboutUsBE!= null && aboutUsBE.getAboutUs()!=null){

                if(aboutUsBE.getAboutUs().getApplication()!=null && aboutUsBE.getAboutUs().getApplication().getPhoto()!=null && aboutUsBE.getAboutUs().getApplication().getPhoto().getContent()!=null){

                    // The photo content is trimmed and passed to the loader as the image URI.
                    imageLoader.displayImage(aboutUsBE.getAboutUs().getApplication().getPhoto().getContent().trim(), appLogo, options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                            // After a failure the view should hold the app_icon fallback from
                            // options, so the bitmap is read back from the view's current drawable
                            // and replaced by a grey copy.
                            if(isGrayscale){

                                appLogo.setImageBitmap(Helper.toGrayscale(((BitmapDrawable) appLogo.getDrawable()).getBitmap()));

                            }

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                            // Uses the drawable already set on the view rather than the bitmap
                            // argument, then swaps in a grey copy.
                            if(isGrayscale){

                                appLogo.setImageBitmap(Helper.toGrayscale(((BitmapDrawable) appLogo.getDrawable()).getBitmap()));

                            }

                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                            // A cancelled load leaves whatever drawable the view has, and in
                            // grayscale mode that one is turned grey.
                            if(isGrayscale){

                                appLogo.setImageBitmap(Helper.toGrayscale(((BitmapDrawable) appLogo.getDrawable()).getBitmap()));

                            }


                        }
                    });

                }

                if(aboutUsBE.getAboutUs().getHeading()!=null){

                    title.setText(aboutUsBE.getAboutUs().getHeading().trim());

                }

                if(aboutUsBE.getAboutUs().getDetail()!=null){

                    detailText.setText(aboutUsBE.getAboutUs().getDetail().trim());

                }

            }

        }


    }
}
