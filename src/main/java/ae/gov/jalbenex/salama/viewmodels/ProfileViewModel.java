/*
 * Holds the data of a profile screen as a tree. The model has a list of pages and a close
 * listener. Each ProfilePage has a title, an edit listener, a delay flag, a list of Gateways and a
 * list of FormEntity rows, and each FormEntity may hold further FormEntity children. The classes
 * only store values, keep lists by reference and check nothing, so unset fields read as null, 0,
 * 0f or false.
 */
package ae.gov.jalbenex.salama.viewmodels;

import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

/**
 * View model holding the pages shown on a profile screen.
 */
public class ProfileViewModel {

    /**
     * Pages in the order the caller supplies; null until set.
     */
    List<ProfilePage> profilePages;

    /**
     * Stored as given and may be null.
     */
    View.OnClickListener onCloseListener;

    public View.OnClickListener getOnCloseListener() {
        return onCloseListener;
    }

    public void setOnCloseListener(View.OnClickListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    public List<ProfilePage> getProfilePages() {
        return profilePages;
    }

    public void setProfilePages(List<ProfilePage> profilePages) {
        this.profilePages = profilePages;
    }

    /**
     * One page of the profile. Being static, it can be built without a ProfileViewModel instance.
     */
    public static class ProfilePage {

        /**
         * Both lists are null until set and are kept by reference, so the caller's later changes
         * show through.
         */
        List<Gateways> gatewaysList;
        List<FormEntity> formEntityList;
        String pageTitle;
        View.OnClickListener onEditClickListener;
        /**
         * Only stored and returned here; what it changes is left to the code that shows the page.
         */
        boolean isDelayed;

        public View.OnClickListener getOnEditClickListener() {
            return onEditClickListener;
        }

        public void setOnEditClickListener(View.OnClickListener onEditClickListener) {
            this.onEditClickListener = onEditClickListener;
        }

        public List<Gateways> getGatewaysList() {
            return gatewaysList;
        }

        public void setGatewaysList(List<Gateways> gatewaysList) {
            this.gatewaysList = gatewaysList;
        }

        public String getPageTitle() {
            return pageTitle;
        }

        public void setPageTitle(String pageTitle) {
            this.pageTitle = pageTitle;
        }

        public List<FormEntity> getFormEntityList() {
            return formEntityList;
        }

        public void setFormEntityList(List<FormEntity> formEntityList) {
            this.formEntityList = formEntityList;
        }

        public boolean isDelayed() {
            return isDelayed;
        }

        public void setIsDelayed(boolean isDelayed) {
            this.isDelayed = isDelayed;
        }
    }

    /**
     * One gateway entry, whose image may be given as a bitmap, as a resource id, or as both.
     */
    public static class Gateways {
        Bitmap gatewayImageBitmap;
        int gatewayImageResource;
        String gatewayTitle;
        /**
         * Stored as given with no range check; 0f when unset.
         */
        float gatewayWeight;
        /**
         * Colour int, 0 when unset.
         */
        int gatewayTitleColor;
        /**
         * Stored as given and may be null.
         */
        View.OnClickListener onGatewayClicked;

        public View.OnClickListener getOnGatewayClicked() {
            return onGatewayClicked;
        }

        public void setOnGatewayClicked(View.OnClickListener onGatewayClicked) {
            this.onGatewayClicked = onGatewayClicked;
        }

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

        public String getGatewayTitle() {
            return gatewayTitle;
        }

        public void setGatewayTitle(String gatewayTitle) {
            this.gatewayTitle = gatewayTitle;
        }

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

    }

    /**
     * One form row with an image part, a label and a value, each with its own weight. The label
     * and value also have their own colour and gravity.
     */
    public static class FormEntity {
        /**
         * Text stored alongside the image resource; either may be left unset.
         */
        String imageText;
        float imageWeight;
        int imageResource;

        /**
         * False unless setIsEditable is called.
         */
        boolean isEditable;
        String label;
        /**
         * Weights are kept as separate floats with no check that they add up to anything.
         */
        float labelWeight;
        float valueWeight;
        String value;
        int labelColor;
        int valueColor;
        /**
         * Gravity ints hold whatever the caller sets and are 0 when unset.
         */
        int labelGravity;
        int valueGravity;
        /**
         * Stored as given and may be null.
         */
        View.OnClickListener onClickListener;
        /**
         * Child rows of the same type, so rows can nest to any depth; null for a row without
         * children.
         */
        List<FormEntity> formEntities;


        public String getImageText() {
            return imageText;
        }

        public void setImageText(String imageText) {
            this.imageText = imageText;
        }

        public float getImageWeight() {
            return imageWeight;
        }

        public void setImageWeight(float imageWeight) {
            this.imageWeight = imageWeight;
        }

        public int getImageResource() {
            return imageResource;
        }

        public void setImageResource(int imageResource) {
            this.imageResource = imageResource;
        }

        public boolean isEditable() {
            return isEditable;
        }

        public View.OnClickListener getOnClickListener() {
            return onClickListener;
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        public void setIsEditable(boolean isEditable) {
            this.isEditable = isEditable;
        }

        public List<FormEntity> getFormEntities() {
            return formEntities;
        }

        /**
         * Stored by reference, so a row placed in its own list would make a cycle for any code
         * that walks the children.
         */
        public void setFormEntities(List<FormEntity> formEntities) {
            this.formEntities = formEntities;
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

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getLabelColor() {
            return labelColor;
        }

        public void setLabelColor(int labelColor) {
            this.labelColor = labelColor;
        }

        public int getValueColor() {
            return valueColor;
        }

        public void setValueColor(int valueColor) {
            this.valueColor = valueColor;
        }

        public int getLabelGravity() {
            return labelGravity;
        }

        public void setLabelGravity(int labelGravity) {
            this.labelGravity = labelGravity;
        }

        public int getValueGravity() {
            return valueGravity;
        }

        public void setValueGravity(int valueGravity) {
            this.valueGravity = valueGravity;
        }

    }

}
