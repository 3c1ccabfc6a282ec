/*
 * Callbacks a fragment's host implements so the fragment can pass a Bundle up or ask for another
 * fragment by position or by tag.
 */
package ae.gov.jalbenex.salama.callbacks;

import android.os.Bundle;

public interface OnFragmentInteractionListener {
    public void onFragmentInteraction(Bundle bundle);

    public void displayFragmentByPosition(int position, Bundle bundle);

    public void displayFragmentByTag(String fragmentTag, Bundle bundle);
}
