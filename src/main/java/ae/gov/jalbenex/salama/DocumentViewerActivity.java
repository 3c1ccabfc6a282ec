/*
 * Shows the pages of a Document, passed in the launching intent, as a swipeable set of zoomable
 * images with a dot indicator. initializeControls reads the Document extra, finds the pager and
 * indicator, and installs an ImageSlideAdapter. The inner adapter reads the outer activity's
 * mDocument, so the Document must be stored before the adapter is set. For each position, the
 * adapter inflates a page view and shows a placeholder logo. It then loads the page content
 * through ImageLoader, toggles a progress spinner, and converts the shown bitmap to grayscale
 * whenever Helper reports grayscale mode.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Document;
import ae.gov.jalbenex.salama.base.ToolbarActivity;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.widgets.CirclePageIndicator;
import ae.gov.jalbenex.salama.widgets.TouchImageView;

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

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;

public class DocumentViewerActivity extends ToolbarActivity {

    /**
     * Intent extra key under which the caller places the Document parcelable; initializeControls
     * reads it back with getParcelableExtra.
     */
    public final static String ARG_DOCUMENT = "ARG_DOCUMENT";

    /**
     * Shared with the adapter for page count and per-page content; if it is null, the pager shows
     * no pages because getCount returns 0.
     */
    Document mDocument;

    private ViewPager mDocumentImagesPager;

    private CirclePageIndicator mIndicator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Assigned before super.onCreate so that anything the base class reads during its own
        // setup already sees false.
        drawPager = false;

        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getToolbarTitle() {
        return R.string.empty;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_document_viewer;
    }

    @Override
    protected HashMap<Integer, Fragment> getFragmentBundle() {
        // No fragments are hosted; the pages come from the adapter instead.
        return null;
    }

    @Override
    protected void attachListeners() {

    }

    @Override
    protected void initializeControls() {

        super.initializeControls();

        // Must run before loadDocumentImages, because the adapter reads mDocument as soon as the
        // pager asks for its count.
        mDocument = getIntent().getParcelableExtra(ARG_DOCUMENT);

        mDocumentImagesPager = (ViewPager) findViewById(R.id.document_images_pager);

        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

        // Start loading documents
        loadDocumentImages();


    }

    private void loadDocumentImages() {
        mDocumentImagesPager.setAdapter(new ImageSlideAdapter(this));
        // The indicator is attached after the adapter is set, so it binds to a pager that already
        // has its pages.
        mIndicator.setViewPager(mDocumentImagesPager);
    }

    @Override
    protected void populateScreen(BusinessEntity result) {

    }

    @Override
    protected void loadData(BusinessRequestParams requestParams) {

    }

    @Override
    protected void populateObject() {

    }

    protected HashMap<Integer, Fragment> getFragmentBundle(Intent passedIntent) {
        return null;
    }

    public class ImageSlideAdapter extends PagerAdapter {

        /**
         * On a failed load the logo is shown. Memory and disk caching let a revisited page reuse
         * its image, and EXIF orientation is honoured.
         */
        private DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.img_mol_logo_wide)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        /**
         * Used only to obtain the layout inflater service.
         */
        private Activity parentRef;

        ImageSlideAdapter(Activity reference) {
            parentRef = reference;
        }

        @Override
        public int getCount() {
            // A null document or null page list gives zero pages; a document with 3 pages gives 3.
            if (mDocument == null || mDocument.getPages() == null) {
                return 0;
            }
            return mDocument.getPages().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison matches each view to its page.
            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {

            final LayoutInflater inflater = (LayoutInflater) parentRef.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with attachToRoot false; the view is added to the container explicitly
            // further down.
            final View view = inflater.inflate(R.layout.document_image, container, false);

            final TouchImageView imageView = (TouchImageView) view.findViewById(R.id.document_image);
            final CircularProgressView progressView = (CircularProgressView) view.findViewById(R.id.progress_view);

            // The spinner colour is replaced by its grey equivalent.
            if (Helper.isGrayscale(view.getContext())) {
                // grayscale all the things
                progressView.setColor(Helper.getGreyVersionForColor(progressView.getColor()));
            }

            // The placeholder is set first, so it shows while loading and gives the grayscale
            // branch below a bitmap to convert.
            imageView.setImageResource(R.drawable.img_mol_logo_wide);

            if (Helper.isGrayscale(view.getContext())) {
                // grayscale all the things
                imageView.setImageBitmap(Helper.toGrayscale(((BitmapDrawable) imageView.getDrawable()).getBitmap()));
            }

            // Checks that position is inside the page list and that the page has a content object;
            // with 2 pages, position 2 fails the size check.
            if (mDocument != null && mDocument.getPages() != null && mDocument.getPages().size() > position && mDocument.getPages().get(position).getContent() != null) {

                if (mDocument.getPages().get(position).getContent().getContent() != null) {
                    // The content's toString is used as the image URI; loading is asynchronous,
                    // and the listener callbacks below update the spinner and the grayscale state.
                    ImageLoader.getInstance().displayImage(mDocument.getPages().get(position).getContent().getContent().toString(), imageView, options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            // display the progress view
                            progressView.setVisibility(View.VISIBLE);
                            progressView.startAnimation();
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // display the alternate image
                            progressView.setVisibility(View.GONE);

                            // The options supply the fail image, and whatever drawable is current
                            // gets converted to grayscale.
                            if (Helper.isGrayscale(view.getContext()))
                                imageView.setImageBitmap(Helper.toGrayscale(((BitmapDrawable) imageView.getDrawable()).getBitmap()));
                        }

                        // The current drawable (the loaded image) is converted before the spinner
                        // is hidden.
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // remove the progress
                            if (Helper.isGrayscale(view.getContext()))
                                imageView.setImageBitmap(Helper.toGrayscale(((BitmapDrawable) imageView.getDrawable()).getBitmap()));

                            progressView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            // remove the progress
                            progressView.setVisibility(View.GONE);

                            // A cancelled load leaves the current drawable in place; it is
                            // converted just as after a failure.
                            if (Helper.isGrayscale(view.getContext()))
                                imageView.setImageBitmap(Helper.toGrayscale(((BitmapDrawable) imageView.getDrawable()).getBitmap()));
                        }
                    });
                } else {
                    // display the alternate image
                    imageView.setImageResource(R.drawable.img_mol_logo_wide);

                    if (Helper.isGrayscale(view.getContext()))
                        imageView.setImageBitmap(Helper.toGrayscale(((BitmapDrawable) imageView.getDrawable()).getBitmap()));
                }

                // Attached here because inflation did not attach the view to the container.
                container.addView(view);

            }

            return view;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the view returned by instantiateItem, and it is removed when the pager
            // discards that page.
            container.removeView((View) object);
        }
    }

}
