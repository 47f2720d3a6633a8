/*
 * Clears the LockerManager singleton, builds a new one for this application and registers a
 * version listener that records each callback. It then drains the main looper and expects exactly
 * one answer, the free version.
 */
package mobi.ralvoto.locker.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockerManagerTest {

    @Test
    public void licenceCheckEndsInFreeVersion() throws Exception {
        // Clearing the singleton makes getInstance build a manager that runs its licence check
        // again for this app.
        Field instance = LockerManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        final StringBuilder answers = new StringBuilder();
        LockerManager.getInstance(app).setVersionListener(new LockerVersionListener() {
            @Override
            public void switchToNormalVersion() {
                answers.append("full ");
            }

            @Override
            public void switchToFreeVersion() {
                answers.append("free ");
            }
        });
        // The licence answer reaches the listener only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly "free " means one free callback and no full callback.
        assertEquals("free ", answers.toString());
        assertFalse(LockerManager.isFullVersion());
    }
}
