/*
 * Lock-screen settings screen. initSettings builds stacked list sections, and one item-click
 * handler dispatches on each SettingInfo id to dialogs, system screens or LockerManager calls. The
 * text dialogs save through the separate listener classes. Free-version trimming is applied at
 * start by switchToFree and later by VersionSwitchListener, which LockerManager calls once it is
 * registered. onResume re-reads the default-home and status state so changes made elsewhere show
 * up. finish returns the plugin's secret key to the caller.
 */
package mobi.ralvoto.launcher.plugin.screenlocker7;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.SettingInfo;
import cn.belrotor.ioslikeui.SettingsController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import mobi.ralvoto.licence.dialog.DialogBuilder;
import mobi.ralvoto.locker.LockerApp;
import mobi.ralvoto.locker.util.LockerManager;
import mobi.ralvoto.locker.util.LockerPlugin;
import mobi.ralvoto.locker.util.LockerUtil;
import mobi.ralvoto.locker.util.LockerVersionListener;
import mobi.ralvoto.locker.settings.AboutUsActivity;
import mobi.ralvoto.locker.settings.UnLockScreenSettings;
import mobi.ralvoto.statusbar.OperatorNameProvider;
import org.ralvoto.analytics.UpdateChecker;
import org.ralvoto.dialog.CustomAlertDialog;

public class Locker7 extends AbsSettingsActivity implements AdapterView.OnItemClickListener {
	
	private static final boolean DBG = false;
	private static final String TAG = "Locker7";

	private IosLikeListContainer mainContainer = null;
	private IosLikeListContainer launchContainer = null;
	private IosLikeListContainer homeContainer = null;
	private IosLikeListContainer fullVersionContainer = null;
	/**
	 * Kept unfiltered: switchToFree builds a trimmed copy, so switchToFullVersion can later
	 * restore every item from this list.
	 */
	private List fullVersionSettings = null;
	private IosLikeListContainer statusContainer = null;
	private List statusSettings = null;
	
	private IosLikeListContainer premiumContainer = null;
	private List premiumSettings = null;
	/**
	 * Caps both the device-name input filter and the cursor position in showDeviceNameDialog.
	 */
	private final int maxNameLength = 8;
	private final LockerVersionListener versionListener;
	/**
	 * Set at the end of initSettings and refreshed each time the operators dialog opens.
	 */
	boolean serviceAvailable;
	
	/**
	 * The listener is created here and registered with LockerManager near the end of initSettings.
	 */
	public Locker7() {
		versionListener = new VersionSwitchListener(this);
	}
	
