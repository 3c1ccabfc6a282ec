package ae.gov.jalbenex.salama.helpers;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the font files of src/main/assets once each and hands out the same Typeface afterwards.
 */
public class TypeFaces {

    private static final Map<String, Typeface> cache = new HashMap<>();

    /**
     * Returns null when the asset cannot be loaded, which leaves a view's current font in place.
     */
    public static Typeface get(Context context, String assetPath) {
        synchronized (cache) {
            if (!cache.containsKey(assetPath)) {
                try {
                    cache.put(assetPath, Typeface.createFromAsset(context.getAssets(), assetPath));
                } catch (RuntimeException e) {
                    Log.e("TypeFaces", "Could not load " + assetPath + ": " + e.getMessage());
                    return null;
                }
            }
            return cache.get(assetPath);
        }
    }
}
