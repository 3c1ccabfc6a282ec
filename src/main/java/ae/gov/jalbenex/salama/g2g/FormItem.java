/*
 * Holds the settings of one form row (label, hint, tag, view type, row type, input type, and an
 * optional click listener or data callback) and exposes them through getters. Instances are made
 * through the nested Builder; fields have no setters after construction, and any value not set on
 * the builder stays null.
 */
package ae.gov.jalbenex.salama.g2g;

import android.view.View;

public class FormItem{

    private String label;
    private String hint;
    private String tag;
    private View.OnClickListener onClickListener;
    private Form.ViewType viewType;
    private Form.RowType rowType;
    private Form.InputType inputType;
    private Form.GetFormDataCallback formDataCallback;

    public Form.InputType getInputType() {
        return inputType;
    }

    /**
     * Parameter order differs from field order: the callback comes before the view type and the
     * input type before the row type, so positional calls must follow this signature.
     */
    public FormItem(String label, String hint, String tag, View.OnClickListener onClickListener,
                Form.GetFormDataCallback formDataCallback, Form.ViewType viewType, Form.InputType inputType, Form.RowType rowType) {

        this.label=label;
        this.hint=hint;
        this.tag=tag;
        this.onClickListener=onClickListener;
        this.viewType=viewType;
        this.rowType=rowType;
        this.inputType=inputType;
        this.formDataCallback=formDataCallback;
    }


    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public Form.GetFormDataCallback getFormDataCallback() {
        return formDataCallback;
    }

    public Form.ViewType getViewType() {
        return viewType;
    }

    public Form.RowType getRowType() {
        return rowType;
    }

    public String getLabel() {
        return label;
    }

    public String getHint() {
        return hint;
    }

    public String getTag() {
        return tag;
    }



    /**
     * Each setter stores one value and returns the same builder for chaining; unset values stay
     * null, so an item built with no setInputType call reports a null input type.
     */
    public static class Builder{

        private String label;
        private String hint;
        private Form.InputType inputType;
        private String tag;
        private View.OnClickListener onClickListener;
        private Form.ViewType viewType;
        private Form.RowType rowType;
        private Form.GetFormDataCallback formDataCallback;


        public Builder setLabel(String fieldlabel) {
            this.label = fieldlabel;
            return this;
        }

        public Builder setInputType(Form.InputType inputType) {
            this.inputType = inputType;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener fieldClickListener) {
            this.onClickListener = fieldClickListener;
            return this;
        }

        public Builder setHint(String fieldHint) {
            this.hint = fieldHint;
            return this;
        }

        public Builder setTag(String fieldTag) {
            this.tag = fieldTag;
            return this;
        }

        public Builder setViewType(Form.ViewType valueViewType) {
            this.viewType = valueViewType;
            return this;
        }

        public Builder setRowType(Form.RowType fieldRowType) {
            this.rowType = fieldRowType;
            return this;
        }

        public Builder setFormDataCallback(Form.GetFormDataCallback fieldDataCallback) {
            this.formDataCallback = fieldDataCallback;
            return this;
        }

        /**
         * Creates a new FormItem from the current values on each call, so one builder can be
         * reused and later setter calls do not change items already built.
         */
        public FormItem build() {
            FormItem formItemElement=new FormItem(label,hint,tag, onClickListener,
                    formDataCallback, viewType, inputType, rowType);
            return formItemElement;
        }

    }



}
