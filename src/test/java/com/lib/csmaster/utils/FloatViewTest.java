package com.lib.csmaster.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.example.game.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {

    /**
     * Without this reset, getInstance would return the previous test's icon, whose window belongs
     * to an old looper.
     */
    private static void reset() throws Exception {
        // 丢掉前一个测试留下的单例（它的窗口属于已重置的 looper）
        Field single = FloatView.class.getDeclaredField("floatView");
        single.setAccessible(true);
        single.set(null, null);
    }

    private static void touch(View v, int action) {
        // Every event lands on the same point, so a drag is decided by the number of moves, not by
        // distance.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    @Test
    public void dragDoesNotClickButTapDoes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        reset();
        // Without marking this app as on top, createFloatView builds no window.
        StandIn.onTop(activity);
        int[] clicks = {0};
        FloatView.getInstance(activity).createFloatView(v -> clicks[0]++);
        View sprite = ((ViewGroup) windows.getViews().get(windows.getViews().size() - 1)).getChildAt(0);
        touch(sprite, MotionEvent.ACTION_DOWN);
        // Twelve zero-distance moves are past the move count that starts a drag, so the release
        // must not click.
        for (int i = 0; i < 12; i++) {
            touch(sprite, MotionEvent.ACTION_MOVE);
        }
        touch(sprite, MotionEvent.ACTION_UP);
        // The click is delivered through the main looper, so it must run before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, clicks[0]);
        touch(sprite, MotionEvent.ACTION_DOWN);
        touch(sprite, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicks[0]);
    }

    @Test
    public void iconIsNotBuiltWhileAnotherAppIsOnTop() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        reset();
        FloatView floatView = FloatView.getInstance(activity);
        int before = windows.getViews().size();
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("com.other.game", "com.other.game.Main");
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(other));
        // With another package's task on top, no window is added at all.
        floatView.createFloatView(null);
        assertEquals(before, windows.getViews().size());
    }
}
