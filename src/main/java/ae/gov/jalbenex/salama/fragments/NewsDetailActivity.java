/*
 * Shows one news item passed in through the launching Intent: its date, heading and article text,
 * plus either a swipeable pager of its media images or a single cover image when it has none.
 * initializeControls does the work: it reads the News extra, sets up the ImageLoader and display
 * options, binds the views, fills the text, and wires the back and share buttons. The inner
 * ImageSlideAdapter builds one page per Media entry and loads each image through that same loader
 * and options, so these must be set before the adapter is attached. The base class's data-loading
 * hooks are left empty.
 */
package ae.gov.jalbenex.salama.fragments;

import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Entities.DataEntities.DocumentEntity;
import ae.gov.jalbenex.molservices.Entities.DataEntities.News;
import ae.gov.jalbenex.molservices.Entities.Media;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.base.ToolbarActivity;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.widgets.CirclePageIndicator;
import ae.gov.jalbenex.salama.widgets.PageIndicator;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/** Displays the details of a news item with its images and a share action. */
public class NewsDetailActivity extends ToolbarActivity {
    /**
     * Intent extra key under which the caller passes the Parcelable News that initializeControls
     * reads.
     */
    public static String ARG_NEWS = "ARG_NEWS";
    public static String ARG_DOCUMENTS = "ARG_DOCUMENTS";
    ArrayList<DocumentEntity> docsObj;
    ImageButton backBtn;
    News newsObj;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    private TextView mNewsTitle;
    private TextView mNewsDetail;
    private TextView mNewsDate;
    private ImageButton mShareBtn;
    private ImageView mNewsCover;
    private ViewPager mNewsImagesPager;
    private PageIndicator mIndicator;

    @Override
    protected int getToolbarTitle() {
        return R.string.empty;
    }

    @Override
    protected void attachListeners() {
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so any read of drawPager during the base class's setup
        // already sees false.
        drawPager = false;
        super.onCreate(savedInstanceState);

    }

    @Override
    protected HashMap<Integer, Fragment> getFragmentBundle() {
        // No fragments are hosted, so the base class gets no fragment map.
        return null;
    }

    @Override
    protected void initializeControls() {
        super.initializeControls();
        // Reads the News passed under ARG_NEWS; every later step in this method reads from it.
        newsObj = getIntent().getParcelableExtra(ARG_NEWS);
        imageLoader = ImageLoader.getInstance();
        // Initializes the process-wide ImageLoader singleton with default configuration before any
        // image request is made through it.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // A failed load shows the wide logo drawable; results are cached in memory and on disk, so
        // revisiting a page avoids another download.
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.img_mol_logo_wide)
                .cacheOnDisk(true).cacheInMemory(true)
                .build();

        mNewsDetail = (TextView) findViewById(R.id.news_detail);
        mShareBtn = (ImageButton) findViewById(R.id.share_btn);
        mNewsCover = (ImageView) findViewById(R.id.news_cover);
        mNewsDate = (TextView) findViewById(R.id.news_date);
        mNewsTitle = (TextView) findViewById(R.id.news_title);
        mNewsImagesPager = (ViewPager) findViewById(R.id.news_images_pager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        backBtn = (ImageButton) findViewById(R.id.back_btn);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // the news date is given in seconds
        Date expDate = new Date(newsObj.getDate() * 1000l);
        // Multiplying by the long literal 1000l keeps the product in long arithmetic, so
        // 2,000,000,000 seconds becomes 2,000,000,000,000 ms without int overflow.
        mNewsDate.setText(Helper.getParsedDate(expDate));
        mNewsTitle.setText(newsObj.getHeading());
        mNewsDetail.setText(newsObj.getArticle());
        // A null list leaves the cover visible. An empty list still gets an adapter with zero
        // pages and shows the cover. One item gives a single pager page with no indicator. Two or
        // more also bind the circle indicator to the pager.
        if (newsObj.getMediaList() != null) {
            mNewsCover.setVisibility(View.GONE);
            // The adapter is created only after imageLoader and options are assigned above,
            // because its pages use both.
            mNewsImagesPager.setAdapter(new ImageSlideAdapter(this, newsObj.getMediaList()));
            if (newsObj.getMediaList().size() > 0) {
                if (newsObj.getMediaList().size() > 1) {
                    mIndicator.setViewPager(mNewsImagesPager);
                }
            } else  {
                mNewsCover.setVisibility(View.VISIBLE);
            }
        } else  {
            mNewsCover.setVisibility(View.VISIBLE);
        }

        // Sends the heading as subject and the article as body in a plain-text ACTION_SEND intent,
        // letting the system pick the receiving app.
        mShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, newsObj.getHeading());
                sendIntent.putExtra(Intent.EXTRA_TEXT, newsObj.getArticle());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
    }

    @Override
    protected void loadData(BusinessRequestParams requestParams) {
    }

    @Override
    protected void populateScreen(BusinessEntity result) {
    }

    @Override
    protected void populateObject() {
    }

    /**
     * Pager adapter whose page objects are the inflated views themselves, each holding one image
     * and a progress spinner.
     */
    public class ImageSlideAdapter extends PagerAdapter {
        List<Media> docs;
        private Activity parentRef;

        ImageSlideAdapter(Activity reference, List<Media> docs) {
            parentRef = reference;
            this.docs = docs;
        }

        @Override
        public int getCount() {
            // One page per Media entry, so the page count follows the size of the list passed in.
            return docs.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater =
                    (LayoutInflater) parentRef.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = inflater.inflate(R.layout.news_image, container, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.news_image);
            final CircularProgressView progressView = (CircularProgressView) view.findViewById(R.id.news_progress_view);
            // An empty content string skips loading and shows the logo directly; otherwise the
            // content is used as the image URI.
            if (!docs.get(position).getContent().equals("")) {
                imageLoader.displayImage(docs.get(position).getContent(), imageView, options, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // The spinner is visible only while a load is in progress; each of the
                        // three ending callbacks hides it again.
                        progressView.setVisibility(View.VISIBLE);
                        progressView.startAnimation();
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        progressView.setVisibility(View.GONE);
                        // When isGrayscale is set, whatever bitmap the ImageView shows at this
                        // point is converted to grayscale. This requires the current drawable to
                        // be a BitmapDrawable.
                        if (isGrayscale)
                            ((ImageView) view).setImageBitmap(Helper.toGrayscale(((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap()));

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        progressView.setVisibility(View.GONE);
                        if (isGrayscale)
                            ((ImageView) view).setImageBitmap(Helper.toGrayscale(((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap()));
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        progressView.setVisibility(View.GONE);
                        if (isGrayscale)
                            ((ImageView) view).setImageBitmap(Helper.toGrayscale(((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap()));
                    }
                });
            } else {
                imageView.setImageResource(R.drawable.img_mol_logo_wide);
            }


            // The page view must be added to the container before it is returned, because
            // isViewFromObject matches pages by this same view reference.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view returned by instantiateItem, so removing it from the
            // container releases that page.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
