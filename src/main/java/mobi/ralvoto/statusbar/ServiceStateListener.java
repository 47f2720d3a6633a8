/*
 * Tracks whether the phone has cellular service by writing a shared static flag on
 * OperatorNameProvider.
 */
package mobi.ralvoto.statusbar;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

final class ServiceStateListener extends PhoneStateListener {
    ServiceStateListener() {}

    @Override
    public final void onServiceStateChanged(ServiceState state) {
        // Out-of-service and powered-off radios count as no service, as does a null state. Any
        // other state, such as emergency-only, counts as in service.
        if (state != null) {
            switch (state.getState()) {
            case ServiceState.STATE_OUT_OF_SERVICE /*1*/:
            case ServiceState.STATE_POWER_OFF /*3*/:
                    OperatorNameProvider.inService = false;
                    return;
                default:
                    OperatorNameProvider.inService = true;
                    return;
            }
        }
        OperatorNameProvider.inService = false;
    }
}
