package com.order.fastcadence;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.order.fastcadence.cache.UserCache;
import com.order.fastcadence.fragment.FragmentFactory;
import com.order.fastcadence.server.DingCanServer;
import com.order.fastcadence.utils.UserData2user;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;
import com.talvivel.changsha.volley.dingcan_beans.Login;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the stand-in server in-process for each test and points the app at it, as FastApp does
 * with the server URL setting. The console is mirrored so a test can read the SMS codes the
 * server "sends", as a person reads a phone.
 */
public abstract class ServerTestBase {
    public static final String MOBILE = "13800138000";
    public static final String PASSWORD = "123456";
    /**
     * Kept for the whole test run and never reset, so smsCode takes the newest match.
     */
    private static final ByteArrayOutputStream CONSOLE = new ByteArrayOutputStream();

    static {
        final PrintStream out = System.out;
        // Wraps the original System.out, so output still reaches the console as well.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                // Single bytes take the same path as arrays.
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                out.write(b, off, len);
                // Server threads write here while the test thread reads in smsCode.
                synchronized (CONSOLE) {
                    CONSOLE.write(b, off, len);
                }
            }
        }, true));
    }

    @Before
    public void startServer() {
        // Fragments cached by an earlier test would otherwise be reused.
        FragmentFactory.getInstance().clear();
        // Port 0 lets the server pick a free port, which it returns.
        int port = DingCanServer.start(0);
        DingCanApi.initDingCaiApi(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + port);
    }

    @After
    public void stopServer() {
        DingCanServer.stop();
    }

    /** Runs the main looper until the condition holds, for at most 10 seconds. */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                // Runs the queued main-looper tasks, where Volley delivers replies.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                // The short pause lets the network and server threads make progress.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition fails the test rather than being swallowed.
            throw new AssertionError(e);
        }
        fail("timed out waiting");
    }

    /** Calls the app's client and waits for its single answer. */
    public static ResponseResult call(final ApiCall apiCall) {
        // A one-element array so the anonymous callback can store the answer.
        final ResponseResult[] result = new ResponseResult[1];
        apiCall.run(new OnApiDataReceivedCallback() {
            @Override
            public void onResponse(ResponseResult responseResult) {
                result[0] = responseResult;
            }
        });
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Only the first answer is kept; a call that never answers fails after 10 seconds.
                return result[0] != null;
            }
        });
        return result[0];
    }

    public interface ApiCall {
        void run(OnApiDataReceivedCallback callback);
    }

    /** Logs the demo user in through the app's client and caches the user as LoginActivity does. */
    public static void logIn() {
        Login login = (Login) call(new ApiCall() {
            public void run(OnApiDataReceivedCallback cb) {
                DingCanApi.userLogin(MOBILE, PASSWORD, cb);
            }
        });
        UserCache.getInstance().update(UserData2user.data2user(login));
    }

    /** The last code the server printed for this mobile. */
    public static String smsCode(String mobile) {
        String text;
        synchronized (CONSOLE) {
            text = new String(CONSOLE.toByteArray());
        }
        // The code is the digits after "SMS <mobile> " in the server's output.
        Matcher m = Pattern.compile("SMS " + mobile + " (\\d+)").matcher(text);
        String code = null;
        // Keeps the last match, so the newest code wins; the result is null if none was printed.
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }
}
