package com.sysaro.android.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.Globals;
import com.sysaro.android.Main;
import com.sysaro.android.MainActivity;
import com.sysaro.android.network.SessionManager;
import com.sysaro.android.ui.LoadActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.jivesoftware.smack.I;
import org.jivesoftware.smack.K;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.c.p;
import org.jivesoftware.smack.c.v;
import org.jivesoftware.smack.c.w;
import org.jivesoftware.smack.f.q;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the contact tests share: accounts on the test server and their subscriptions, the app
 * signed in as one of them, and the rows and context menus of its lists.
 */
public final class ContactsTestSupport {

    static final String PASSWORD = "secret1";

    private ContactsTestSupport() {
    }

    /**
     * A new account on the test server, logged in from resource "probe" and available.
     */
    public static I user(String name) throws K {
        String id = name + Long.toString(System.nanoTime(), 36);
        I user = AppTestSupport.register(id, PASSWORD);
        user.login(id, PASSWORD, "probe");
        user.a(new n(p.available));
        return user;
    }

    /**
     * The account's bare JID.
     */
    public static String jid(I user) {
        return q.e(user.getUser());
    }

    private static void presence(I from, I to, p type) throws K {
        n presence = new n(type);
        presence.setTo(jid(to));
        from.a(presence);
        // the server has handled it once it answers the next request
        from.sendAndWait(new v());
    }

    /**
     * Puts contact in user's roster with name and group.
     */
    public static void name(I user, I contact, String name, String group) throws K {
        v roster = new v();
        roster.a(g.b);
        w item = new w(jid(contact), name);
        item.a(group);
        roster.a(item);
        user.sendAndWait(roster);
    }

    /**
     * from asks to see to, and to allows it: to has from as an incoming request (subscription from).
     */
    public static void request(I from, I to) throws K {
        presence(from, to, p.subscribe);
        presence(to, from, p.subscribed);
    }

    /**
     * a and b see each other (subscription both).
     */
    public static void befriend(I a, I b) throws K {
        request(a, b);
        request(b, a);
    }

    /**
     * The app as signed in as user and set up: its main screen opened on drawer item selected,
     * which puts the loading screen over itself while the app's service signs the account in.
     */
    public static MainActivity signIn(I user, int selected) {
        Globals app = Globals.getInstance();
        AppTestSupport.useTestServer();
        app.setJid(jid(user));
        app.setAccount(q.b(jid(user)));
        app.setPassword(PASSWORD);
        app.setSetupPhase(1);
        MainActivity screen = (MainActivity) AppTestSupport.launch(
                shadowOf(Robolectric.buildActivity(Main.class, new Intent(app, Main.class).putExtra("Selected", selected))
                        .setup().get()).getNextStartedActivity());
        Intent load;
        do {
            load = shadowOf(screen).getNextStartedActivity();
        } while (!LoadActivity.class.getName().equals(load.getComponent().getClassName()));
        Activity loading = AppTestSupport.launch(load);
        AppTestSupport.runAppService();
        AppTestSupport.waitUntil("signed in", () -> loading.isFinishing() && SessionManager.getInstance().getConnection().h());
        return screen;
    }

    /**
     * Waits until the main page's lists, no refresh of them under way or due, show expected.
     */
    static void expect(MainActivity screen, String expected, Supplier<String> shown) {
        AllContactsFragment page = mainPage(screen);
        try {
            AppTestSupport.waitUntil(expected, () -> {
                synchronized (page.lock) {
                    return !page.refreshing && !page.refreshPending && !page.handler.hasCallbacks(page)
                            && expected.equals(shown.get());
                }
            });
        } catch (AssertionError e) {
            assertEquals(expected, shown.get());
        }
    }

    /**
     * The list on page index of the fragment's pager, that page shown.
     */
    static <T extends AbsListView> T tab(Fragment fragment, int index, Class<T> type) {
        ViewPager pager = find(fragment.getView(), ViewPager.class);
        pager.setCurrentItem(index, false);
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 800);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == index * 480) {
                return type.cast(pager.getChildAt(i));
            }
        }
        throw new AssertionError("no page " + index);
    }

    static AllContactsFragment mainPage(MainActivity screen) {
        return (AllContactsFragment) screen.getFragmentManager().findFragmentByTag(AllContactsFragment.TAG);
    }

    /**
     * The first view of type in root.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The texts of the list's laid out rows, one line each.
     */
    public static String rows(AbsListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.append(String.join(" ", texts(list.getChildAt(i)))).append('\n');
        }
        return rows.toString();
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * The laid out row of list whose texts contain text.
     */
    static int row(AbsListView list, String text) {
        String[] rows = rows(list).split("\n");
        for (int i = 0; i < rows.length; i++) {
            if (rows[i].contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row " + text + " in " + String.join("|", rows));
    }

    /**
     * Long-clicks the row showing text and picks the context menu's item titled title.
     */
    static void contextItem(AbsListView list, String text, String title) {
        list.getChildAt(row(list, text)).performLongClick();
        menuItem(title);
    }

    /**
     * Picks the item titled title of the menu shown.
     */
    static void menuItem(String title) {
        ListView menu = dialog().getListView();
        ListAdapter items = menu.getAdapter();
        for (int j = 0; j < items.getCount(); j++) {
            if (title.equals(String.valueOf(items.getItem(j)))) {
                menu.performItemClick(null, j, j);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /**
     * The dialog shown last, once the shown ones are.
     */
    static AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Says yes to the confirmation shown.
     */
    static void confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the toast text.
     */
    public static void toast(String text) {
        try {
            AppTestSupport.waitUntil(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            assertEquals(text, ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
    }
}
