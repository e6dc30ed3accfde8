package com.tallevex;

import com.tallevex.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the tests that run the app against the API replacement, one new install a test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiServer server;

    @Before
    public final void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public final void stopServer() {
        server.stop();
    }
}
