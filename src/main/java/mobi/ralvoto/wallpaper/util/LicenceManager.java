/*
 * Keeps one process-wide LicenceManager holding the first Context it is given. Each checkLicence
 * call builds a fresh LicenceClient from that context, sets the package name and user name,
 * initialises it, attaches the caller's callback and then starts the check.
 */
package mobi.ralvoto.wallpaper.util;

import android.content.Context;

import mobi.ralvoto.licence.LicenceClient;
import mobi.ralvoto.licence.callback.LicenceCallback;

public final class LicenceManager {

    LicenceClient licenceClient =null;
    private Context context;
    private static LicenceManager instance;

    private LicenceManager(Context context) {
        this.context = context;
    }

    /**
     * The instance is created on the first call only, so any context passed to later calls is
     * ignored.
     */
    public static LicenceManager getInstance(Context context) {       
        if (instance == null) {
            instance = new LicenceManager(context);
        }
        return instance;
    }
    
    public final void checkLicence(LicenceCallback callback, String userName) {
    	// Each call replaces licenceClient, so the field always refers to the most recent check.
    	licenceClient = new LicenceClient(context);
    	licenceClient.setPackageName(context.getPackageName());

    	licenceClient.setUserName(userName);
    	licenceClient.init();

    	licenceClient.setCallback(callback);
    	licenceClient.startCheck();
    }
}
