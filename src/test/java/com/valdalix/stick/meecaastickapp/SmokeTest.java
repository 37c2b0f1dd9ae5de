package com.valdalix.stick.meecaastickapp;

import android.content.Intent;

import com.valdalix.stick.meecaastickapp.activity.GuideActivity;
import com.valdalix.stick.meecaastickapp.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void firstRunGoesToGuide() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Thread.sleep(2500);
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(start).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
    }
}
