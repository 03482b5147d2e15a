package com.torvero.bmmy;

import android.app.Activity;

import com.torvero.bmmy.activity.GuiderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppFlow {

    /** Job 1: the splash fades in, then opens the guide on first run, else the main screen. */
    @Test
    public void splashOpensGuideOnFirstRunElseMain() throws Exception {
        Activity splash = launch();
        assertTrue(splash.isFinishing());
        assertEquals(GuiderActivity.class, nextClass(splash));

        user().setInt("VERSION", 1);
        splash = launch();
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class, nextClass(splash));
    }
}
