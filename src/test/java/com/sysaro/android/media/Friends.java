package com.sysaro.android.media;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.Globals;
import com.sysaro.android.roster.RosterContact;
import com.sysaro.android.roster.RosterManager;
import com.sysaro.android.ui.fragments.ContactsTestSupport;

import android.content.Intent;

import org.jivesoftware.smack.I;
import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.c.p;
import org.jivesoftware.smack.c.y;

/**
 * The broadcast tests' accounts: the app signed in as a new account whose friends, each a second
 * party on the test server, are in its roster with presence both ways.
 */
final class Friends {

    private Friends() {
    }

    /** A new account name with the prefix. */
    static String newId(String prefix) {
        return prefix + Long.toString(System.nanoTime(), 36);
    }

    /**
     * Signs the app in as me with the friends' accounts in its roster; returns the friends'
     * connections, logged in.
     */
    static I[] signIn(String me, String... friends) throws Exception {
        AppTestSupport.useTestServer();
        String myJid = me + "@messenger.example";
        I self = AppTestSupport.register(me, "secret");
        self.login(me, "secret", "setup");
        // Subscription requests go to resources that said they are available.
        self.a(new n(p.available));
        I[] connections = new I[friends.length];
        for (int i = 0; i < friends.length; i++) {
            I friend = connections[i] = AppTestSupport.register(friends[i], "secret");
            friend.login(friends[i], "secret", "test");
            friend.a(new n(p.available));
            ContactsTestSupport.befriend(self, friend);
        }
        self.disconnect();

        Globals app = Globals.getInstance();
        app.setJid(myJid);
        app.setAccount(me);
        app.setPassword("secret");
        app.setSetupPhase(1);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppTestSupport.runAppService();
        for (String friend : friends) {
            AppTestSupport.waitUntil(friend + " in the roster", () -> {
                RosterContact contact = RosterManager.getInstance().findEntry(friend + "@messenger.example");
                return contact != null && contact.getSubscription() == y.both;
            });
        }
        return connections;
    }
}
