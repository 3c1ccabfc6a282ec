/*
 * Plain holder for everything a header view shows: title and caption with their colours and text
 * size, an image given as URL, bitmap or resource with its colours and a count, menu items,
 * behaviour flags and click listeners. The class only stores values and checks or derives nothing.
 * An unset field reads as null, 0, 0f or false, except the option-button flag, which starts true.
 */
package ae.gov.jalbenex.salama.viewmodels;

import ae.gov.jalbenex.salama.entities.MenuItem;

import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

/**
 * View model holding the data shown by a screen header.
 */
public class HeaderViewModel {
    /**
     * Starts true and the constructor sets it true again, so a new header shows the option button
     * until it is turned off.
     */
    boolean isOptionButtonVisible = true;
    /**
     * Stored by reference, not copied, so later changes the caller makes to the list show through
     * getMenuItems.
     */
    List<MenuItem> menuItems;

    /**
     * Kept as given; nothing here ties it to the image fields.
     */
    int headerImageCount;
    /**
     * There are three ways to give the header image. All may be set at once, and choosing among
     * them is left to the code that draws the header.
     */
    String headerImageURL;
    Bitmap headerImageBitmap;
    int headerImageResource;

    String headerTitle;
    /**
     * Stays 0f until set, just as the colour ints stay 0.
     */
    float headerTitleTextSize;
    String headerCaption;

    boolean isBorderCenterImage;
    boolean isCollapsible;
    boolean isAnimatable;


    /**
     * Listeners are stored as given and may be null.
     */
    View.OnClickListener headerOnBackClickListener;
    View.OnClickListener headerExpandOnClickListener;
    View.OnClickListener headerOnClickListener;

    int headerImageColor;
    int headerImageTextColor;
    int headerTitleColor;
    int headerCaptionColor;

    /**
     * The only initialisation is the option-button flag; every other field keeps its Java default.
     */
    public HeaderViewModel() {
        isOptionButtonVisible = true;
    }

    /**
     * The flags pair a setIsX setter with an isX getter.
     */
    public void setIsAnimatable(boolean is) {
        this.isAnimatable = is;
    }

    public void setMenuItems(List<MenuItem> menuItems) {
        this.menuItems = menuItems;
    }

    public boolean isAnimatable() {
        return isAnimatable;
    }

    public List<MenuItem> getMenuItems() {
        return menuItems;
    }

    public void setIsBorderCenterImage(boolean is) {
        this.isBorderCenterImage = is;
    }

    public boolean isOptionButtonVisible() {
        return isOptionButtonVisible;
    }

    public void setIsOptionButtonVisible(boolean is) {
        this.isOptionButtonVisible = is;
    }

    public boolean isBorderCenterImage() {
        return isBorderCenterImage;
    }

    public int getHeaderCaptionColor() {
        return headerCaptionColor;
    }

    public void setHeaderCaptionColor(int headerCaptionColor) {
        this.headerCaptionColor = headerCaptionColor;
    }

    public int getHeaderImageTextColor() {
        return headerImageTextColor;
    }

    public void setHeaderImageTextColor(int headerImageTextColor) {
        this.headerImageTextColor = headerImageTextColor;
    }

    public float getHeaderTitleTextSize() {
        return headerTitleTextSize;
    }

    public void setHeaderTitleTextSize(float headerTitleTextSize) {
        this.headerTitleTextSize = headerTitleTextSize;
    }

    public int getHeaderImageColor() {
        return headerImageColor;
    }

    public void setHeaderImageColor(int headerImageColor) {
        this.headerImageColor = headerImageColor;
    }

    public int getHeaderTitleColor() {
        return headerTitleColor;
    }

    public void setHeaderTitleColor(int headerTitleColor) {
        this.headerTitleColor = headerTitleColor;
    }

    public View.OnClickListener getHeaderOnBackClickListener() {
        return headerOnBackClickListener;
    }

    public void setHeaderOnBackClickListener(View.OnClickListener headerOnBackClickListener) {
        this.headerOnBackClickListener = headerOnBackClickListener;
    }

    public View.OnClickListener getHeaderExpandOnClickListener() {
        return headerExpandOnClickListener;
    }

    public void setHeaderExpandOnClickListener(View.OnClickListener headerExpandOnClickListener) {
        this.headerExpandOnClickListener = headerExpandOnClickListener;
    }

    public boolean isCollapsible() {
        return isCollapsible;
    }

    public void setIsCollapsible(boolean is) {
        this.isCollapsible = is;
    }

    /**
     * The getter returns the stored bitmap itself, so a caller that changes it changes what the
     * model holds.
     */
    public Bitmap getHeaderImageBitmap() {
        return headerImageBitmap;
    }

    public void setHeaderImageBitmap(Bitmap headerImageBitmap) {
        this.headerImageBitmap = headerImageBitmap;
    }

    public String getHeaderImageURL() {
        return headerImageURL;
    }

    public void setHeaderImageURL(String headerImageURL) {
        this.headerImageURL = headerImageURL;
    }

    public int getHeaderImageResource() {
        return headerImageResource;
    }

    public void setHeaderImageResource(int headerImageResource) {
        this.headerImageResource = headerImageResource;
    }

    public View.OnClickListener getHeaderOnClickListener() {
        return headerOnClickListener;
    }

    public void setHeaderOnClickListener(View.OnClickListener headerOnClickListener) {
        this.headerOnClickListener = headerOnClickListener;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public String getHeaderCaption() {
        return headerCaption;
    }

    public void setHeaderCaption(String headerCaption) {
        this.headerCaption = headerCaption;
    }

    public int getHeaderImageCount() {
        return headerImageCount;
    }

    /**
     * Any int is accepted, including negative values; there is no range check.
     */
    public void setHeaderImageCount(int headerImageCount) {
        this.headerImageCount = headerImageCount;
    }

}
