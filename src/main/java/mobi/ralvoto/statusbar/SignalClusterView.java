/*
 * Shows the status bar's signal cluster: a Wi-Fi group, a mobile group with strength, data type
 * and operator name, and an airplane icon. Through the StatusBarPolicyCallback methods
 * setWifiIndicators, setMobileDataIndicators and setIsAirplaneMode it stores state and then
 * changes the visibility of its child views. The children are looked up in onFinishInflate and
 * again in onAttachedToWindow. updateResources sets the operator text from OperatorNameProvider
 * and, while the NetworkController reports searching, lets that provider decide whether the signal
 * frame shows. Several methods use the cached children without a null check, so they must only run
 * after inflation.
 */
package mobi.ralvoto.statusbar;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.ralvoto.statusbar.a.AirplaneModeChecker;
import mobi.ralvoto.statusbar.widget.Ios7SignalView;
import mobi.ralvoto.statusbar.widget.Ios7WifiSignalView;

public class SignalClusterView extends LinearLayout
        implements StatusBarPolicyCallback {
    static final boolean DEBUG = false;
    static final String TAG = "SignalClusterView";
    private ImageView mFlightSignal;
    private ViewGroup mMobileGroup;
    private Ios7SignalView mMobileSignal;
    private ImageView mMobileTypeImage;
    private int[] mMobileTypeIcons;
    public View mMobileTypeLayout;
    private int[] mMobileLevels;
    public TextView mOperatorName;
    public View mOperatorNameLayout;
    private Context mContext;
    private ViewGroup mWifiGroup;
    private Ios7WifiSignalView mWifiSignal;
    public View mSignalFlightLayout;
    /**
     * Set only by setIsAirplaneMode; setMobileDataIndicators reads the system setting into its own
     * local instead of updating this field.
     */
    private boolean mAirplaneMode = false;
    private boolean mMobileVisible = false;
    private int mWifiLevel = 0;
    private boolean mWifiVisible = false;
    /**
     * Optional; while null, updateResources treats the network as not searching.
     */
    private NetworkController mNetworkController;
    View mSpacer;

    public SignalClusterView(Context context) {
        this(context, null);
        this.mContext = context;
        initLevels();
    }

    public SignalClusterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initLevels();
    }

    /**
     * mMobileLevels[0] keeps the last mobile strength and mMobileTypeIcons[0] the last data type
     * icon. Both start at 0.
     */
    private void initLevels() {
        mMobileLevels = new int[1];
        mMobileTypeIcons = new int[1];
        for (int i = 0; i <= 0; i++) {
            mMobileLevels[i] = 0;
            mMobileTypeIcons[i] = 0;
        }
    }

    public void setNetworkController(NetworkController networkController) {
        this.mNetworkController = networkController;
    }

    // Lifecycle

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Caches every child the other methods touch. updateWifiGroup then applies any Wi-Fi state
        // that arrived before inflation, since setWifiIndicators skips view work while mWifiGroup
        // is null.
        mWifiGroup = (ViewGroup) findViewById(R$id.wifi_combo);
        mWifiSignal = (Ios7WifiSignalView) findViewById(R$id.wifi_signal);

        mMobileGroup = (ViewGroup) findViewById(R$id.mobile_combo);
        mMobileSignal = (Ios7SignalView) findViewById(R$id.mobile_signal);
        mMobileTypeImage = (ImageView) findViewById(R$id.mobile_type);
        mFlightSignal = (ImageView) findViewById(R$id.flight_signal);
        mSpacer = findViewById(R$id.spacer);
        mOperatorName = (TextView) findViewById(R$id.operator_name);
        mOperatorNameLayout = findViewById(R$id.operator_name_layout);
        mMobileTypeLayout = findViewById(R$id.mobile_type_layout);
        mSignalFlightLayout = findViewById(R$id.mobile_combo_frame);

        updateWifiGroup();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mWifiGroup = (ViewGroup) findViewById(R$id.wifi_combo);
        mWifiSignal = (Ios7WifiSignalView) findViewById(R$id.wifi_signal);

        mMobileGroup = (ViewGroup) findViewById(R$id.mobile_combo);
        mMobileSignal = (Ios7SignalView) findViewById(R$id.mobile_signal);
        mMobileTypeImage = (ImageView) findViewById(R$id.mobile_type);
        mFlightSignal = (ImageView) findViewById(R$id.flight_signal);
        mSpacer = findViewById(R$id.spacer);
        mOperatorName = (TextView) findViewById(R$id.operator_name);
        mOperatorNameLayout = findViewById(R$id.operator_name_layout);
        mMobileTypeLayout = findViewById(R$id.mobile_type_layout);
        mSignalFlightLayout = findViewById(R$id.mobile_combo_frame);
        updateWifiGroup();
        // updateResources runs here but not in onFinishInflate, so the operator name is first
        // filled when the view is attached.
        updateResources();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setWifiIndicators(boolean visible, int strengthIcon,
                                  int inoutstate, String contentDescription) {
        mWifiVisible = visible;
        mWifiLevel = strengthIcon;
        updateWifiGroup();
    }

    @Override
    public void setMobileDataIndicators(boolean visible, int strengthIcon,
                                        int networkIcon, int dataTypeIcon, String contentDescription,
                                        String dataContentDescription) {

        mMobileVisible = visible;
        mMobileLevels[0] = strengthIcon;
        mMobileTypeIcons[0] = dataTypeIcon;

        // Before inflation the values are stored but nothing is shown; onFinishInflate does not
        // replay mobile state, so it appears only on a later call.
        if (mMobileGroup != null) {
            if (mMobileVisible) {
                mMobileGroup.setVisibility(VISIBLE);
                if (mOperatorNameLayout == null) {
                    mOperatorNameLayout = findViewById(R$id.operator_name_layout);
                }
                mOperatorNameLayout.setVisibility(VISIBLE);
                // The data type layout shows only while Wi-Fi is hidden; updateWifiGroup hides it
                // again whenever Wi-Fi becomes visible.
                mMobileTypeLayout.setVisibility(mWifiVisible ? GONE : VISIBLE);
                mOperatorName.setVisibility(VISIBLE);
                mMobileSignal.setSignalLevel(mMobileLevels[0], 5);
                mMobileTypeImage.setImageResource(mMobileTypeIcons[0]);
                boolean airMode = false;
                // From Android 4.2 (API 17) the airplane flag is a global setting, read through
                // AirplaneModeChecker, where any non-zero value counts as on; older releases read
                // Settings.System, where a missing value defaults to 0 and only 1 counts as on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    airMode = AirplaneModeChecker.getAirplaneMode(mContext.getContentResolver()) != 0;
                } else {
                    airMode = Settings.System
                            .getInt(mContext.getContentResolver(),
                                    Settings.System.AIRPLANE_MODE_ON, 0) == 1;
                }
                // Airplane mode hides the operator name, its layout and the data type, and swaps
                // the strength view for the airplane icon inside the signal frame.
                if (airMode) {
                    mOperatorName.setVisibility(GONE);
                    mOperatorNameLayout.setVisibility(GONE);
                    mMobileTypeLayout.setVisibility(GONE);
                    mSignalFlightLayout.setVisibility(VISIBLE);
                    mFlightSignal.setVisibility(VISIBLE);
                    mMobileSignal.setVisibility(GONE);
                } else {
                    mFlightSignal.setVisibility(GONE);
                    mMobileSignal.setVisibility(VISIBLE);
                }
            } else {
                // When mobile is hidden the group and operator views go away, but the signal frame
                // and airplane icon keep their last visibility.
                mMobileGroup.setVisibility(GONE);
                mOperatorName.setVisibility(GONE);
                mOperatorNameLayout.setVisibility(GONE);
                mMobileTypeLayout.setVisibility(GONE);
            }
            // INVISIBLE keeps the spacer's width and GONE removes it, so the gap appears only when
            // mobile and Wi-Fi are both visible and mAirplaneMode is set.
            if (mMobileVisible && mWifiVisible && mAirplaneMode)
                mSpacer.setVisibility(View.INVISIBLE);
            else
                mSpacer.setVisibility(View.GONE);
            mMobileTypeImage.setVisibility(mWifiVisible ? GONE : VISIBLE);
            // Runs last, so its choice for mSignalFlightLayout replaces the one made above; for
            // example, not searching with mAirplaneMode false sets the frame to GONE.
            updateResources();
        }
    }

    @Override
    public void setIsAirplaneMode(boolean is) {
        mAirplaneMode = is;
        if (mAirplaneMode) {
            mSignalFlightLayout.setVisibility(VISIBLE);
            mMobileSignal.setVisibility(GONE);
            mFlightSignal.setVisibility(VISIBLE);
        } else{
            mMobileSignal.setVisibility(VISIBLE);
            mFlightSignal.setVisibility(GONE);
        }
    }

    public void setMobileLayoutVisibility(int visibility, String operator) {
        // In airplane mode the visibility and operator arguments are ignored and the airplane icon
        // shows.
        if (mAirplaneMode) {
            mSignalFlightLayout.setVisibility(VISIBLE);
            mFlightSignal.setVisibility(VISIBLE);
        } else {
            setOperatorName(operator);
            mSignalFlightLayout.setVisibility(visibility);
            mMobileSignal.setVisibility(VISIBLE);
            mFlightSignal.setVisibility(GONE);
        }
    }

    // Shows or hides the Wi-Fi group for the current Wi-Fi state.
    private void updateWifiGroup() {
        // Null until onFinishInflate, so earlier calls only record state.
        if (mWifiGroup != null) {
            if (mWifiVisible) {
                mWifiGroup.setVisibility(VISIBLE);
                mWifiSignal.setSignalLevel(mWifiLevel, 3);
                mMobileTypeLayout.setVisibility(GONE);
            } else {
                mWifiGroup.setVisibility(GONE);
            }
        }
    }

    // Refreshes the operator name and the signal frame's visibility.
    public void updateResources() {
        boolean searching = mNetworkController != null ? mNetworkController.isSearching() : false;
        if (searching) {
            // ret is an out parameter: getNetworkName writes into ret[0] the value then passed to
            // setVisibility on the signal frame, so it must be VISIBLE, INVISIBLE or GONE.
            int[] ret = new int[1];
            CharSequence sequence = OperatorNameProvider.getNetworkName(mContext, ret);
            setOperatorName(sequence);
            mSignalFlightLayout.setVisibility(ret[0]);
        } else {
            setOperatorName(OperatorNameProvider.getOperatorName(mContext));
            // In airplane mode the frame is left as set, which keeps the airplane icon on screen.
            if (!mAirplaneMode) {
                mSignalFlightLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * Looks the TextView up lazily if the cache is empty and does nothing when the layout has no
     * such child.
     */
    private void setOperatorName(CharSequence operatorName) {
        if (mOperatorName == null) {
            mOperatorName = (TextView) findViewById(R$id.operator_name);
        }
        if (mOperatorName != null) {
            mOperatorName.setText(operatorName);
        }
    }

    public void setOperatorName(int nameResId) {
        if (mOperatorName == null) {
            mOperatorName = (TextView) findViewById(R$id.operator_name);
        }
        if (mOperatorName != null) {
            mOperatorName.setText(nameResId);
        }
    }

    public void setOperatorNameVisibility(int visibility) {
        if (mOperatorName == null) {
            mOperatorName = (TextView) findViewById(R$id.operator_name);
        }
        if (mOperatorName != null) {
            mOperatorName.setVisibility(visibility);
        }
        // Unlike mOperatorName, the layout is not looked up here, so inflation must already have
        // cached it.
        mOperatorNameLayout.setVisibility(visibility);
    }

    public void setMobileGroupVisibility(int visibility) {
        if (mMobileGroup == null) {
            mMobileGroup = (ViewGroup) findViewById(R$id.mobile_combo);
        }
        if (mMobileGroup != null) {
            mMobileGroup.setVisibility(visibility);
        }
    }

    public void updateSearching() {
        // Uses mOperatorName and mOperatorNameLayout directly, so the view must be inflated first;
        // the text then comes from the string resource.
        mOperatorName.setVisibility(VISIBLE);
        this.setOperatorName(R$string.elp_notification_searching);
        mOperatorNameLayout.setVisibility(VISIBLE);
    }
}
