package com.lib.csmaster.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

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

    @Test
    public void iconIsNotBuiltWhileAnotherAppIsOnTop() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        // 丢掉前一个测试留下的单例（它的窗口属于已重置的 looper）
        Field single = FloatView.class.getDeclaredField("floatView");
        single.setAccessible(true);
        single.set(null, null);
        FloatView floatView = FloatView.getInstance(activity);
        int before = windows.getViews().size();
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("com.other.game", "com.other.game.Main");
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(other));
        floatView.createFloatView(null);
        assertEquals(before, windows.getViews().size());
    }
}
