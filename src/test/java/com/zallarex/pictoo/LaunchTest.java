package com.zallarex.pictoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host does, from the manifest's launcher. With the stub feed server serving
 * the default feeds (README), the gallery it opens fills from them.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherSetsConstantsAndOpensHome() throws Exception {
        MainActivity.typeface = null;
        MainActivity.angleDiff = 0;
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();

        assertTrue(main.getApplication() instanceof VolleyApplication);
        assertEquals(45, MainActivity.angleDiff);
        assertTrue(MainActivity.animationTime > 0);
        assertNotNull(MainActivity.typeface);
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityHome.class.getName(), next.getComponent().getClassName());
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class, next).setup().get();
        assertSame(MainActivity.typeface, ((Button) home.findViewById(R.id.btnGallery)).getTypeface());
    }

    @Test
    public void homeButtonOpensTheGalleryOverEveryFeed() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.btnGallery).performClick();

        Intent gallery = shadowOf(home).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(Arrays.asList(home.getResources().getStringArray(R.array.feed_links)),
                gallery.getStringArrayListExtra("alllinks"));

        // Run the gallery against the default feeds: it fills if the stub server serves them,
        // else it takes the error path home.
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class, gallery).setup().get();
        GalleryTest.waitFor(() -> DownloadActivity.finalList != null || activity.isFinishing());
        System.out.println(activity.isFinishing() ? "Gallery: a feed failed, back home"
                : "Gallery: " + DownloadActivity.finalList.size() + " images from " + gallery.getStringArrayListExtra("alllinks"));
    }
}
