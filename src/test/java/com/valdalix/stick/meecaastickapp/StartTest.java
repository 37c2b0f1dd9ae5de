package com.valdalix.stick.meecaastickapp;

import com.valdalix.stick.meecaastickapp.activity.MyHome;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertNotNull;

public class StartTest extends AppTest {
    @Test
    public void logInReachesHome() throws Exception {
        assertNotNull(logIn().getAsString("DefaultMemId"));
        Robolectric.buildActivity(MyHome.class).setup();
    }
}
