/*
 * Hosts a status bar row that mirrors icon slots and battery state. setIcon, setIconVisibility and
 * removeIcon keep a StatusBarIconList and the child views of the icon container in step under one
 * lock, and updateBattery redraws the meter, its text and the charge marker. Policy and battery
 * listeners are registered on attach and released on detach unless passThrough is set. Once given
 * window params, the view sizes its own overlay window, and onLayout collapses or restores that
 * window as the visible frame's top offset changes. Touches are broadcast elsewhere when no window
 * params were set, or intercepted while the active provider reports active.
 */
package mobi.ralvoto.statusbar;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.ralvoto.statusbar.widget.Ios7StatusBattery;

public class PhoneStatusBarView extends RelativeLayout implements BatteryListener, IconCallback {
    private final static String TAG = "NotiStatusBarView";

    private final static boolean DBG = false;

    /**
     * Found in onFinishInflate; its child order must match the order countIconsBefore gives for
     * filled slots.
     */
    private ViewGroup mIconContainer;

    private StatusBarPolicy mStatusBarPolicy;

    private BatteryController mBatteryController;

    private Ios7StatusBattery mBatteryView;

    private TextView mBatteryText;

    private View mBatteryChargedView;

    private final Context mContext;

    /**
     * Guarded by synchronizing on itself in every icon method, so slot state and child views
     * change together.
     */
    private final StatusBarIconList mIconList;

    private final int mIconSize;
    
    /**
     * Set only by setWindowLayoutParams; onTouchEvent treats false as "not shown in its own
     * window".
     */
    private boolean mLayoutParamsSet;
    
    private ActiveProvider mActiveProvider;

    /**
     * When true, onLayout writes into windowParams, so setWindowLayoutParams must have run first.
     */
    boolean layoutTrackingEnabled;

    /**
     * Window height while the visible frame has a nonzero top; zero or less makes
     * setWindowLayoutParams fall back to 50.
     */
    int statusBarHeight;

    /**
     * When set, listener registration and the custom touch routing are skipped and plain
     * superclass behaviour is used.
     */
    boolean passThrough;
    
    /**
     * Does nothing before inflation has found the text view.
     */
    public void setBatteryTextVisibility(int visibility){
        if(mBatteryText != null){
            mBatteryText.setVisibility(visibility);
        }
    }

