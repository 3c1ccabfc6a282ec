/*
 * One menu entry with a primary name and click listener, plus an optional alternate name and
 * listener. A showAlternate flag is stored for callers to read; this class never reads the flag
 * itself.
 */
package ae.gov.jalbenex.salama.entities;

import android.view.View;

public class MenuItem {
    String optionName;

    public boolean getShowAlternate() {
        return showAlternate;
    }

    public void setShowAlternate(boolean showAlternate) {
        this.showAlternate = showAlternate;
    }

    /**
     * Neither constructor sets this flag, so each new item starts with false until
     * setShowAlternate is called.
     */
    boolean showAlternate;

    /**
     * Stores all four arguments as given and accepts null listeners.
     */
    public MenuItem(String optionName, String alternateOptionName, View.OnClickListener optionClickListener, View.OnClickListener alternateOptionClickListener) {
        this.optionName = optionName;
        this.alternateOptionName = alternateOptionName;
        this.optionClickListener = optionClickListener;
        this.alternateOptionClickListener = alternateOptionClickListener;
    }

    public String getAlternateOptionName() {
        return alternateOptionName;
    }

    public void setAlternateOptionName(String alternateOptionName) {
        this.alternateOptionName = alternateOptionName;
    }

    public View.OnClickListener getAlternateOptionClickListener() {
        return alternateOptionClickListener;
    }

    public void setAlternateOptionClickListener(View.OnClickListener alternateOptionClickListener) {
        this.alternateOptionClickListener = alternateOptionClickListener;
    }

    String alternateOptionName;
    View.OnClickListener optionClickListener;
    View.OnClickListener alternateOptionClickListener;

    /**
     * Leaves alternateOptionName and alternateOptionClickListener null, so callers must check them
     * before showing or running the alternate.
     */
    public MenuItem(String optionName, View.OnClickListener optionClickListener) {
        this.optionName = optionName;
        this.optionClickListener = optionClickListener;
    }
    public View.OnClickListener getOptionClickListener() {
        return optionClickListener;
    }

    public void setOptionClickListener(View.OnClickListener optionClickListener) {
        this.optionClickListener = optionClickListener;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }
}
