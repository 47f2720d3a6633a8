/*
 * Receives the outcome of the licence check from LockerManager.setVersionListener.
 */
package mobi.ralvoto.locker.util;

public interface LockerVersionListener {

    void switchToNormalVersion();

    void switchToFreeVersion();
}
