/*
 * A vertical section view: the constructor inflates a list and a description into itself, and
 * genListView wraps a list of SettingInfo in SettingAdapter. SectionListView measures that list at
 * full height, so the screen's outer scrolling does all the scrolling. The adapter draws one line
 * per item, with a toggle for items that have a key. Every line reads the shared itemsEnabled
 * flag, so setItemIsEnable only has to ask the list to redraw. Clicks on lines are handled by
 * whoever takes getListView.
 */
package cn.belrotor.ioslikeui;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * One section of an iOS-like settings screen: its lines (SettingInfo items) and a description
 * below them. The lines of an on/off item store its value when it is switched.
 */
public class IosLikeListContainer extends LinearLayout {

    private final ListView listView;
    private final TextView description;
    /**
     * Read by every getView, areAllItemsEnabled and isEnabled; changed only through
     * setItemIsEnable.
     */
    private boolean itemsEnabled = true;

    public IosLikeListContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.list_container_listview, this);
        listView = (ListView) findViewById(R.id.list_view);
        description = (TextView) findViewById(R.id.info_description);
    }

    public void genListView(List settings) {
        // The adapter keeps this very list; its items must be SettingInfo or the cast in getView
        // fails.
        listView.setAdapter(new SettingAdapter(settings));
    }

    public AdapterView getListView() {
        return listView;
    }

    public void setDescription(String text) {
        description.setText(text);
        description.setVisibility(VISIBLE);
    }

    /** Enables or disables every line; disabled lines are dimmed and take no touch. */
    public void setItemIsEnable(boolean enabled) {
        itemsEnabled = enabled;
        // Before genListView there is no adapter, so only the flag is stored; lines drawn later
        // still pick it up.
        if (listView.getAdapter() != null)
            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    /** A list that shows all its lines, as it sits in the screen's scrolling view. */
    public static class SectionListView extends ListView {
        public SectionListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The size bits of a MeasureSpec are its low 30, so Integer.MAX_VALUE >> 2 (536870911)
            // is the largest size that fits; with AT_MOST, ListView measures every line and takes
            // their total height.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }
    }

    private final class SettingAdapter extends BaseAdapter {
        private final List settings;

        SettingAdapter(List settings) {
            this.settings = settings;
        }

        @Override
        public int getCount() {
            return settings.size();
        }

        @Override
        public Object getItem(int position) {
            return settings.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return itemsEnabled;
        }

        @Override
        public boolean isEnabled(int position) {
            return itemsEnabled;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final SettingInfo info = (SettingInfo) settings.get(position);
            View line = LayoutInflater.from(getContext()).inflate(R.layout.setting_line, parent, false);
            ((TextView) line.findViewById(R.id.body_text)).setText(info.getId());
            ((TextView) line.findViewById(R.id.text_footer)).setText(info.foot);
            if (info.key != null) {
                CompoundButton toggle = (CompoundButton) line.findViewById(R.id.toggle_footer);
                toggle.setVisibility(VISIBLE);
                // Checked before the listener is set, so showing a stored value does not write it
                // back to the preferences.
                toggle.setChecked(info.checked);
                toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean on) {
                        info.setChecked(PreferenceManager.getDefaultSharedPreferences(getContext()), on);
                    }
                });
            }
            // Dimmed to 40% opacity while disabled; a redraw after setItemIsEnable restores full
            // opacity.
            line.setEnabled(itemsEnabled);
            line.setAlpha(itemsEnabled ? 1f : 0.4f);
            return line;
        }
    }
}
