/*
 * Callback that receives the battery level, a status code and whether external power is connected.
 */
package mobi.ralvoto.statusbar;

public interface BatteryListener {
    void updateBattery(int level, int status, boolean pluggedIn);
}
