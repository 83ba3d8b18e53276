package com.cs.master.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import com.cs.master.callback.CSMasterDownCallback;
import com.example.game.StandIn;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DownUtilsTest {

    // 进度和完成路径照原样记下，出错记为 "failed"
    private static void download(Activity activity, String url, List<String> reports) {
        DownUtils.MultiThreadDownload(activity, url, new CSMasterDownCallback() {
            public void onSuccess(String result) { reports.add(result); }
            public void onFailed(String error) { reports.add("failed"); }
        });
    }

    @Test
    public void unreachableServerOrMissingFileReportsFailure() throws Exception {
        StandInServer server = StandInServer.start("fd_app_key_1001");
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        List<String> reports = new CopyOnWriteArrayList<>();
        // The server is up but the file is missing. This must still end in onFailed.
        download(activity, server.url("/files/none.apk"), reports);
        assertTrue(StandIn.waitFor(() -> reports.contains("failed")));
        // With the server stopped, the connection itself fails. Exactly one failure is reported,
        // with no progress before it.
        server.stop();
        reports.clear();
        download(activity, server.url("/files/none.apk"), reports);
        assertTrue(StandIn.waitFor(() -> reports.contains("failed")));
        assertEquals(List.of("failed"), reports);
    }

    @Test
    public void resumesFromSavedThreadPositions() throws Exception {
        StandInServer server = StandInServer.start("fd_app_key_1001");
        // 100000 bytes split across five parts is 20000 bytes each. The fixed seed gives the same
        // bytes every run.
        byte[] apk = new byte[100000];
        new Random(3).nextBytes(apk);
        server.setFile("/files/resume.apk", apk);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        File file = new File(Environment.getExternalStorageDirectory(), "resume.apk");
        // part 0 half done, part 1 done (20000 bytes a part)
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.write(apk, 0, 10000);
            raf.seek(20000);
            raf.write(apk, 20000, 20000);
        }
        // Saved positions are absolute file offsets. 10000 is halfway through part 0, 40000 is the
        // end of part 1, and parts 2–4 have not started.
        long[] saved = {10000, 40000, 0, 0, 0};
        AppPreference pref = AppPreference.getInstance(activity);
        for (int i = 0; i < 5; i++) {
            pref.putLong("thread" + i, saved[i]);
        }
        List<String> reports = new CopyOnWriteArrayList<>();
        download(activity, server.url("/files/resume.apk"), reports);
        assertTrue(StandIn.waitFor(() -> reports.contains(file.getAbsolutePath())));
        server.stop();
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // One extra request besides one for each of the four unfinished parts. Part 1 is already
        // complete and is never fetched again.
        assertEquals(1 + 4, server.requests("/files/resume.apk").size());
        // The first progress report already counts the 30000 bytes on disk (10000 + 20000).
        assertTrue(Long.parseLong(reports.get(0)) >= 30000);
        for (int i = 0; i < 5; i++) {
            // Positions are reset to 0 after completion, so the next download does not resume from
            // stale offsets.
            assertEquals(0, pref.getLong("thread" + i, -1));
        }
    }
}
