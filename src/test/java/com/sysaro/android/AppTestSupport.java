package com.sysaro.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysaro.android.service.SysaroService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import com.sysaro.android.network.SessionManager;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.I;
import org.jivesoftware.smack.K;
import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.c.p;

/**
 * What the tests share: the app pointed at the test server, bounded waits on the app's own
 * threads, and the texts a screen shows. Each test class runs in a fresh JVM (surefire), as the
 * app's managers register with the one Globals of their process.
 */
public final class AppTestSupport {

    /** The test server's XMPP port: $XMPP_PORT, else 5222. */
    public static final String PORT = System.getenv("XMPP_PORT") == null ? "5222" : System.getenv("XMPP_PORT");

    /** The bound of every wait for the app's background work: generous for a loaded machine. */
    public static final long WAIT_MS = 20000;

    private AppTestSupport() {
    }

    /**
     * Points the app's connection setting at the test prosody on this machine, in clear: its
     * certificate is self-signed.
     */
    public static void useTestServer() {
        PreferenceManager.getDefaultSharedPreferences(Globals.getInstance()).edit()
                .putString("connection_host", "127.0.0.1")
                .putString("connection_port", PORT)
                .putString("connection_security", "disabled")
                .commit();
    }

    /**
     * Registers id with password on the test server's messenger.example and returns the
     * connection, still to log in: a second party for the tests.
     */
    public static I register(String id, String password) throws K {
        I connection = new I(new ConnectionConfiguration("127.0.0.1", Integer.parseInt(PORT), "messenger.example"));
        connection.connect();
        connection.createAccount(id, password);
        return connection;
    }

    /**
     * Creates, starts and resumes the activity the intent names, as Android does on startActivity.
     */
    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Creates the app's service once the app has asked for it, as Android does, and waits until
     * the application it starts is initialized.
     */
    public static void runAppService() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (intent == null) {
                fail("nothing started the app's service");
            }
        } while (!SysaroService.class.getName().equals(intent.getComponent().getClassName()));
        Robolectric.buildService(SysaroService.class, intent).create().startCommand(0, 1);
        waitUntil("the app initialized", () -> Globals.getInstance().isInitialized());
    }

    /**
     * A second party: id registered, logged in and available.
     */
    public static I party(String id) throws K {
        I connection = register(id, "secret1");
        connection.login(id, "secret1", "party");
        connection.a(new n(p.available));
        return connection;
    }

    /**
     * Registers id and logs the app's own session in as that user.
     */
    public static void logIn(String id) throws K {
        register(id, "secret1").disconnect();
        Globals app = Globals.getInstance();
        app.setJid(id + "@messenger.example");
        app.setKlikId(id);
        app.setAccount(id);
        app.setPassword("secret1");
        SessionManager.getInstance().connectNow();
        waitUntil("logged in", () -> SessionManager.getInstance().getConnection().h());
    }

    /**
     * Waits up to WAIT_MS for the condition, running the main looper meanwhile; its clock
     * moves on with the wait, so delayed posts run too.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits until the app's executor has run the tasks it was given so far.
     */
    public static void waitForAppTasks() {
        shadowOf(Looper.getMainLooper()).idle();
        AtomicBoolean done = new AtomicBoolean();
        Globals.getInstance().submitTask(() -> done.set(true));
        waitUntil("the app's queued tasks", done::get);
    }

    /**
     * The texts of the shown text views of the activity, in layout order.
     */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
