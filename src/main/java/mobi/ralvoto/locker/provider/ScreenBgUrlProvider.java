/*
 * Answers a query on the screen_bg_url path with one row that says where the lock-screen wallpaper
 * image lives in this app's private files directory: the full path, the directory and the file
 * name. Every other provider operation does nothing and reports nothing changed, and a query on
 * any other path throws.
 */
package mobi.ralvoto.locker.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class ScreenBgUrlProvider extends ContentProvider {
	
	private static final String AUTHORITY = "mobi.ralvoto.launcher.plugin.screenlocker7";
	
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
	
	private static final int URI_MATCH_URL = 0;
	
	private static final UriMatcher uriMatcher;
	
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// Only this path matches; every other URI maps to NO_MATCH and reaches the exception
		// branch of query.
		uriMatcher.addURI(AUTHORITY, "screen_bg_url", URI_MATCH_URL);
	}
	
	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		
		int match = uriMatcher.match(uri);
		String[] columns = new String[] { "url", "dir", "name" };
		switch (match) {
			case URI_MATCH_URL:
				MatrixCursor cursor = new MatrixCursor(columns);
				String dir = getContext().getFilesDir().getPath();
				// For example, a files directory of /data/data/pkg/files gives the url
				// /data/data/pkg/files/lockscreen-wallpaper.png; the file is not checked for
				// existence.
				String url = dir + "/" + "lockscreen-wallpaper.png";
				String name = "lockscreen-wallpaper.png";
				String[] values = new String[] { url, dir, name };
				cursor.addRow(values);
				return cursor;
			default:
				throw new IllegalArgumentException("Unknown URL");
		}
	}
	
	
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}
	
}
