package com.lib.csmaster.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.example.game.StandIn;
import com.lib.csmaster.utils.DisplayUtil;
import com.lib.csmaster.utils.FloatView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatLoginCallBackTest {

    @Test
    public void loginAddsHiddenIconThatSnapsDragsAndOpensAccountDialog() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The icon is only built while this app's task is on top (compare the other-app case in
        // FloatViewTest).
        StandIn.onTop(activity);
        // 丢掉前一个测试留下的单例（它的窗口属于已重置的 looper）
        Field single = FloatView.class.getDeclaredField("floatView");
        single.setAccessible(true);
        single.set(null, null);
        FloatView floatView = FloatView.getInstance(activity);
        // The flag starts false, so the assertion below shows that onSuccess set it.
        CSMasterApplication.isLogin = false;
        CSMasterGotUserInfo user = new CSMasterGotUserInfo();
        user.setUserName("u1");
        List<CSMasterGotUserInfo> got = new ArrayList<>();
        new FloatLoginCallBack(CSMasterSDK.getInstance(), new CSMasterCallBack<CSMasterGotUserInfo>() {
            public void onSuccess(CSMasterGotUserInfo info) { got.add(info); }
            public void onFailed(CSMasterErrorInfo error) { }
        }, activity).onSuccess(user);
        assertTrue(CSMasterApplication.isLogin);
        // The caller's callback receives the same user object, not a copy.
        assertSame(user, got.get(0));

        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        // The float icon is the most recently added window.
        ViewGroup icon = (ViewGroup) windows.get(windows.size() - 1);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) icon.getLayoutParams();
        // Window x is measured from the screen centre. +half means snapped right and -half means
        // snapped left.
        int half = activity.getResources().getDisplayMetrics().widthPixels / 2;
        int halfIcon = DisplayUtil.dip2px(activity, 58) / 2;
        // Logging in adds the icon hidden; only showFloat makes it visible.
        assertEquals(View.GONE, icon.getVisibility());
        floatView.showFloat();
        assertEquals(View.VISIBLE, icon.getVisibility());

        // 点一下：吸到右边，打开当前账号对话框，关闭后浮点重新显示
        View sprite = icon.getChildAt(0);
        touch(sprite, MotionEvent.ACTION_DOWN, 10);
        touch(sprite, MotionEvent.ACTION_UP, 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(half, params.x);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup content = (ViewGroup) shadowOf(dialog).getView();
        assertEquals("当前账号：u1", ((TextView) content.getChildAt(0)).getText().toString());
        // The icon is hidden while the dialog is open, yet closing the dialog shows it again.
        floatView.hideFloat();
        content.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, icon.getVisibility());

        // 拖动：第 10 次移动才跟手，松手吸到左边
        touch(sprite, MotionEvent.ACTION_DOWN, 10);
        // Nine moves leave x unchanged because the icon does not follow the finger until the tenth
        // move.
        for (int i = 0; i < 9; i++) {
            touch(sprite, MotionEvent.ACTION_MOVE, 40);
        }
        assertEquals(half, params.x);
        touch(sprite, MotionEvent.ACTION_MOVE, 40);
        // The finger is at 40, minus the centre offset, minus the touch-down point 10, plus half
        // the icon. On a 320 px, density-1 screen that is 40 − 160 − 10 + 29 = −101.
        assertEquals(40 - half - 10 + halfIcon, params.x);
        touch(sprite, MotionEvent.ACTION_UP, 40);
        // Released on the left half, the icon snaps to the left edge.
        assertEquals(-half, params.x);
    }

    private static void touch(View view, int action, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, x, 0));
    }
}
