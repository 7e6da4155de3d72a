package com.selsatec.seller;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;

import com.selsatec.mobile.sdk.db.DatabaseManager;
import com.selsatec.seller.activity.MainActivity;
import com.selsatec.seller.sdk.ui.activities.lots.LotPhotosActivity;
import com.selsatec.stub.Screens;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertTrue;

public class ZzDebugTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void deviceHasPlayServices() throws Exception {
        installPlayServices();
    }

    @Test
    public void photo() throws Exception {
        Activity main = mainScreen();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(MainActivity.TAB_LOTS).select();
        assertTrue(Screens.waitFor(() -> DatabaseManager.getInstance(app).getLotsDao().countOf() > 0, 10000));
        LotPhotosActivity.start(main, DatabaseManager.getInstance(app).getLotsDao().queryForAll().get(0).getId());
        Activity photos = Screens.follow(main, 10000);
        File picked = new File(app.getExternalCacheDir(), "watch.jpg");
        Files.write(picked.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        int port = Integer.parseInt(SERVER.url().replaceAll(".*:(\\d+)/$", "$1"));
        SERVER.stop();
        try {
            ((LotPhotosActivity) photos).onActivityResult(1338, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            Screens.waitFor(() -> false, 1000);
        } finally {
            SERVER.start(port);
        }
        boolean ok = Screens.waitFor(() -> backend.uploadedPhotos.stream().anyMatch(p -> p.endsWith("watch.jpg")), 10000);
        if (!ok) {
            StringBuilder sb = new StringBuilder();
            sb.append("received: ").append(SERVER.received).append("\n");
            sb.append("photos: ").append(com.selsatec.mobile.sdk.db.managers.LotPhotoDatabaseManager.getInstance(app).getPhotosToUpload(
                    DatabaseManager.getInstance(app).getLotsDao().queryForAll().get(0).getId())).append("\n");
            for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                sb.append("\n\"").append(e.getKey().getName()).append("\" ").append(e.getKey().getState()).append("\n");
                for (StackTraceElement s : e.getValue()) sb.append("    at ").append(s).append("\n");
            }
            Files.write(new File("/tmp/dbg/dump.txt").toPath(), sb.toString().getBytes());
        }
        assertTrue(ok);
    }
}
