package com.lib.csmaster.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cs.master.entity.CSMasterConfig;
import com.example.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CSMasterSplashActivityTest {
    private GameActivity activity;

    private Bitmap start(boolean landscape) {
        // The config is set before create because the orientation and image are picked there.
        CSMasterSDK.getInstance().masterConfig = new CSMasterConfig(true, landscape);
        activity = Robolectric.buildActivity(GameActivity.class).create().get();
        ImageView splash = activity.findViewById(activity.getResources()
                .getIdentifier("iv_splash", "id", activity.getPackageName()));
        // The splash image has to be the first child of the content view.
        assertSame(splash, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        return ((BitmapDrawable) splash.getDrawable()).getBitmap();
    }

    @Test
    public void splashShowsPortraitImageAndFinishesAfterTwoSeconds() {
        Bitmap image = start(false);
        assertTrue(image.getHeight() > image.getWidth());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        // The finish fires at exactly 2000 ms. It is still pending at 1999 ms and done 1 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertFalse(activity.splashFinished);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(activity.splashFinished);
    }

    @Test
    public void landscapeConfigTurnsScreenAndSwapsImage() {
        Bitmap image = start(true);
        // Changing the config after creation leaves the orientation alone, which shows it is read
        // only during create.
        CSMasterSDK.getInstance().masterConfig = new CSMasterConfig(true, false);
        assertTrue(image.getWidth() > image.getHeight());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }
}
