/*
 * Receives icon updates keyed by slot name: set icon, or toggle visibility.
 */
package mobi.ralvoto.statusbar;

public interface IconCallback {

	void setIcon(String slot, String iconPackage, int iconId, int iconLevel,
			String contentDescription);

	void setIconVisibility(String slot, boolean visibility);

}
