package com.valdalix.stick.meecaastickapp;

import com.valdalix.stick.meecaastickapp.stubs.server.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;

/**
 * Base of the app's tests: the server replacements run at the address the valdalix.server setting
 * names (set by the pom), fresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startServers() throws Exception {
        StubServers.stop();
        StubServers.start(URI.create(System.getProperty("valdalix.server")).getPort());
    }

    @After
    public void stopServers() {
        StubServers.stop();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }
}
