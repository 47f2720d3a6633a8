/*
 * Single callback that is handed a new CharSequence of text.
 */
package mobi.ralvoto.statusbar;

public interface TextCallback {
    void setText(CharSequence text);
}
