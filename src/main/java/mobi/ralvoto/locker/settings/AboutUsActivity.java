/*
 * Shows one section built from the about_us_section array and reacts to taps by comparing the
 * tapped item's id with the about page and rate texts.
 */
package mobi.ralvoto.locker.settings;

import android.view.View;
import android.widget.AdapterView;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.SettingInfo;
import cn.belrotor.ioslikeui.SettingsController;

import mobi.ralvoto.launcher.plugin.screenlocker7.R;
import org.ralvoto.analytics.UpdateChecker;

/** The about screen: opens the about page or rates the app. */
public class AboutUsActivity extends AbsSettingsActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void initSettings() {
        enableReturnButton(true);
        setTitle(R.string.about_us);
        IosLikeListContainer container = new IosLikeListContainer(this);
        // The same array serves as both section ids and as the item list.
        container.genListView(SettingsController.getInstance(this, R.array.about_us_section, R.array.about_us_section)
                .getSettingInfoList(R.array.about_us_section));
        container.getListView().setOnItemClickListener(this);
        addView(container);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        String itemId = ((SettingInfo) adapterView.getItemAtPosition(position)).getId();
        // Both texts come through this screen's getResources, as the item ids do, so they still
        // match under a language package; an id matching neither does nothing.
        if (getString(R.string.about_page).equals(itemId)) {
            new UpdateChecker(this).openAboutPage();
        } else if (getString(R.string.rate_app).equals(itemId)) {
            new UpdateChecker(this).rateApp();
        }
    }
}
