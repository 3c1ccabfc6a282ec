/*
 * Mutable description of one detail row. It holds label and value text, each with its own color,
 * layout weight, gravity and margin. Optional parts each have a boolean flag: an image (Bitmap or
 * resource id, with text, text color, gravity and weight), a separator (height and color) and a
 * button resource. A click listener and clickable and editable flags complete it. There is no
 * constructor or validation, so every int and float starts at 0, every flag at false and every
 * reference at null, and a caller must set each part it wants shown.
 */
package ae.gov.jalbenex.salama.entities;

import android.graphics.Bitmap;
import android.view.View;

public class ProfileDetailsEntity {

    String label;
    String value;
    int valueColor;
    int labelColor;
    /**
     * Both weights start at 0.0f, and neither is derived from the other, so set each one the row
     * uses.
     */
    float labelWeight;
    float valueWeight;
    /**
     * These are stored flags only. Setting isClickable neither attaches nor requires
     * onClickListener, so the caller must keep the two consistent.
     */
    boolean isClickable;
    boolean isValueEditable;
    boolean isImageAvailable;

    public boolean isButton() {
        return isButton;
    }

    public int getButtonResource() {
        return buttonResource;
    }

    /**
     * isButton and buttonResource are independent: the resource stays 0 unless setButtonResource
     * is called, whatever the flag holds.
     */
    boolean isButton;
    int buttonResource;

    public void setIsButton(boolean isButton) {
        this.isButton = isButton;
    }

    public void setButtonResource(int buttonResource) {
        this.buttonResource = buttonResource;
    }

    public void setSeparatorHeight(int separatorHeight) {
        this.separatorHeight = separatorHeight;
    }

    public void setSeparatorColor(int separatorColor) {
        this.separatorColor = separatorColor;
    }

    public void setIsSeparatorAvailabel(boolean isSeparatorAvailabel) {
        this.isSeparatorAvailabel = isSeparatorAvailabel;
    }

    public int getSeparatorHeight() {

        return separatorHeight;
    }

    public int getSeparatorColor() {
        return separatorColor;
    }

    public boolean isSeparatorAvailabel() {
        return isSeparatorAvailabel;
    }

    int separatorHeight;
    int separatorColor;
    /**
     * The getter and setter keep the spelling isSeparatorAvailabel. Height and color are stored
     * even when this flag is false.
     */
    boolean isSeparatorAvailabel;


    public String getImageText() {
        return imageText;
    }

    public int getImageTextColor() {
        return imageTextColor;
    }

    public int getImageGravity() {
        return imageGravity;
    }

    public void setImageText(String imageText) {
        this.imageText = imageText;
    }

    public void setImageTextColor(int imageTextColor) {
        this.imageTextColor = imageTextColor;
    }

    public void setImageGravity(int imageGravity) {
        this.imageGravity = imageGravity;
    }

    /**
     * Text, color and gravity for the image part are stored as given, with no link to
     * isImageAvailable.
     */
    String imageText;
    int imageTextColor;
    int imageGravity;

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

    /**
     * Gravity and margin ints are stored raw. This class neither converts margins between units
     * nor checks gravity values.
     */
    int valueGravity;
    int labelGravity;
    int labelMargin;
    int valueMargin;

    public float getImageWeight() {
        return imageWeight;
    }

    public void setImageWeight(float imageWeight) {
        this.imageWeight = imageWeight;
    }

    float imageWeight;

    public boolean isImageAvailable() {
        return isImageAvailable;
    }

    public void setIsImageAvailable(boolean isImageAvailable) {
        this.isImageAvailable = isImageAvailable;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    View.OnClickListener onClickListener;

    public Bitmap getRowImageBitmap() {
        return rowImageBitmap;
    }

    public void setRowImageBitmap(Bitmap rowImageBitmap) {
        this.rowImageBitmap = rowImageBitmap;
    }

    /**
     * A Bitmap and a resource id can both be set at once. This class does not choose between them,
     * so the caller decides which one is used.
     */
    Bitmap rowImageBitmap;

    public int getRowImageResource() {
        return rowImageResource;
    }

    public void setRowImageResource(int rowImageResource) {
        this.rowImageResource = rowImageResource;
    }

    int rowImageResource;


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