    public PhoneStatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mIconList = new StatusBarIconList();
        // Read once; every icon view gets this height.
        mIconSize = context.getResources().getDimensionPixelSize(R$dimen.status_bar_iconview_size);
    }

    public void setStatusBarPolicy(StatusBarPolicy statusBarPolicy) {
        mStatusBarPolicy = statusBarPolicy;
    }

    public void setBatteryController(BatteryController batteryController) {
        mBatteryController = batteryController;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIconContainer = (ViewGroup) findViewById(R$id.statusIcons);
        // These ids must exist in the inflated layout, with the battery view of the cast type;
        // updateBattery uses all three without null checks.
        mBatteryView = (Ios7StatusBattery) findViewById(R$id.battery);
        mBatteryText = (TextView) findViewById(R$id.battery_text);
        mBatteryChargedView = findViewById(R$id.batteryChargedImage);
    }

    @Override
    protected void onAttachedToWindow() {
        if (passThrough) {
            super.onAttachedToWindow();
            return;
        }
        // Both collaborators are optional, so each is checked; they are set through the setters
        // before attach to take effect.
        if (mStatusBarPolicy != null) {
            mStatusBarPolicy.registerListeners();
        }
        if (mBatteryController != null) {
            mBatteryController.registerListener();
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (passThrough) {
            super.onDetachedFromWindow();
            return;
        }
        if (mStatusBarPolicy != null) {
            mStatusBarPolicy.unregisterListeners();
        }
        if (mBatteryController != null) {
            mBatteryController.unregisterListener();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Reused on every layout pass instead of allocating a new Rect.
     */
    private final Rect visibleFrame = new Rect();

    private final WindowManager mWm = (WindowManager)getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

    /**
     * Starts at 0, so a first layout whose visible top is also 0 changes nothing.
     */
    private int lastTopOffset;
    
    /**
     * Last height chosen by onLayout, reapplied by reSetStatusBarViewHeight; 0 until a nonzero top
     * is seen.
     */
    private int mCurrentHeight;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (!layoutTrackingEnabled) {
            return;
        }

        getWindowVisibleDisplayFrame(visibleFrame);

        final int topoff = visibleFrame.top;
        // Only a change in top offset updates the window, so ordinary relayouts do not call the
        // window manager.
        if (topoff == lastTopOffset) {
            return;
        }
        lastTopOffset = topoff;

        // Example: top goes 0 to 75, so height becomes statusBarHeight; top back to 0 shrinks the
        // window to height 0.
        if (topoff == 0) {
            windowParams.height = 0;
            mCurrentHeight = 0;
        } else {
            windowParams.height = this.statusBarHeight;
            mCurrentHeight = statusBarHeight;
        }

        updateViewPosition();

    }

    @Override
    public void setIcon(String slot, String iconPackage, int iconId, int iconLevel,
            String contentDescription) {
        synchronized (mIconList) {
            int index = mIconList.indexOfIcon(slot);
            // An unknown slot name is rejected rather than ignored.
            if (index < 0) {
                throw new SecurityException("invalid status bar icon slot: " + slot);
            }

            StatusBarIcon oldIcon = mIconList.getIcon(index);
            StatusBarIcon newIcon = new StatusBarIcon(iconPackage, iconId, iconLevel, 0,
                    contentDescription);
            mIconList.setIcon(index, newIcon);

            // Only filled slots have views: if slots 0 and 2 hold icons, slot 3's view sits at
            // child index 2.
            int viewIndex = mIconList.countIconsBefore(index);
            // A first icon in a slot inserts a view; a replacement refreshes the existing view in
            // place.
            if (oldIcon == null) {
                addIconView(mIconList.getIconName(index), viewIndex, newIcon);
            } else {
                updateIconView(viewIndex, newIcon);
            }
        }
    }

    @Override
    public void setIconVisibility(String slot, boolean visibility) {
        synchronized (mIconList) {
            int index = mIconList.indexOfIcon(slot);
            if (index < 0) {
                throw new SecurityException("invalid status bar icon slot: " + slot);
            }
            StatusBarIcon icon = mIconList.getIcon(index);
            // An empty slot has no view to show or hide.
            if (icon == null) {
                return;
            }

            StatusBarIcon oldIcon = mIconList.getIcon(index);
            // The icon object is changed in place and stored back; equal visibility leaves
            // everything untouched.
            if (icon.visible != visibility) {
                icon.visible = visibility;
                mIconList.setIcon(index, icon);

                int viewIndex = mIconList.countIconsBefore(index);
                if (oldIcon == null) {
                    addIconView(mIconList.getIconName(index), viewIndex, icon);
                } else {
                    updateIconView(viewIndex, icon);
                }
            }
        }
    }

    public void removeIcon(String slot) {
        synchronized (mIconList) {
            int index = mIconList.indexOfIcon(slot);
            if (index < 0) {
                throw new SecurityException("invalid status bar icon slot: " + slot);
            }
            
            // Counted before the removal so the index still points at this slot's view.
            int viewIndex = mIconList.countIconsBefore(index);
            if(mIconList.getIcon(index) != null){
                mIconContainer.removeViewAt(viewIndex);
                mIconList.removeIcon(index);
            }
        }
    }

    private void addIconView(String slot, int viewIndex, StatusBarIcon icon) {
        StatusBarIconView view = new StatusBarIconView(mContext, slot, null);
        view.set(icon);
        // Width wraps the drawable; height is fixed to the dimension resource.
        mIconContainer.addView(view, viewIndex, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, mIconSize));
    }

    private void updateIconView(int viewIndex, StatusBarIcon icon) {
        // Assumes the child at this index is the icon view added for the same slot.
        StatusBarIconView view = (StatusBarIconView) mIconContainer.getChildAt(viewIndex);
        view.set(icon);
    }

    @Override
    public void updateBattery(int level, int status, boolean pluggedIn) {
        mBatteryView.setBatteryLevel(level, status, pluggedIn);
        // Text comes from a format resource filled with the level number.
        mBatteryText.setText(mContext.getString(R$string.elp_notification_status_bar_settings_battery_meter_format, level));

        // Charge marker tracks the plugged-in flag only, not the status value.
        if (pluggedIn) {
            mBatteryChargedView.setVisibility(View.VISIBLE);
        } else {
            mBatteryChargedView.setVisibility(View.GONE);
        }
    }

    private WindowManager.LayoutParams windowParams;

    public void setWindowLayoutParams(WindowManager.LayoutParams wp) {
        mLayoutParamsSet = true;
        windowParams = wp;
        // Caller's params are overwritten: an unfocusable overlay that lets touches outside it
        // reach windows behind, laid out in screen coordinates, full width at the top left.
        windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.gravity = Gravity.LEFT | Gravity.TOP;
        windowParams.x = 0;
        windowParams.y = 0;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = statusBarHeight>0?statusBarHeight:50;
        windowParams.setTitle("sStatusBar");
        windowParams.packageName = mContext.getPackageName();
    }
    
    public void setStatusBar(ActiveProvider activeProvider) {
        // Stored provider is consulted by both touch handlers.
        mActiveProvider = activeProvider;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Three cases: passThrough uses default handling; no window params broadcasts the event
        // and consumes it; with window params, default handling only when no provider is set,
        // otherwise consumed.
        if(passThrough) {
            return super.onTouchEvent(event);
        } else if(!mLayoutParamsSet) {
            // Not shown in its own window: forward the touch to the host by broadcast.
            Context context = mContext;
            if (context != null) {
                Intent i = new Intent("mobi.ralvoto.launcher.plugin.notifications.RECIVER_REMOTE_TOUCHEVENT");
                i.putExtra("org.ralvoto.extra.PACKAGE_NAME", context.getPackageName());
                // MotionEvent is Parcelable, so the whole event travels in the broadcast with the
                // sender's package name.
                i.putExtra("TouchEvent", event);
                context.sendBroadcast(i);
            }
            return true;
        } else if (mActiveProvider == null){
            return super.onTouchEvent(event);
        }
        return true;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(passThrough) {
            return super.onInterceptTouchEvent(event);
        } else if (mActiveProvider == null){
            return super.onInterceptTouchEvent(event);
        } else {
            // While the provider is active every touch is taken here, so children never receive
            // it.
            if (mActiveProvider.isActive()) {
                return true;
            } else {
                return super.onInterceptTouchEvent(event);
            }
        }
    }

    private void updateViewPosition() {
        try {
            Log.d(TAG, "&&&&&&&&&&&&&&&&&&&&&&&+ updateViewPosition().....windowManagerParams.height=" + windowParams.height);
            // Pushes windowParams to the attached window; any failure, such as the view not being
            // added to the window manager, is logged instead of thrown.
            mWm.updateViewLayout(this, windowParams);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "&&&&&&&&&&&&&&&&&&&&&&&  updateViewPosition().....e=" + e.getMessage());
        }
    }

    /**
     * Restores the height last chosen by onLayout, for example after something else resized the
     * window.
     */
    public void reSetStatusBarViewHeight() {
        Log.d(TAG, "++++++++++++++++++++++ reSetStatusBarViewHeight()....mCurrentHeight=" + mCurrentHeight);
        windowParams.height = mCurrentHeight;
        updateViewPosition();
    }
}
