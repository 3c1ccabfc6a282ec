package ae.gov.jalbenex.salama.g2g;

import ae.gov.jalbenex.molservices.Globals.Languages;

import java.util.HashMap;
import java.util.List;

/**
 * A search form of the G2G screens: its rows and the language FormView lays it out in. The
 * screens name the form as they build it; nothing shows that name.
 */
public class Form {

    /** A row is a label with a value field, or the form's button. */
    public enum RowType {
        PAIR, BUTTON
    }

    /** How the value of a PAIR row is entered. */
    public enum ViewType {
        EDITTEXT, TEXTVIEW, SPINNER
    }

    /** Keyboard for an EDITTEXT value. */
    public enum InputType {
        NUMERIC
    }

    /** Receives the form's values by row tag when its button is pressed. */
    public interface GetFormDataCallback {
        void onDataGathered(HashMap<String, String> formData);
    }

    private List<FormItem> formItems;
    private Languages selectedLanguage;

    public Form(List<FormItem> formItems, String title, Languages selectedLanguage) {
        this.formItems = formItems;
        this.selectedLanguage = selectedLanguage;
    }

    public List<FormItem> getFormItems() {
        return formItems;
    }

    public Languages getSelectedLanguage() {
        return selectedLanguage;
    }
}
