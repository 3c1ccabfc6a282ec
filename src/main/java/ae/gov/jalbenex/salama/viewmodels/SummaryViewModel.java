/*
 * Holds the display state for a summary header: title, caption, image sources, flags for
 * collapsing, expansion and a settings control, click listeners, and lists of menu items, rows and
 * gateway tiles. Each field has a getter and setter that only read or assign it; nothing here
 * computes, validates or copies. Callers fill an instance and a view reads it back. Two static
 * nested classes describe list entries: FormField is one label/value row that may hold child rows,
 * and Gateways is one tile with title, image sources, count and listener. Most fields are
 * package-private, so same-package code such as the pager subclass can also reach them directly.
 */
package ae.gov.jalbenex.salama.viewmodels;

import ae.gov.jalbenex.salama.entities.MenuItem;

import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

/**
 * Plain mutable holder with only the default constructor. A fresh instance has null text, image,
 * list and listener fields, zero colors and resource ids, and every flag false until the setters
 * fill them.
 */
public class SummaryViewModel {
    /**
     * The collapse, settings and expansion flags are independent booleans; nothing in this class
     * ties one to another, so isExpanded can be true while isCollapsible is false.
     */
    boolean isCollapsible;
    boolean isSettingsVisible;
    String summaryTitle;
    String summaryCaption;
    /**
     * The summary image can come from a bitmap, a URL string or a resource id, with a separate
     * placeholder resource and border color; these are separate fields and this class never picks
     * which source applies.
     */
    Bitmap summaryImageBitmap;
    int summaryImageBorderColor;
    int summaryPlaceHolderImageResource;

    /**
     * Returns the stored list reference itself, so a change made through it is seen by anyone else
     * holding this model.
     */
    public List<MenuItem> getMenuItems() {
        return menuItems;
    }

    /**
     * Keeps the caller's list by reference, with no copy and no null check.
     */
    public void setMenuItems(List<MenuItem> menuItems) {
        this.menuItems = menuItems;
    }

    List<MenuItem> menuItems;
    /**
     * These listeners are only stored; nothing in this class invokes them or ties them to a
     * control.
     */
    View.OnClickListener onExpandListener;
    View.OnClickListener onCollapseListener;
    View.OnClickListener onBackClickListener;

    public View.OnClickListener getOnExpandListener() {
        return onExpandListener;
    }

    public void setOnExpandListener(View.OnClickListener onExpandListener) {
        this.onExpandListener = onExpandListener;
    }

    public View.OnClickListener getOnCollapseListener() {
        return onCollapseListener;
    }

    public void setOnCollapseListener(View.OnClickListener onCollapseListener) {
        this.onCollapseListener = onCollapseListener;
    }

    public int getSummaryImageBorderColor() {
        return summaryImageBorderColor;
    }

    public void setSummaryImageBorderColor(int summaryImageBorderColor) {
        this.summaryImageBorderColor = summaryImageBorderColor;
    }

    public int getSummaryPlaceHolderImageResource() {
        return summaryPlaceHolderImageResource;
    }

