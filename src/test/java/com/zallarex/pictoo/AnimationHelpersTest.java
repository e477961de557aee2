package com.zallarex.pictoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnimationHelpersTest {

    private ImageView img;

    @Before
    public void setUp() {
        Robolectric.buildActivity(MainActivity.class).setup();
        img = new ImageView(RuntimeEnvironment.getApplication());
    }

    /** Ends img's current animation as the framework would, and returns the one that follows. */
    private Animation endLeg() throws Exception {
        Animation leg = img.getAnimation();
        Field listener = Animation.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((Animation.AnimationListener) listener.get(leg)).onAnimationEnd(leg);
        return img.getAnimation();
    }

    @Test
    public void rockingLoopsGoOnOnlyWhileTheirViewIsVisible() throws Exception {
        DownloadActivity.createAnimation(img);
        assertEquals(MainActivity.animationTime, img.getAnimation().getDuration());
        for (int leg = 0; leg < 4; leg++) {
            assertNotSame(img.getAnimation(), endLeg());
        }
        img.setVisibility(View.INVISIBLE);
        assertSame(img.getAnimation(), endLeg());

        img.setVisibility(View.VISIBLE);
        RelativeLayout layout = new RelativeLayout(RuntimeEnvironment.getApplication());
        DownloadActivity.createAnimationWithLayout(img, layout);
        assertNotSame(img.getAnimation(), endLeg());
        layout.setVisibility(View.GONE);
        assertSame(img.getAnimation(), endLeg());
    }

    @Test
    public void spinnerRepeatsAndSwipeTakesOneLeg() {
        DownloadActivity.createRotateAnimation(img);
        assertEquals(Animation.INFINITE, img.getAnimation().getRepeatCount());
        new DownloadActivity.ImagesFragment().createSwipeAnimation(img);
        assertEquals(0, img.getAnimation().getRepeatCount());
        assertEquals(MainActivity.animationTime, img.getAnimation().getDuration());
    }
}
