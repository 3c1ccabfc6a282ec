package ae.gov.jalbenex.salama.entities;

import android.view.View;

/**
 * A card that takes part in a screen's entrance animation, with the duration of its own part.
 */
public class Animateable {

    private View view;
    private int duration;

    public Animateable(View view, int duration) {
        this.view = view;
        this.duration = duration;
    }

    public View getView() {
        return view;
    }

    public int getDuration() {
        return duration;
    }
}
