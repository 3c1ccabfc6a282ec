package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Entities.BusinessEntities.LauncherBE;

import android.app.Application;

/**
 * The app's Application: keeps the launcher data (versions and links) that the splash screen
 * received, for the screens that rebuild the service addresses from it.
 */
public class MolApplication extends Application {

    private LauncherBE launcherBE;

    public LauncherBE getLauncherBE() {
        return launcherBE;
    }

    public void setLauncherBE(LauncherBE launcherBE) {
        this.launcherBE = launcherBE;
    }
}