    public void setSummaryPlaceHolderImageResource(int summaryPlaceHolderImageResource) {
        this.summaryPlaceHolderImageResource = summaryPlaceHolderImageResource;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setIsExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    /**
     * Declared after its accessors, which has no effect in Java; like the other flags it starts
     * false.
     */
    boolean isExpanded;

    public View.OnClickListener getOnBackClickListener() {
        return onBackClickListener;
    }

    public void setOnBackClickListener(View.OnClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }

    /**
     * One form row: a label and a value, each with its own color, margin, gravity and weight, plus
     * an optional image, image text, click listener, and flags for editing and clicking.
     */
    public static class FormField{


        /**
         * A row can carry its own list of FormField rows, so rows can nest inside rows; left unset
         * it is null.
         */
        List<FormField> formFieldList;
        boolean isValueEditable;
        boolean isClickable;
        String label;
        /**
         * Colors are plain ints; read as packed ARGB values, the default 0 is fully transparent.
         */
        int labelColor;
        String value;
        int valueColor;
        /**
         * Row image as a bitmap or a resource id; isImageAvailable and imageText sit beside them
         * as separate fields, and no setter here updates any other field.
         */
        Bitmap rowImageBitmap;
        int rowImageResource;

        public String getImageText() {
            return imageText;
        }

        public void setImageText(String imageText) {
            this.imageText = imageText;
        }

        String imageText;
        View.OnClickListener onClickListener;
        boolean isImageAvailable;
        /**
         * Margins and gravities are ints defaulting to 0, and the three weights are floats
         * defaulting to 0.0; nothing here checks that the weights add up to any total.
         */
        int labelMargin;
        int valueMargin;
        int labelGravity;
        int valueGravity;
        float labelWeight;
        float valueWeight;
        float imageWeight;

        public int getValueGravity() {
            return valueGravity;
        }

        public void setValueGravity(int valueGravity) {
            this.valueGravity = valueGravity;
        }




        public int getLabelMargin() {
            return labelMargin;
        }

        public void setLabelMargin(int labelMargin) {
            this.labelMargin = labelMargin;
        }

        public int getValueMargin() {
            return valueMargin;
        }

        public void setValueMargin(int valueMargin) {
            this.valueMargin = valueMargin;
        }

        public int getLabelGravity() {
            return labelGravity;
        }

        public void setLabelGravity(int labelGravity) {
            this.labelGravity = labelGravity;
        }



        public float getImageWeight() {
            return imageWeight;
        }

        public void setImageWeight(float imageWeight) {
            this.imageWeight = imageWeight;
        }


        public boolean isImageAvailable() {
            return isImageAvailable;
        }

        /**
         * Setting this flag does not touch the stored bitmap or resource id, so it can disagree
         * with them.
         */
        public void setIsImageAvailable(boolean isImageAvailable) {
            this.isImageAvailable = isImageAvailable;
        }

        public View.OnClickListener getOnClickListener() {
            return onClickListener;
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        public Bitmap getRowImageBitmap() {
            return rowImageBitmap;
        }

        public void setRowImageBitmap(Bitmap rowImageBitmap) {
            this.rowImageBitmap = rowImageBitmap;
        }

        public int getRowImageResource() {
            return rowImageResource;
        }

        public void setRowImageResource(int rowImageResource) {
            this.rowImageResource = rowImageResource;
        }


        public List<FormField> getFormFieldList() {
            return formFieldList;
        }

        public void setFormFieldList(List<FormField> formFieldList) {
            this.formFieldList = formFieldList;
        }

        public boolean isValueEditable() {
            return isValueEditable;
        }

        public void setIsValueEditable(boolean isValueEditable) {
            this.isValueEditable = isValueEditable;
        }

        public boolean isClickable() {
            return isClickable;
        }

        public void setIsClickable(boolean isClickable) {
            this.isClickable = isClickable;
        }


        public float getLabelWeight() {
            return labelWeight;
        }

        public void setLabelWeight(float labelWeight) {
            this.labelWeight = labelWeight;
        }

        public float getValueWeight() {
            return valueWeight;
        }

        public void setValueWeight(float valueWeight) {
            this.valueWeight = valueWeight;
        }

        public int getLabelColor() {
            return labelColor;
        }

        public void setLabelColor(int labelColor) {
            this.labelColor = labelColor;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getValueColor() {
            return valueColor;
        }

        public void setValueColor(int valueColor) {
            this.valueColor = valueColor;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }


    public boolean isCollapsible() {
        return isCollapsible;
    }

    public void setIsCollapsible(boolean isCollapsible) {
        this.isCollapsible = isCollapsible;
    }

    /**
     * Caption rows and form rows are kept as two separate lists of the same FormField type.
     */
    List<FormField> captionFieldList;
    List<FormField> formFieldList;

    public List<FormField> getCaptionFieldList() {
        return captionFieldList;
    }

    public void setCaptionFieldList(List<FormField> captionFieldList) {
        this.captionFieldList = captionFieldList;
    }

    public List<FormField> getFormFieldList() {
        return formFieldList;
    }

    public void setFormFieldList(List<FormField> formFieldList) {
        this.formFieldList = formFieldList;
    }

    public boolean isSettingsVisible() {
        return isSettingsVisible;
    }

    public void setIsSettingsVisible(boolean isSettingsVisible) {
        this.isSettingsVisible = isSettingsVisible;
    }

    /**
     * The settings listener is stored next to isSettingsVisible; hiding settings does not clear
     * it.
     */
    View.OnClickListener settingsOnClickListener;

    public View.OnClickListener getSettingsOnClickListener() {
        return settingsOnClickListener;
    }

    public void setSettingsOnClickListener(View.OnClickListener settingsOnClickListener) {
        this.settingsOnClickListener = settingsOnClickListener;
    }


    String summaryImageUrl;
    int summaryImageResource;

    public Bitmap getSummaryImageBitmap() {
        return summaryImageBitmap;
    }

    public void setSummaryImageBitmap(Bitmap summaryImageBitmap) {
        this.summaryImageBitmap = summaryImageBitmap;
    }

    public String getSummaryImageUrl() {
        return summaryImageUrl;
    }

    public void setSummaryImageUrl(String summaryImageUrl) {
        this.summaryImageUrl = summaryImageUrl;
    }

    public int getSummaryImageResource() {
        return summaryImageResource;
    }

    public void setSummaryImageResource(int summaryImageResource) {
        this.summaryImageResource = summaryImageResource;
    }

    public String getSummaryTitle() {
        return summaryTitle;
    }

    public void setSummaryTitle(String summaryTitle) {
        this.summaryTitle = summaryTitle;
    }

    public String getSummaryCaption() {
        return summaryCaption;
    }

    public void setSummaryCaption(String summaryCaption) {
        this.summaryCaption = summaryCaption;
    }


    /**
     * Tiles for this summary; SummaryViewPagerModel pages reuse the same Gateways type for their
     * own lists.
     */
    List<Gateways> gatewaysList;

    public List<Gateways> getGatewaysList() {
        return gatewaysList;
    }

    public void setGatewaysList(List<Gateways> gatewaysList) {
        this.gatewaysList = gatewaysList;
    }

    /**
     * One tile: a title and its color, a float weight, an image as bitmap, resource id or URL, a
     * click listener, an isImage flag and a count.
     */
    public static class Gateways{


        public int getGatewayTitleColor() {
            return gatewayTitleColor;
        }

        public void setGatewayTitleColor(int gatewayTitleColor) {
            this.gatewayTitleColor = gatewayTitleColor;
        }

        public float getGatewayWeight() {
            return gatewayWeight;
        }

        public void setGatewayWeight(float gatewayWeight) {
            this.gatewayWeight = gatewayWeight;
        }

        int  gatewayTitleColor;
        float gatewayWeight;
        Bitmap gatewayImageBitmap;
        int gatewayImageResource;
        String gatewayImageURL;

        public Bitmap getGatewayImageBitmap() {
            return gatewayImageBitmap;
        }

        public void setGatewayImageBitmap(Bitmap gatewayImageBitmap) {
            this.gatewayImageBitmap = gatewayImageBitmap;
        }

        public int getGatewayImageResource() {
            return gatewayImageResource;
        }

        public void setGatewayImageResource(int gatewayImageResource) {
            this.gatewayImageResource = gatewayImageResource;
        }

        public String getGatewayImageURL() {
            return gatewayImageURL;
        }

        public void setGatewayImageURL(String gatewayImageURL) {
            this.gatewayImageURL = gatewayImageURL;
        }

        public View.OnClickListener getOnClickListener() {
            return onClickListener;
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        View.OnClickListener onClickListener;

        public String getGatewayTitle() {
            return gatewayTitle;
        }

        public void setGatewayTitle(String gatewayTitle) {
            this.gatewayTitle = gatewayTitle;
        }

        /**
         * Unlike most fields in this file, gatewayTitle, isImage and gatewayCount are private, so
         * other code must go through their accessors.
         */
        private String gatewayTitle;

        public Boolean getIsImage() {
            return isImage;
        }

        public void setIsImage(Boolean isImage) {
            this.isImage = isImage;
        }

        /**
         * This is a boxed Boolean, so it stays null until set, and a caller that unboxes the
         * getter's result before then gets a NullPointerException; the other flags here are
         * primitives that default to false.
         */
        private Boolean isImage;

        public int getGatewayCount() {
            return gatewayCount;
        }

        public void setGatewayCount(int gatewayCount) {
            this.gatewayCount = gatewayCount;
        }

        /**
         * A plain int with no range check; negative values are stored as given.
         */
        private int gatewayCount;

    }


}
