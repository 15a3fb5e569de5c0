/*
 * Exercises the permission flow under Robolectric. ask() has the PermissionUtil singleton, given a
 * recording listener, start its activity from a bare host activity, then builds PermissionActivity
 * from the intent that was started. Each listener callback appends one text entry to heard, so
 * comparing heard.toString() checks both which callbacks came and their order. Answers are fed by
 * calling onRequestPermissionsResult directly, and the shadow package manager's rationale flag or
 * granted permissions pick the branch.
 */
package zty.sdk.permissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The game asks for its permissions through PermissionActivity; the listener hears the user's answer. */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final int DENIED = PackageManager.PERMISSION_DENIED;
    /**
     * Entries read like "denied 200 [android.permission.WRITE_EXTERNAL_STORAGE]", because the
     * denied List prints through its own toString in brackets.
     */
    private final List<String> heard = new ArrayList<>();

    private final PermissionListener listener = new PermissionListener() {
        @Override
        public void PermissionGranted() {
            heard.add("granted");
        }

        @Override
        public void PermissionCanceled(int requestCode) {
            heard.add("cancelled " + requestCode);
        }

        @Override
        public void PermissionDenied(int requestCode, List<String> deniedPermissions) {
            heard.add("denied " + requestCode + " " + deniedPermissions);
        }

        @Override
        public void PermissionQuit() {
            heard.add("quit");
        }
    };

    /** The game's call, then the PermissionActivity it starts, brought up as the system would. */
    private PermissionActivity ask() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // ask() registers the listener again on each call, so every ask in one test reports to the
        // same list.
        PermissionUtil.getInstance().initPermissionUtil(listener);
        PermissionUtil.getInstance().startRequestPermissions(game);
        // The intent comes from the host's record of started activities, so the next line fails if
        // PermissionUtil started none.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        // Building from that intent hands PermissionActivity whatever the game's call put in it;
        // setup() runs create, start and resume, after which a request is expected to be recorded.
        return Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
    }

    @Test
    public void theGameAsksForStorageAndHearsGranted() {
        PermissionActivity asking = ask();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        assertEquals(200, request.requestCode);
        assertArrayEquals("of the manifest's permissions only storage is asked",
                new String[] {STORAGE}, request.requestedPermissions);
        // Robolectric shows no dialog, so the answer is given by calling the callback with the
        // same array that was requested.
        asking.onRequestPermissionsResult(200, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("[granted]", heard.toString());
        assertTrue(asking.isFinishing());
    }

    @Test
    public void aRefusalIsCancelledOrDeniedAndQuitsAnInterruptedAskSaysNothing() {
        PermissionActivity asking = ask();
        // Android passes empty arrays when a request is interrupted; here the activity is expected
        // to call nothing and stay open.
        asking.onRequestPermissionsResult(200, new String[0], new int[0]);
        assertEquals("an interrupted ask: nothing yet", "[]", heard.toString());
        assertFalse(asking.isFinishing());

        // With the rationale flag set, the refusal counts as one that may be asked again, so
        // cancelled comes before quit.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        asking.onRequestPermissionsResult(200, new String[] {STORAGE}, new int[] {DENIED});
        assertEquals("refused once: it may be asked again", "[cancelled 200, quit]", heard.toString());
        assertTrue(asking.isFinishing());

        heard.clear();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
        asking = ask();
        asking.onRequestPermissionsResult(200, new String[] {STORAGE}, new int[] {DENIED});
        assertEquals("refused for good", "[denied 200 [" + STORAGE + "], quit]", heard.toString());
        assertTrue(asking.isFinishing());

        heard.clear();
        // Once the permission is granted, the activity is expected to report granted at once
        // without calling requestPermissions, so no request is recorded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        asking = ask();
        assertNull("already granted: nothing to ask", shadowOf(asking).getLastRequestedPermission());
        assertEquals("[granted]", heard.toString());
        assertTrue(asking.isFinishing());
    }
}