	@Override
	protected final void initSettings() {
		
		enableReturnButton(true);
		setTitle(R.string.app_name);
		
		SettingsController multiController = SettingsController.getInstance(this, R.array.locker_main_section, R.array.locker_full_main_section);
		
		mainContainer = new IosLikeListContainer(this);
		mainContainer.genListView(multiController.getSettingInfoList(R.array.locker_main_section));
		mainContainer.getListView().setOnItemClickListener(this);
		mainContainer.setDescription(getString(R.string.unlock_desc));
		addView(mainContainer);
		
		fullVersionContainer = new IosLikeListContainer(this);
		fullVersionSettings = multiController.getSettingInfoList(R.array.locker_full_main_second_section);
		fullVersionContainer.genListView(fullVersionSettings);
		addView(fullVersionContainer);
		
		// 高级设置
		premiumContainer = new IosLikeListContainer(this);
		premiumSettings = multiController.getSettingInfoList(R.array.locker_full_premium_section);
		premiumContainer.genListView(premiumSettings);
		premiumContainer.getListView().setOnItemClickListener(this);
		premiumContainer.setDescription(getString(R.string.premium_desc));
		addView(premiumContainer);
		
		// 隐藏状态栏设置
		statusContainer = new IosLikeListContainer(this);
		// statusSettings must be assigned before refreshStatusList, which edits its first item and
		// builds the list itself; the genListView call after it builds the same list again.
		statusSettings = multiController.getSettingInfoList(R.array.locker_full_status_setting);
		refreshStatusList();
		statusContainer.genListView(statusSettings);
		statusContainer.getListView().setOnItemClickListener(this);
		addView(statusContainer);

		launchContainer = new IosLikeListContainer(this);
		launchContainer.setDescription(getResources().getString(R.string.default_launch_settings_desc));
		launchContainer.genListView(multiController.getSettingInfoList(R.array.locker_main_launch_section));
		launchContainer.getListView().setOnItemClickListener(this);
		addView(launchContainer);
		

		homeContainer = new IosLikeListContainer(this);
		homeContainer.genListView(multiController.getSettingInfoList(R.array.locker_main_home_launch_section));
		homeContainer.setDescription(getResources().getString(R.string.default_home_desc));
		homeContainer.getListView().setOnItemClickListener(this);
		addView(homeContainer);
		
		// Starts the update request from UpdateChecker before the launcher check below.
		new UpdateChecker(this).startUpdateRequest();
		
		// If no Ralvoto launcher is installed, suggest downloading it
		List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
		
		boolean flag = false;
		String szPrefix = "mobi.ralvoto.launcher";
		// flag is reassigned for each package and the loop stops at the first match, so it ends
		// true only if some installed package matched; with no packages it stays false.
		for (PackageInfo pInfo : packages) {
			String currentPkgName = pInfo.packageName;
			// This matches the prefix followed by anything without a dot. "mobi.ralvoto.launcherX"
			// matches, but "mobi.ralvoto.launcher.language.fr_FR" does not, so language packages do
			// not count as a launcher.
			flag = Pattern.matches(szPrefix+"[^\\.]*$", currentPkgName);
			if(flag){
				break;
			}
		}
		
		if(flag == false){
			CustomAlertDialog customAlertDlg = new CustomAlertDialog(this);
			customAlertDlg.setTitle(getString(org.ralvoto.analytics.R.string.launcher_message));
			customAlertDlg.setMessage(getString(org.ralvoto.analytics.R.string.launcher_ad_msg));
			customAlertDlg.setButtonText(getString(org.ralvoto.analytics.R.string.download_ralvoto_launcher));
			customAlertDlg.show();
		}
		
		// The returned instance is not kept; this call comes before the static isFullVersion
		// check.
		LockerManager.getInstance(getApplicationContext());
		if(LockerManager.isFullVersion() == false) {
			// Hides the full-version section and removes its full-only items.
			switchToFree();
		}
		
		// From here on, version changes reported by LockerManager reach switchToFullVersion or
		// switchToFree through versionListener.
		LockerManager.getInstance(getApplicationContext()).setVersionListener(versionListener);
		LockerApp.getInstance().prepareLocker();
		
		serviceAvailable = OperatorNameProvider.isServiceAvailable(getApplicationContext());
	}

	@Override
	protected void onResume() {
		SettingsController.reload();
		
		if(LockerUtil.hasDefaultHome(this)) {
			homeContainer.setItemIsEnable(false);
			launchContainer.setItemIsEnable(true);
		} else {
			homeContainer.setItemIsEnable(true);
			launchContainer.setItemIsEnable(false);
		}
		
		// Re-reads the status flag so that a change made outside this screen shows in the summary.
		refreshStatusList();
		super.onResume();
	}
	
	@Override
	public void finish() {   
		setResult(RESULT_OK, getIntent().putExtra("key", LockerPlugin.getSecretKey(getApplicationContext())));
		super.finish();
	}
	
	/**
	 * Sets the status section's first item summary to the on or off text and rebuilds that list;
	 * statusSettings must be non-empty, or get(0) throws.
	 */
	private void refreshStatusList() {
		int statusTextId = 0;
		if (LockerPlugin.isStatusEnabled(getApplicationContext())) {
			statusTextId = R.string.hide_status_on_summary;
		} else {
			statusTextId = R.string.hide_status_off_summary;
		}
		SettingInfo info = (SettingInfo)statusSettings.get(0);
		info.setFoot(getString(statusTextId));
		statusContainer.genListView(statusSettings);
		statusContainer.getListView().setOnItemClickListener(this);
	}
	
