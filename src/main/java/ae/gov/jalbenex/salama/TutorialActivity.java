/*
 * Shows a swipeable walkthrough of five tutorial images, picked by the saved language, with a dot
 * indicator and a dismiss button. initializeControls reads the CURRENT_LANGUAGE preference into
 * mCurrentLanguage, which sets the button label and, in loadDummy, picks the image set. loadDummy
 * must fill mTutorialImageResources before loadTutorialImages attaches the adapter, because the
 * adapter and the page listener both read that list. The indicator is bound to the pager, the
 * listener reveals the button on the last page, and tapping the button finishes the activity.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.salama.base.BaseActivity;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.widgets.CirclePageIndicator;
import ae.gov.jalbenex.salama.widgets.PageIndicator;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class TutorialActivity extends BaseActivity {

    public static final String ARG_NEWS = "ARG_NEWS";
    private ViewPager mTutorialImagesPager;
    /**
     * Drawable ids of the tutorial pages in display order. It is null until loadDummy runs and is
     * shared by the adapter and the page-change listener.
     */
    List<Integer> mTutorialImageResources;
    private PageIndicator mIndicator;
    /**
     * Holds a Languages constant name. It starts as English but is overwritten from preferences in
     * initializeControls.
     */
    String mCurrentLanguage = Languages.English.name();
    private ImageButton mBackBtn;
    private Button mForwardBtn;
    DisplayImageOptions mOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void initializeControls() {
        initImageLoaderOptions();
        // Must be read before the label and image choices below, since both compare against it.
        mCurrentLanguage = Helper.getPreferenceByKey("CURRENT_LANGUAGE", this);
        mTutorialImagesPager = (ViewPager) findViewById(R.id.tutorial_images_pager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mForwardBtn = (Button) findViewById(R.id.forward_button);
        mForwardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only the Arabic name selects the Arabic string resource; every other value gets the
        // English literal.
        if (mCurrentLanguage.equals(Languages.Arabic.name())) {
            mForwardBtn.setText(getString(R.string.got_it_ar));
        } else {
            mForwardBtn.setText("Got it");
        }
        // Hidden at start; the page listener set up in loadTutorialImages makes it visible once
        // the last page is selected.
        mForwardBtn.setVisibility(View.GONE);
        loadDummy();
        loadTutorialImages();
    }

    private void loadTutorialImages() {

        ImageSlideAdapter imagesAdapter = new ImageSlideAdapter(this);
        mTutorialImagesPager.setAdapter(imagesAdapter);
        // The listener is given to the indicator rather than the pager, and the indicator is bound
        // to the pager only after that, at the end of this method.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The forward button appears only once the last page is shown
                if (position == mTutorialImageResources.size() - 1) {
                    // With five images the last index is 4, so selecting position 4 shows the
                    // button; nothing here hides it again if the user swipes back.
                    mForwardBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mIndicator.setViewPager(mTutorialImagesPager);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_tutorial;
    }

    @Override
    protected void attachListeners() {
    }

    @Override
    protected void populateScreen(BusinessEntity entityData) {

    }

    @Override
    protected void loadData(BusinessRequestParams requestParams) {

    }

    @Override
    protected void populateObject() {

    }

    /**
     * Finishes the screen only when the clicked view has id back_btn; a click from any other view
     * falls through the switch and does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }

    /**
     * The English preference gets the five en drawables; any other value, Arabic included, gets
     * the five ar drawables, so the list always holds five entries.
     */
    private void loadDummy() {
        mTutorialImageResources = new ArrayList<>();
        if (mCurrentLanguage.equals(Languages.English.name())) {
            mTutorialImageResources.add(R.drawable.walkt_en_1);
            mTutorialImageResources.add(R.drawable.walkt_en_2);
            mTutorialImageResources.add(R.drawable.walkt_en_3);
            mTutorialImageResources.add(R.drawable.walkt_en_4);
            mTutorialImageResources.add(R.drawable.walkt_en_5);
        } else {
            mTutorialImageResources.add(R.drawable.walkt_ar_1);
            mTutorialImageResources.add(R.drawable.walkt_ar_2);
            mTutorialImageResources.add(R.drawable.walkt_ar_3);
            mTutorialImageResources.add(R.drawable.walkt_ar_4);
            mTutorialImageResources.add(R.drawable.walkt_ar_5);
        }
    }

    /**
     * A non-static inner adapter, so it can read the outer mTutorialImageResources; each page is
     * one inflated tutorial_image layout showing one drawable.
     */
    public class ImageSlideAdapter extends PagerAdapter {
        private DisplayImageOptions options;
        private Activity parentRef;

        /**
         * Keeps the activity only to obtain a LayoutInflater in instantiateItem.
         */
        ImageSlideAdapter(Activity reference) {
            parentRef = reference;
        }

        @Override
        public int getCount() {
            return mTutorialImageResources.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) parentRef.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with attachToRoot false and then added to the container explicitly, because
            // a PagerAdapter must add its own page view.
            View view = inflater.inflate(R.layout.tutorial_image, container, false);
            final ImageView imageView = (ImageView) view.findViewById(R.id.tutorial_image);
            int image = mTutorialImageResources.get(position);
            imageView.setImageResource(image);
            container.addView(view);
            // The page view itself is the key object, which is why isViewFromObject compares by
            // identity and destroyItem casts it back to View.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private void initImageLoaderOptions() {
        // Uses user_avatar as the placeholder while loading and on failure, caches in memory and
        // on disk, and honours EXIF orientation; the result is kept in mOptions.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_avatar)
                .showImageOnFail(R.drawable.user_avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

    }

    private interface OnLastPageScrolled {
        void lastPageReached();
    }
}
