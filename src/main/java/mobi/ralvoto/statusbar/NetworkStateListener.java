/*
 * Telephony listener that feeds radio events into a NetworkController. Each callback first stores
 * the new value in the controller's fields, then runs the refresh methods that read those fields,
 * and calls notifyStatusChanged last, so observers see the fully refreshed state.
 */
package mobi.ralvoto.statusbar;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

final class NetworkStateListener extends PhoneStateListener {
    final NetworkController networkController;

    NetworkStateListener(NetworkController controller) {
        this.networkController = controller;
    }

    @Override
    public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
        this.networkController.signalStrength = signalStrength;
        this.networkController.refreshSignal();
        this.networkController.notifyStatusChanged();
    }

    @Override
    public final void onServiceStateChanged(ServiceState serviceState) {
        // A service state change can affect the signal, data type and activity indicators, so all
        // three refreshes run.
        this.networkController.serviceState = serviceState;
        this.networkController.refreshSignal();
        this.networkController.refreshDataState();
        this.networkController.refreshDataActivity();
        this.networkController.notifyStatusChanged();
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        // The call state argument is ignored. The controller's own in-call check decides whether
        // the signal display is refreshed, and nothing happens outside a call.
        if (this.networkController.isInCall()) {
            this.networkController.refreshSignal();
            this.networkController.notifyStatusChanged();
        }
    }

    @Override
    public final void onDataConnectionStateChanged(int state, int networkType) {
        this.networkController.dataState = state;
        this.networkController.dataNetworkType = networkType;
        this.networkController.refreshDataState();
        this.networkController.refreshDataActivity();
        this.networkController.notifyStatusChanged();
    }

    @Override
    public final void onDataActivity(int direction) {
        this.networkController.dataActivity = direction;
        this.networkController.refreshDataActivity();
        this.networkController.notifyStatusChanged();
    }
}
