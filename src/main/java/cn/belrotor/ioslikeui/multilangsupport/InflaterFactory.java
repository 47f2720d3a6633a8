/*
 * Steps into inflation only for views whose android:text refers to a resource, and only while
 * MultiLanguageConfigs holds language resources. In that case it creates the view itself and puts
 * in the text those resources give. Returning null in every other case lets LayoutInflater build
 * the view its usual way.
 */
package cn.belrotor.ioslikeui.multilangsupport;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Inflates each TextView whose android:text names a resource with the text of the loaded language
 * package; other views inflate as usual.
 */
public class InflaterFactory implements LayoutInflater.Factory {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        Resources resources = MultiLanguageConfigs.getInstance().getResources();
        int textId = attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
        if (resources == null || textId == 0)
            return null;
        try {
            View view = LayoutInflater.from(context).createView(context, name,
                    name.indexOf('.') < 0 ? "android.widget." : null, attrs);
            if (view instanceof TextView)
                ((TextView) view).setText(resources.getText(textId));
            return view;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
