/*
 * Process-wide owner of the status bar view and the controllers that feed it. inflateStatusBar
 * builds the view, its height, the network and battery controllers and the icon policy once.
 * attachTo then places that view in a host container. The remaining methods push visibility and
 * typeface changes to the view's text fields and to any mirrored status bars. Calls must follow
 * that order, because attachTo and the text accessors dereference statusBarView.
 */
package mobi.ralvoto.statusbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.ralvoto.statusbar.remote.RemoteStatusBar;
import mobi.ralvoto.statusbar.remote.RemoteStatusBarManager;

public final class StatusBarManager {
    private static StatusBarManager instance;
    // 上下文，通过构造方法初始化
    private final Context context;
    private ViewGroup container;
    private int statusBarHeight;
    private PhoneStatusBarView statusBarView;
    private NetworkController networkController;
    private BatteryController batteryController;
    private StatusBarPolicy policy;
    private SignalClusterView signalCluster;
    private Typeface typeface;
    private TextView batteryTextView;
    private TextView clockView;
    private TextView operatorNameView;
    private RemoteStatusBarManager remoteController;
    private final List phoneViews = new ArrayList();

    private StatusBarManager(Context context) {
        this.context = context;
    }

    /**
     * The first context passed creates the single instance and is kept. Later calls return that
     * instance and use their argument only for the null check.
     */
    public static StatusBarManager getInstance(Context context) {
        if (context == null) {
            throw new NullPointerException();
        }

        if (instance == null) {
            instance = new StatusBarManager(context);
        }
        return instance;
    }

    /**
     * 初始化状态栏的view
     * 该方法应该在{@link #attachTo(ViewGroup)}方法执行之前执行
     * 否则attachTo方法会因为statusBarView为空而出错
     */
    public final void inflateStatusBar() {
        if (statusBarView == null) {
            Context context = this.context.getApplicationContext();
            statusBarView = (PhoneStatusBarView) View.inflate(context, R$layout.status_bar, null);
            // 获取系统状态栏高度，获取不到时使用25dp
            int identifier = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
            // Fallback example: at density 2.0, 2.0 * 25 + 0.5 = 50.5, which truncates to 50
            // pixels. The added 0.5 rounds to the nearest pixel.
            statusBarHeight = identifier == 0
                    ? (int) (this.context.getResources().getDisplayMetrics().density * 25.0F + 0.5F)
                    : Resources.getSystem().getDimensionPixelSize(identifier);
            statusBarView.statusBarHeight = statusBarHeight;
            statusBarView.layoutTrackingEnabled = false;

            // network controller
            networkController = new NetworkController(context);
            signalCluster = (SignalClusterView)statusBarView.findViewById(R$id.signal_cluster);
            networkController.addSignalCluster(signalCluster);
            signalCluster.setNetworkController(networkController);

            // battery controller: this one stays registered for the remote status bar; the view
            // gets its own, which it unregisters while detached.
            batteryController = new BatteryController(context);
            BatteryController viewBatteryController = new BatteryController(context);
            viewBatteryController.addBatteryListener(statusBarView);

            statusBarView.setBatteryController(viewBatteryController);

            // status bar policy
            policy = new StatusBarPolicy(context, statusBarView);
            statusBarView.setStatusBarPolicy(policy);
            policy.suspended = false;
        }
    }

    /**
     * A null argument re-attaches to the container remembered from an earlier call. With no
     * remembered container, it does nothing.
     */
    public final void attachTo(ViewGroup container) {
        // 第一次调用需要提供container参数，否则不做任何处理
        if (container != null || this.container != null) {

            if (container != null) {
                this.container = container;
            }

            // Clears every existing child of the container, then detaches the view from any
            // previous parent, because Android refuses to add a view that already has a parent.
            this.container.removeAllViews();
            ViewGroup parent = (ViewGroup)statusBarView.getParent();
            if (parent != null) {
                parent.removeView(statusBarView);
            }
            this.container.addView(statusBarView, ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        }
    }

    /**
     * 显示或隐藏状态栏
     */
    public final void setStatusBarVisibility(int visibility) {
        if (statusBarView != null) {
            statusBarView.setVisibility(visibility);
        }
    }

    /**
     * Looked up once in the inflated view and cached, so inflateStatusBar must have run first.
     */
    public final TextView getBatteryTextView() {
        if (batteryTextView == null) {
            batteryTextView = (TextView)statusBarView.findViewById(R$id.battery_text);
        }
        return batteryTextView;
    }

    public final TextView getClockView() {
        if (clockView == null) {
            clockView = (TextView)statusBarView.findViewById(R$id.clock);
        }
        return clockView;
    }

    /**
     * 设置电量文字的可见度
     * 同时同步远程状态栏
     * @param visibility
     */
    public final void setBatteryTextVisibility(int visibility) {
        // Applies the same visibility to the local view, to each extra phone view, and to the
        // remote status bar when one is available.
        getBatteryTextView().setVisibility(visibility);
        int size = phoneViews.size();
        for (int i = 0; i < size; i++) {
            ((PhoneStatusBarView)phoneViews.get(i)).setBatteryTextVisibility(visibility);
        }

        if (remoteController != null) {
            RemoteStatusBar remoteStatusBar = remoteController.getStatusBar();
            if (remoteStatusBar != null) {
                remoteStatusBar.setBatteryTextVisibility(visibility, true);
            }
        }
    }

    /**
     * The typeface is stored and applied to the battery, clock and operator name text. The
     * operator view is looked up lazily, like the other text views.
     */
    public final void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        getBatteryTextView().setTypeface(typeface);
        getClockView().setTypeface(typeface);
        if (operatorNameView == null) {
            operatorNameView = (TextView) statusBarView.findViewById(R$id.operator_name);
        }
        operatorNameView.setTypeface(typeface);

    }

    public final NetworkController getNetworkController() {
        return networkController;
    }

    /**
     * Returns the controller kept for the remote status bar, not the one attached to the view.
     */
    public final BatteryController getBatteryController() {
        return batteryController;
    }
}
