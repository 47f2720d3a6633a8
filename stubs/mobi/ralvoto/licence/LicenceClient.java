/*
 * Stand-in for the licence service client (outside code and server, not shipped here).
 * The service always refuses: whatever package, user name or key is set, startCheck answers
 * dontAllow() on the main thread, as the real client answers asynchronously.
 */
package mobi.ralvoto.licence;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import mobi.ralvoto.licence.callback.LicenceCallback;

public class LicenceClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private LicenceCallback callback;

    public LicenceClient(Context context) {
    }

    public void setPackageName(String packageName) {
    }

    public void setUserName(String userName) {
    }

    public void init() {
    }

    public void setCallback(LicenceCallback callback) {
        this.callback = callback;
    }

    public void startCheck() {
        final LicenceCallback answer = callback;
        handler.post(new Runnable() {
            @Override
            public void run() {
                answer.dontAllow();
            }
        });
    }
}