	/**
	 * Opens the system screen for choosing a new lock password; any exception, such as no activity
	 * handling the action, is printed and ignored.
	 */
	public void startSystemScreenLock() {
		try {
			Intent it = new Intent();
			it.setAction("android.app.action.SET_NEW_PASSWORD");
			startActivity(it);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the app-details screen of the current default home app, where its defaults can be
	 * cleared; does nothing if there is no default home.
	 */
	public void clearDefaultLaunch() {
		ComponentName cn = LockerUtil.getDefaultHomeComponent(this);
		if (cn != null) {
			LockerUtil.openAppDetails(this, cn.getPackageName());
		}
	}
	
	public void setDefaultLaunch() {
		// Let the user choose the default home app
		final Intent selector = new Intent(Intent.ACTION_MAIN);
		selector.addCategory(Intent.CATEGORY_DEFAULT);
		selector.addCategory(Intent.CATEGORY_HOME);
		startActivity(selector);
	}
	
	/**
	 * Text shown comes from the stored custom operator name; when that is empty or missing, it
	 * comes from the operator provider if its service is available, and from the default operator
	 * name otherwise.
	 */
	public void showOperatorsDialog(Context context) {
		SharedPreferences p = PreferenceManager
				.getDefaultSharedPreferences(context);
		
		String operatorsInSharedPreference = p.getString("key_CUSTOM_OPERATORS", "");
        
        if (operatorsInSharedPreference == null || operatorsInSharedPreference.length() <= 0) {
            serviceAvailable = OperatorNameProvider.isServiceAvailable(getApplicationContext());
            Log.d("sev", " hasService="+serviceAvailable);
            if(serviceAvailable){
                operatorsInSharedPreference = OperatorNameProvider.getOperatorName(getApplicationContext(),null).toString();
                
            }else{
                operatorsInSharedPreference = OperatorNameProvider.getDefaultOperatorName(getApplicationContext()).toString();
            }
        }
           
		DialogBuilder dlg = new DialogBuilder(
				context);
		dlg.setTitle(R.string.operators_title);

		EditText et = new EditText(context);
		et.setSingleLine();
		dlg.setView(et);
		// The filter is set before setText, so a longer stored name is shown cut to 16 characters.
		et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
		et.setText(operatorsInSharedPreference);
		// The cast applies to the text size before multiplying: a size of 42.5 gives 42 * 3 = 126
		// pixels.
		dlg.setViewHeight((int) et.getTextSize() * 3);
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
		et.requestFocus();
		// Puts the cursor at the end of the shown text: a 20-character stored name is shown as 16
		// characters with the cursor at 16.
		if (operatorsInSharedPreference != null)
			et.setSelection(operatorsInSharedPreference.length() > 16 ? 16
					: operatorsInSharedPreference.length());
		// The shown text (cut to 16) is passed as the original, so a name accepted unchanged is
		// not stored.
		dlg.setPositiveButton(R.string.save,
				new OperatorsSaveListener(this, et,
						et.getText().toString(), p));
		dlg.build().show();
		// Called after show, so that the dialog just built closes when the user touches outside
		// it.
		DialogBuilder.getDialog().setCanceledOnTouchOutside(true);
	}

	/**
	 * Same layout as the operators dialog with an 8-character limit, but the stored name, not the
	 * shown text, is passed as the original. So a 10-character name shown cut to 8 characters
	 * counts as changed, and Save stores the shorter form.
	 */
	public void showDeviceNameDialog(Context context) {
		String name = LockerPlugin.getDeviceName(context);

		DialogBuilder dlg = new DialogBuilder(
				context);
		dlg.setTitle(R.string.deivce_name_title);

		EditText et = new EditText(context);
		et.setSingleLine();
		dlg.setView(et);
		et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxNameLength) });
		et.setText(name);
		dlg.setViewHeight((int) et.getTextSize() * 3);
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
		et.requestFocus();
		if (name != null)
			et.setSelection(name.length() > maxNameLength ? maxNameLength : name.length());
		dlg.setPositiveButton(R.string.save, new DeviceNameSaveListener(this, et, name, context));
		dlg.build().show();
		DialogBuilder.getDialog().setCanceledOnTouchOutside(true);
	}	
	
	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		SettingInfo item = (SettingInfo) adapterView.getItemAtPosition(position);
		String itemId = item.getId();
		if (getResources().getString(R.string.hide_status_settings).equals(itemId)) {
			showOperatorsDialog(this);
		} else if (getResources().getString(R.string.system_unlock)
                .equals(itemId)) {
            startSystemScreenLock();
        } else if (getResources().getString(R.string.self_unlock)
                .equals(itemId)) {
            startActivity(new Intent(this, UnLockScreenSettings.class));
        } else if (getResources()
                .getString(R.string.clear_default_launch).equals(itemId)){
            clearDefaultLaunch();
		} else if (getResources().getString(R.string.set_launch)
                .equals(itemId)) {
            setDefaultLaunch();
        } else if (getResources().getString(R.string.about_us).equals(itemId))
        {
            startActivity(new Intent(this, AboutUsActivity.class));
        }  else if (getResources().getString(R.string.custom_text_settings).equals(itemId)) {
        	// Text is set before the 30-character filter, so a longer stored text is shown in full
        	// with the cursor at its end; Save stores it with no check for changes.
        	String customText = LockerPlugin.getCustomText(getApplicationContext());
    		DialogBuilder dlg = new DialogBuilder(this);
    		dlg.setTitle(R.string.custom_text_title);
    		
    		EditText et = new EditText(this);
    		et.setSingleLine();
    		dlg.setView(et);
    		et.setText(customText);
    		et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
    		dlg.setViewHeight((int) et.getTextSize() * 3);
    		et.setFocusable(true);
    		et.setFocusableInTouchMode(true);
    		et.requestFocus();
    		if(customText != null)
    			et.setSelection(customText.length());
    		dlg.setPositiveButton(R.string.save, new UserNameSaveListener(this, et));
    		dlg.build().show();
    		DialogBuilder.getDialog().setCanceledOnTouchOutside(true);
        }
        else if (getResources().getString(R.string.title_enable_setting).equals(itemId)) {
        	// Turns the lock off through LockerManager, without opening a dialog.
        	LockerManager.getInstance(this).setLockEnabled(false);
        } // set the device name
        else if (getResources().getString(R.string.title_set_device_name).equals(itemId)) {
        	showDeviceNameDialog(this);
        }
	}
	
	/**
	 * Shows the full-version section again, built from the unfiltered list, and rebuilds the
	 * premium section with its click listener.
	 */
	public void switchToFullVersion() {
		fullVersionContainer.setVisibility(View.VISIBLE);
		fullVersionContainer.genListView(fullVersionSettings);

		premiumContainer.genListView(premiumSettings);
		premiumContainer.getListView().setOnItemClickListener(this);
	}
	
	/**
	 * Hides the full-version section and fills it from a copy of the full list, with three
	 * full-only ids removed. Example: [A, notification, B] becomes [A, B]. Removal goes through
	 * iterator.remove, which avoids a ConcurrentModificationException, and fullVersionSettings
	 * itself is left intact.
	 */
	public void switchToFree() {
		fullVersionContainer.setVisibility(View.GONE);
		
		List settings = fullVersionSettings;
		List freeVersionSettings = new ArrayList();
		freeVersionSettings.addAll(settings);
		Iterator iterator = freeVersionSettings.iterator();
		while(iterator.hasNext()) {
			SettingInfo item = (SettingInfo) iterator.next();
			
			String itemId = item.getId();
			// Items that are only available in the full version
			if (getResources().getString(R.string.ralvoto_notification_setting).equals(itemId)
				|| getResources().getString(R.string.status_enabled_setting).equals(itemId)
				|| getResources().getString(R.string.show_alerts_setting).equals(itemId)) {
				iterator.remove();
			}
		}
		fullVersionContainer.genListView(freeVersionSettings);
	}
}
