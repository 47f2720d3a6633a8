/*
 * Builds a settings screen under the status bar of NewStatusBarActivity. onCreate picks the
 * language resources and installs the inflater factory. It then inflates the layout with its title
 * bar and section list, and calls the subclass's initSettings, which fills the list through
 * addView. getResources is overridden, so every text the screen reads, from the layout or from
 * getString, comes from the language resources once they exist. Title changes are copied into the
 * bar's own title view.
 */
package cn.belrotor.ioslikeui;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

import cn.belrotor.ioslikeui.multilangsupport.MultiLanguageConfigs;

/**
 * An iOS-like settings screen: a navigation bar with the title and a return button, and the
 * sections that initSettings adds below it in a scrolling list. The texts come from the language
 * package of the locale when one is installed.
 */
public abstract class AbsSettingsActivity extends NewStatusBarActivity {

    private Resources languageResources;
    private TextView titleView;
    private View returnButton;
    private ViewGroup sections;

    protected abstract void initSettings();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MultiLanguageConfigs configs = MultiLanguageConfigs.getInstance();
        // Fetched before anything is inflated, from super.getResources() so the base is always the
        // app's own resources and not this class's override; a null result leaves getResources on
        // the app's resources.
        languageResources = configs.getMultiLanguageResources(Locale.getDefault(), getPackageManager(),
                super.getResources());
        super.onCreate(savedInstanceState);
        LayoutInflater.Factory factory = configs.getInflaterFactory();
        // The factory must be set before setContentView so that the layout's TextViews pass
        // through it.
        if (factory != null)
            getLayoutInflater().setFactory(factory);
        setContentView(R.layout.ios_abs_setting_activity);
        titleView = (TextView) findViewById(R.id.title_view);
        titleView.setText(getTitle());
        returnButton = findViewById(R.id.buttonLeft);
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sections = (ViewGroup) findViewById(R.id.linearContainer);
        initSettings();
    }

    @Override
    public Resources getResources() {
        return languageResources != null ? languageResources : super.getResources();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleView != null)
            titleView.setText(title);
    }

    /**
     * Valid only from initSettings on, because returnButton and sections are found in onCreate
     * just before it runs.
     */
    public void enableReturnButton(boolean enabled) {
        returnButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void addView(View section) {
        sections.addView(section);
    }
}
