/*
 * Static helpers for a lock-screen app: choosing which home screen to start, reading the user's
 * preferred home, opening an app's settings page, launching a home component, toggling the system
 * keyguard and resolving a ringtone's title. The keyguard methods share static state.
 * disableKeyguard creates the manager and lock on first use, reenableKeyguard acts only after
 * that, and keyguardDisabled makes repeated calls harmless.
 */
package mobi.ralvoto.locker.util;

import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class LockerUtil {

    /**
     * getLauncherComponent checks these packages in the reverse of the order declared here, so
     * LAUNCHER_PACKAGE_NAME_7_PRO is tried first.
     */
    public static final String LAUNCHER_PACKAGE_NAME = "mobi.ralvoto.launcher";
    public static final String LAUNCHER_PACKAGE_NAME_BETA = "mobi.ralvoto.launcherbeta";
    public static final String LAUNCHER_PACKAGE_NAME_7 = "mobi.ralvoto.launcher7";
    public static final String LAUNCHER_PACKAGE_NAME_7_PRO = "mobi.ralvoto.launcher7pro";

    private static final String TAG = "Locker7";

    ////////////////////////////////////////////////////////
    //	Unlock screen status check
    ////////////////////////////////////////////////////////
    public static KeyguardManager keyguardManager = null;
    /**
     * Created together with keyguardManager on the first disableKeyguard call and kept afterwards,
     * so re-enabling uses the same lock that disabled.
     */
    public static KeyguardManager.KeyguardLock keyguardLock = null;

    /**
     * True between a disableKeyguard and the matching reenableKeyguard, so repeated calls in
     * either direction change nothing.
     */
    public static boolean keyguardDisabled = false;

    public static boolean locked = false;

    ////////////////////////////////////////////////////////
    //	Default Launcher Settings
    ////////////////////////////////////////////////////////
    @SuppressWarnings("unchecked")
	public static ComponentName getLauncherComponent(Context context) {

        // When any known launcher package is installed, the first one found is chosen and the last
        // ACTION_MAIN activity in that package is returned, or null if the package has none. When
        // no known launcher is installed, the first activity resolving the home intent is
        // returned.
        PackageManager packageManager = context.getPackageManager();

        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        final List<ResolveInfo> matches = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);


        ResolveInfo launcherInfo = null;

        boolean isInstalledLauncher7Pro = isPackageInstalled(context, LAUNCHER_PACKAGE_NAME_7_PRO);
    	boolean isInstalledLauncher7 = isPackageInstalled(context, LAUNCHER_PACKAGE_NAME_7);
    	boolean isInstalledLauncherBeta = isPackageInstalled(context, LAUNCHER_PACKAGE_NAME_BETA);
    	boolean isInstalledLauncher = isPackageInstalled(context, LAUNCHER_PACKAGE_NAME);


        if( isInstalledLauncher7Pro || isInstalledLauncher7
				|| isInstalledLauncherBeta || isInstalledLauncher ) {
			PackageInfo pkgInfo = null;
			PackageManager pm = context.getPackageManager();
			try {
				pkgInfo = pm.getPackageInfo(LAUNCHER_PACKAGE_NAME_7_PRO, 0);
			} catch (PackageManager.NameNotFoundException e) {
				try {
					pkgInfo = pm.getPackageInfo(LAUNCHER_PACKAGE_NAME_7, 0);
				} catch (PackageManager.NameNotFoundException e1) {
					try {
						pkgInfo = pm.getPackageInfo(LAUNCHER_PACKAGE_NAME_BETA, 0);
					} catch (PackageManager.NameNotFoundException e2) {
						try {
							pkgInfo = pm.getPackageInfo(LAUNCHER_PACKAGE_NAME, 0);
						} catch (PackageManager.NameNotFoundException e3) {
							e3.printStackTrace();
						}
					}
				}
			}
			Intent toLaunch = new Intent(Intent.ACTION_MAIN, null);
			toLaunch.setPackage(pkgInfo.packageName);
			List<ResolveInfo> ris = context.getPackageManager().queryIntentActivities(toLaunch, 0);
			if (ris == null || ris.size() <= 0) {
				return null;
			}
			// Each match overwrites launcherInfo, so the last activity in the returned list wins.
			for (ResolveInfo ri:ris) {
				launcherInfo = ri;
			}
			if(launcherInfo != null) {
				return (new ComponentName(launcherInfo.activityInfo.packageName, launcherInfo.activityInfo.name));
			}
		}


        // This is reached only when no known launcher package is installed.
        if( launcherInfo == null ) {
            launcherInfo = matches.get(0);
        }


        matches.clear();

        return (new ComponentName(launcherInfo.activityInfo.packageName, launcherInfo.activityInfo.name));
    }

    private static boolean isPackageInstalled(Context context, String pkgName) {
        try {
            context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    private static ArrayList preferredActivities = null;
    private static ArrayList preferredFilters = null;
    private static IntentFilter homeFilter = null;

    public static ComponentName getDefaultHomeComponent(Context context) {

        PackageManager packageManager = context.getPackageManager();

        if( preferredFilters == null ) {
            preferredFilters = new ArrayList();
        }
        if( preferredActivities == null ) {
            preferredActivities = new ArrayList();
        }

        if (homeFilter == null) {
            homeFilter = new IntentFilter();
            homeFilter.addAction(Intent.ACTION_MAIN);
            homeFilter.addCategory(Intent.CATEGORY_DEFAULT);
            homeFilter.addCategory(Intent.CATEGORY_HOME);
        }

        // The two lists are filled in parallel: entry i of preferredFilters is the filter recorded
        // for the component at entry i of preferredActivities.
        packageManager.getPreferredActivities(preferredFilters, preferredActivities, null);

        ComponentName defaultHomeComponent = null;
        // The size is read before the lists are cleared; with no preferred activities at all the
        // method returns null.
        int length = preferredActivities.size();

        for( int i = 0; i < preferredActivities.size(); i++ ) {
            IntentFilter filter = (IntentFilter) preferredFilters.get(i);
            // The first preferred entry whose filter has ACTION_MAIN and CATEGORY_HOME is taken as
            // the default home; if none qualifies, the result stays null.
            if (filter.hasAction(Intent.ACTION_MAIN) &&
                    filter.hasCategory(Intent.CATEGORY_HOME)) {
                defaultHomeComponent = (ComponentName) preferredActivities.get(i);
                break;
            }
        }

        preferredActivities.clear();
        preferredFilters.clear();

        return length == 0 ? null : defaultHomeComponent;
    }

    public static boolean hasDefaultHome(Context context) {
        return getDefaultHomeComponent(context) != null;
    }

    ////////////////////////////////////////////////////////
    //	Open App Details
    ////////////////////////////////////////////////////////
    private static String appDetailsAction = "android.settings.APPLICATION_DETAILS_SETTINGS";
    public static void openAppDetails(Context context, String pkgName) {
        Intent intent = new Intent();
        // The extra key differs on FROYO and is used only on releases before GINGERBREAD.
        final String PKG_FLAG = ( android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.FROYO ) ? "pkg" : "com.android.settings.ApplicationPkgName";
        // From GINGERBREAD on, the public details action with a package: URI is used; older
        // releases open the settings activity by class name and pass the package in an extra.
        if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD ) {
            intent.setAction(appDetailsAction);
            intent.setData(Uri.fromParts("package",pkgName,null));
        } else {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
            intent.putExtra(PKG_FLAG, pkgName);
        }
        context.startActivity(intent);
    }

    ////////////////////////////////////////////////////////
    //	Open Activity
    ////////////////////////////////////////////////////////
    public static void startComponent(Context context, ComponentName component) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setComponent(component);
        context.startActivity(intent);
    }


    public static void disableKeyguard(Context context){
        // The objects are created only while both fields are null, so the first context passed
        // decides them and later contexts are ignored.
        if(keyguardManager == null && keyguardLock == null){
            keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
            keyguardLock = keyguardManager.newKeyguardLock("jiao");
        }

        Log.i("ScreenLockerUtil", " isOpen " + keyguardDisabled + " disableKeyguard inkey unlock  " + keyguardManager.inKeyguardRestrictedInputMode());
        // The lock's disableKeyguard runs at most once until reenableKeyguard, so calls on the
        // lock stay balanced.
        if(!keyguardDisabled){
            keyguardLock.disableKeyguard();

            keyguardDisabled = true;
        }
    }

    public static void reenableKeyguard(){
        if(keyguardManager != null && keyguardLock != null){

            Log.i("ScreenLockerUtil", " isOpen " + keyguardDisabled + " reenableKeyguard inkey locker " + keyguardManager.inKeyguardRestrictedInputMode());
            if(keyguardDisabled){
                keyguardLock.reenableKeyguard();
                keyguardDisabled = false;
            }
        }
    }


    public static String getRingtoneTitle(Context context, Uri ringtoneUri) {
        String url = ringtoneUri.toString();
        String result = url.substring(url.lastIndexOf("/") + 1);
        final Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, null, null,"title_key");
        if(cursor != null && cursor.getCount() > 0 ){
            cursor.moveToFirst();
            // Only the first row is compared with that segment. If they differ, the title comes
            // from RingtoneManager. If they match, result becomes that row's title, and the next
            // row's id is then compared with the title. With ids 42 then 7 and a URI ending in 42,
            // the title of row 42 is set first, then replaced by the RingtoneManager title because
            // that title is not 7.
            for(int i = 0;i < cursor.getCount();i++){
                String media = cursor.getString(cursor.getColumnIndex( MediaStore.Audio.Media._ID ));
                if(!result.equals(media)){
                    // When getRingtone returns null, the current result is kept, whether that is
                    // the URI segment or an earlier title.
                    Ringtone ringtone = RingtoneManager.getRingtone(context, ringtoneUri);
                    if (ringtone != null)
                        result = ringtone.getTitle(context);
                    break;
                }
                result = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                cursor.moveToNext();
            }
            cursor.close();
            return result;
        }else{
            if (cursor != null)
                cursor.close();
            // With no cursor or no audio rows, the title comes straight from RingtoneManager; any
            // exception leaves the URI's last segment as the result.
            try{
                final Ringtone ringtone = RingtoneManager.getRingtone(context, ringtoneUri);
                result = ringtone.getTitle(context);
            }catch(Exception e){
                Log.e(TAG, " cursor is null  Excetion  message " + e.getMessage());
            }
            return result;
        }
    }

}
