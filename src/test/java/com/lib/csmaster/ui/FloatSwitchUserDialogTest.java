package com.lib.csmaster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.example.game.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FloatSwitchUserDialogTest {
    private final List<Object> results = new ArrayList<>();
    private StandInServer server;
    private FloatSwitchUserDialog dialog;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start("fd_app_key_1001");
        StandIn.pointAt(server);
        server.addAccount("u1", "p1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ViewGroup open() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = FloatSwitchUserDialog.createSwitchDialog(activity, new CSMasterCallBack<CSMasterGotUserInfo>() {
            public void onSuccess(CSMasterGotUserInfo info) { results.add(info); }
            public void onFailed(CSMasterErrorInfo error) { results.add(error); }
        });
        dialog.show();
        return (ViewGroup) shadowOf(dialog).getView();
    }

    /**
     * The child indexes fix the layout: 2 is the account, 3 the password, and 4 the button row (0
     * submits, 1 fails).
     */
    private void submit(ViewGroup form, String account, String pwd) {
        ((EditText) form.getChildAt(2)).setText(account);
        ((EditText) form.getChildAt(3)).setText(pwd);
        ((ViewGroup) form.getChildAt(4)).getChildAt(0).performClick();
    }

    private Object result() {
        StandIn.waitFor(() -> !results.isEmpty());
        // Every outcome, success or failure, must close the dialog.
        assertFalse(dialog.isShowing());
        return results.remove(0);
    }

    private void assertFailed(String msg, Object result) {
        // Both failure paths share code -100103; only the message tells them apart.
        assertEquals(-100103, ((CSMasterErrorInfo) result).getErrorCode());
        assertEquals(msg, ((CSMasterErrorInfo) result).getErrorMsg());
    }

    @Test
    public void logsInThroughLoginUtilAfterEmptyFieldsAreRefused() {
        ViewGroup form = open();
        // A password of only spaces counts as empty. A toast appears, no callback runs and the
        // dialog stays open.
        submit(form, "u1", "  ");
        assertEquals("account or password can't empty", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        submit(form, "u1", "p1");
        assertEquals("u1", ((CSMasterGotUserInfo) result()).getUserName());
        // The login request carries exactly these three parameters and nothing else.
        assertEquals(Map.of("username", "u1", "password", "p1", "gid", "1001"),
                server.requests("/login.php").get(0).params);
    }

    @Test
    public void wrongPasswordAndFailButtonReportMinus100103() {
        submit(open(), "u1", "bad");
        assertFailed("密码错误", result());
        ((ViewGroup) open().getChildAt(4)).getChildAt(1).performClick();
        assertFailed("登录失败", result());
    }
}
