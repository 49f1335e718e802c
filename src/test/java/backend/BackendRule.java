/*
 * JUnit rule that starts BackendServer on its fixed port before each test and stops it afterwards.
 * Everything the server prints is kept in memory, and log() returns it as UTF-8 text.
 */
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

import org.junit.rules.ExternalResource;

/**
 * Runs the backend stand-in during a test and keeps what it printed.
 */
public class BackendRule extends ExternalResource {

    private final ByteArrayOutputStream mLog = new ByteArrayOutputStream();
    private HttpServer mServer;

    @Override
    protected void before() throws Throwable {
        mServer = BackendServer.start(BackendServer.PORT, new PrintStream(mLog, true, "UTF-8"));
    }

    @Override
    protected void after() {
        // A delay of 0 stops the server without waiting for open exchanges.
        mServer.stop(0);
    }

    public String log() throws UnsupportedEncodingException {
        return mLog.toString("UTF-8");
    }
}
