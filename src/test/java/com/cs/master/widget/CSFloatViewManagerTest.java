package com.cs.master.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.utils.ResourceUtil;
import com.example.game.GameApplication;
import com.example.game.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;

/**
 * With lazy loading, GameApplication is created only when the application is first asked for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CSFloatViewManagerTest {
    private StandInServer server;
    private Activity activity;
    private final CSMasterGotUserInfo user = new CSMasterGotUserInfo();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start("fd_app_key_1001");
        StandIn.pointAt(server);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        user.setUserName("u1");
        user.setSession_id("s1");
    }

    @After
    public void tearDown() {
        // The manager is a shared singleton, so its float views are destroyed here. Otherwise the
        // next test would find them still attached.
        CSFloatViewManager.getInstance().destroyFloatView(RuntimeEnvironment.getApplication());
        server.stop();
    }

    private WebView page(Dialog menu) {
        return menu.findViewById(ResourceUtil.getId(activity, "wv_left_layout"));
    }

    @Test
    public void menuPageOpensForUser() {
        // The menu page is the server's nav.php carrying gid, username and session_id as query
        // parameters.
        CSFloatViewManager.getInstance().showPopupDialog(activity, user);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof CSPopupDialog && menu.isShowing());
        String url = shadowOf(page(menu)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url("/h5/nav.php?")));
        Uri uri = Uri.parse(url);
        assertEquals("1001", uri.getQueryParameter("gid"));
        assertEquals("u1", uri.getQueryParameter("username"));
        assertEquals("s1", uri.getQueryParameter("session_id"));
        // 只有浮窗页面的域名留在带 js 接口的 webview 里，别的网页交给浏览器
        WebView web = page(menu);
        String own = server.url("/h5/nav.php?gid=2");
        // A URL on the page's own server is loaded in the same web view.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, own);
        // Any other host is handed to an outside activity as the intent's data URL and is not
        // loaded in this web view.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/page");
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        assertEquals("http://other.example/page", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private ImageView icon() {
        // The float icon is the ImageView added directly to the decor view. The method returns
        // null if none was added.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof ImageView) {
                return (ImageView) decor.getChildAt(i);
            }
        }
        return null;
    }

    private void close(Dialog menu, boolean keepIcon) {
        // "floatJS" is the name the page script calls. closeUI leaves the float icon showing, and
        // hideFloat hides it.
        CSFloatJSImpl js = (CSFloatJSImpl) shadowOf(page(menu)).getJavascriptInterface("floatJS");
        if (keepIcon) {
            js.closeUI();
        } else {
            js.hideFloat();
        }
        // The close is posted to the main looper, so the looper must run before the dialog state
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.isShowing());
    }

    @Test
    public void pageClosesMenuToFloatIconThatReopensIt() {
        CSFloatViewManager manager = CSFloatViewManager.getInstance();
        manager.showPopupDialog(activity, user);
        Dialog menu = ShadowDialog.getLatestDialog();
        // A second request while the menu is open reuses the same dialog and does not stack a new
        // one.
        manager.showPopupDialog(activity, user);
        assertSame(menu, ShadowDialog.getLatestDialog());
        close(menu, true);
        assertEquals(View.VISIBLE, icon().getVisibility());
        // A tap on the icon builds a new dialog, reloads the user page and hides the icon again.
        icon().performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(menu, again);
        assertTrue(again.isShowing());
        assertTrue(shadowOf(page(again)).getLastLoadedUrl().contains("username=u1"));
        assertEquals(View.GONE, icon().getVisibility());
        // A hideFloat close must leave the icon gone.
        close(again, false);
        assertEquals(View.GONE, icon().getVisibility());
    }
}
