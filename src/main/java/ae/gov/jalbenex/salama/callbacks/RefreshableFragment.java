package ae.gov.jalbenex.salama.callbacks;

import android.os.Bundle;

/**
 * Interface to facilitate fragment refreshing
 */
public interface RefreshableFragment {
    /**
     * This is a callback function given to all fragments that need
     * to be re-usable.
     *
     * When a specific fragment is displayed, the parent
     * activity can invoke this function in order to re-load the data.
     */

    void reloadFragment(Bundle bundle);
}
