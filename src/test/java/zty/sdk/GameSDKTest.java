/*
 * Runs the SDK's own flow on top of SdkTest: initSdk and GameSDK.Login open LoginActivity on
 * PhoneLoginFrag, and quick registration creates a guest on the server, reports it to the
 * listener, saves it locally as the auto-login account and shows its name in a toast. The last
 * test reads ZTY_PACKET_ID from the manifest metadata through MetaDataUtil while the assets offer
 * no config file.
 */
package zty.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInState;
import zty.sdk.activity.LoginActivity;
import zty.sdk.db.NativeAccountDao;
import zty.sdk.fragment.PhoneLoginFrag;
import zty.sdk.game.GameSDK;
import zty.sdk.model.NativeAccountInfor;
import zty.sdk.utils.MetaDataUtil;

public class GameSDKTest extends SdkTest {

    @Test
    public void startsAndOpensTheLoginStartScreen() {
        initSdk();
        GameSDK.Login();
        LoginActivity login = startedBy(game, LoginActivity.class);
        assertTrue(screen(login) instanceof PhoneLoginFrag);
    }

    @Test
    public void quickRegistrationMakesAGuestAccountAndLogsItIn() {
        server.forceRealName = false;
        initSdk();
        GameSDK.Login();
        LoginActivity login = startedBy(game, LoginActivity.class);
        click(login, R.id.checkBox_click);
        Dialog agreement = ShadowDialog.getLatestDialog();
        agreement.findViewById(login.getResources().getIdentifier("ok", "id", login.getPackageName())).performClick();
        click(login, R.id.quick_regist_btn);

        // The listener records each login as timestamp|username|userid|sign, so field 1 is the
        // user name and field 2 the user id.
        waitUntil("the game hears the login", () -> !listener.logins.isEmpty());
        String[] heard = listener.logins.get(0).split("\\|");
        StandInState.Account guest = server.account(heard[1]);
        assertTrue("the server holds the guest " + heard[1], guest != null && guest.guest);
        assertEquals(String.valueOf(guest.userId), heard[2]);
        // After success the login screen finishes, the account is stored with isauto 1, and the
        // toast's txt_admin shows the same user name.
        assertTrue(login.isFinishing());
        NativeAccountInfor saved = new NativeAccountDao(game).getAccounts().get(0);
        assertEquals(heard[1], saved.getUsn());
        assertEquals(1, saved.getIsauto());
        TextView name = ShadowToast.getLatestToast().getView().findViewById(R.id.txt_admin);
        assertEquals(heard[1], name.getText().toString());
    }

    @Test
    public void withoutAConfigFileTheManifestsPacketIdIsReadWhateverItsType() {
        Context app = RuntimeEnvironment.getApplication();
        // The app's assets are replaced by the system's, so MetaDataUtil gets no config file and
        // has to take the packet id from the manifest metadata.
        Context noConfig = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        // The package's metadata Bundle is edited in place, and init runs again after each change
        // because the value is read during init.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        MetaDataUtil.init(noConfig);
        assertEquals("1001", MetaDataUtil.getZtyPacketId());
        // An int value is answered as the string "1002", and once the key is removed the answer is
        // null.
        meta.putInt("ZTY_PACKET_ID", 1002);
        MetaDataUtil.init(noConfig);
        assertEquals("1002", MetaDataUtil.getZtyPacketId());
        meta.remove("ZTY_PACKET_ID");
        MetaDataUtil.init(noConfig);
        assertNull(MetaDataUtil.getZtyPacketId());
    }
}
