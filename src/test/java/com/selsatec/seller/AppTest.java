package com.selsatec.seller;

import com.selsatec.stub.Backend;
import com.selsatec.stub.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's tests: the stand-in server listens where the build's selsatec.endpoint setting
 * points the app, with fresh seed data for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final StubServer SERVER = new StubServer();
    protected Backend backend;

    static {
        try {
            SERVER.start(Integer.parseInt(System.getProperty("selsatec.endpoint").replaceAll(".*:(\\d+)/$", "$1")));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void seedServer() {
        SERVER.clear();
        backend = new Backend(SERVER).seed();
    }
}
