package mobi.ralvoto.statusbar;

/**
 * Receives status icon changes: setting an icon, and showing or hiding one.
 */
public interface IconCallback {

	public abstract void setIcon(String paramString1, String paramString2,
			int paramInt1, int paramInt2, String paramString3);

	public abstract void setIconVisibility(String paramString,
			boolean paramBoolean);

}
