/*
 * Forwards every call state change to the locker's controller as message 10007, with the state as
 * its first argument and no delay.
 */
package mobi.ralvoto.locker.receiver;

import android.telephony.PhoneStateListener;

/** Hands each call state change to the receiver's controller. */
final class PhoneStateHandler extends PhoneStateListener {

    private final LockerReceiver receiver;

    PhoneStateHandler(LockerReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        receiver.controller.sendMessage(10007, state, 0, incomingNumber, 0);
    }
}
