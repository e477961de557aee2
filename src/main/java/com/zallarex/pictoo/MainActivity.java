package com.zallarex.pictoo;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * The launcher. Sets the typeface and animation constants that the other screens read, then
 * opens ActivityHome.
 */
public class MainActivity extends ActionBarActivity {

    /** Degrees of one leg of DownloadActivity's rocking animations. */
    static int angleDiff;
    /** Duration in ms of one leg of those animations. */
    static long animationTime;
    static Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        angleDiff = 45;
        animationTime = 500;
        typeface = Typeface.SANS_SERIF;
        startActivity(new Intent(MainActivity.this, ActivityHome.class));
        finish();
    }
}
