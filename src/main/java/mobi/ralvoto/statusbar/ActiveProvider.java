/*
 * Single query that reports whether the implementing object is currently active.
 */
package mobi.ralvoto.statusbar;

public interface ActiveProvider {
    boolean isActive();
}
