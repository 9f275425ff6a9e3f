/*
 * Checks two ShareActivity actions on a video file in external storage. Saving to the album must
 * broadcast a media-scanner request for the file and show a success toast. Sharing to Instagram
 * must toast that the app is missing until a matching package is installed, then send an
 * ACTION_SEND intent aimed at that activity. installInstagram registers the package, its activity
 * and an intent filter with Robolectric's package manager, and each action is triggered by calling
 * onComplete with the tapped row's view.
 */
package com.obtetro.sandboxdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;

import com.obtetro.starcoloring.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * The exact component the share intent must target; the second test installs this same
     * component and matches against it.
     */
    private static final ComponentName INSTAGRAM = new ComponentName("com.instagram.android", "com.instagram.share.ShareHandlerActivity");

    /** ShareActivity as ThemeActivity starts it once the candy video is written. */
    private static ShareActivity openShare(File video) throws Exception {
        // The file only has to exist and is left empty. The intent carries just its name, not its
        // path, so ShareActivity builds the location itself under the "Star Coloring" directory.
        video.getParentFile().mkdirs();
        new FileOutputStream(video).close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("video", video.getName()).putExtra("theme_id", 1);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    private static void installInstagram(Application app) throws Exception {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = INSTAGRAM.getPackageName();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = INSTAGRAM.getPackageName();
        pm.installPackage(info);
        pm.addActivityIfNotPresent(INSTAGRAM);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("video/*");
        pm.addIntentFilterForActivity(INSTAGRAM, filter);
    }

    @Test
    public void saveSendsTheMediaScan() throws Exception {
        File video = new File(Environment.getExternalStorageDirectory(), "Star Coloring/Candy Box.mp4");
        ShareActivity share = openShare(video);
        share.onComplete(share.findViewById(R.id.save_in_album_rv));
        // The first broadcast the application sent is taken as the scan request.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.parse("file://" + video.getAbsolutePath()), scan.getData());
        assertEquals(share.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void instagramShareGoesToTheInstalledInstagram() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(Environment.getExternalStorageDirectory(), "Star Coloring/Candy Box.mp4");
        ShareActivity share = openShare(video);
        share.onComplete(share.findViewById(R.id.share_ins_rv));
        assertEquals(share.getString(R.string.pt_share_noapp_installed), ShadowToast.getTextOfLatestToast());
        // Without the package nothing is started, only the toast.
        assertNull(shadowOf(app).getNextStartedActivity());

        installInstagram(app);
        share.onComplete(share.findViewById(R.id.share_ins_rv));
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(INSTAGRAM, sent.getComponent());
        assertEquals("video/*", sent.getType());
        // The stream is a content URI on the com.obtetro.starcoloring authority, with the path
        // relative to external storage and each space encoded as %20.
        assertEquals(Uri.parse("content://com.obtetro.starcoloring/external/Star%20Coloring/Candy%20Box.mp4"),
                sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
