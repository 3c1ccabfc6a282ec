/*
 * Mutable record for one injury report: id, level, date, cause and status as text, plus a click
 * listener to run for that report. Nothing is set on creation, so fields stay null or 0 until
 * their setters run.
 */
package ae.gov.jalbenex.salama.entities;

import android.view.View;

public class InjuryReportEntity {
    private int injuryId;
    private String injuryLevel;
    private String injuryDate;
    private String cause;
    private String status;
    /**
     * Holds a live View.OnClickListener, so each entity keeps a reference to whatever UI objects
     * that listener captures. It stays null until setClickListener is called.
     */
    private View.OnClickListener clickListener;

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public int getInjuryId() {
        return injuryId;
    }

    public String getInjuryLevel() {
        return injuryLevel;
    }

    public String getInjuryDate() {
        return injuryDate;
    }

    public String getCause() {
        return cause;
    }

    public String getStatus() {
        return status;
    }

    public void setInjuryId(int injuryId) {
        this.injuryId = injuryId;
    }

    public void setInjuryLevel(String injuryLevel) {
        this.injuryLevel = injuryLevel;
    }

    public void setInjuryDate(String injuryDate) {
        this.injuryDate = injuryDate;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public void setStatus(String status) {
        this.status = status;
    }


}
