package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Entities.BusinessEntities.LauncherBE;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's Application: sets up the image loader once for the process and keeps the launcher
 * data (versions and links) that the splash screen received, for the screens that rebuild the
 * service addresses from it.
 */
public class MolApplication extends Application {

    private LauncherBE launcherBE;

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public LauncherBE getLauncherBE() {
        return launcherBE;
    }

    public void setLauncherBE(LauncherBE launcherBE) {
        this.launcherBE = launcherBE;
    }
}
