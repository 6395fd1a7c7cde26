package com.sysaro.android.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.ui.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The location of the device's fix, picked on the map, is sent into the chat with the
 * address the device's geocoder finds; where no address can be had (no geocoding host here), it says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LocationAttachmentTest.RealZoomButtons.class, LocationAttachmentTest.DeviceGeocoder.class})
public class LocationAttachmentTest {

    /**
     * The map's zoom buttons as Android builds them: Robolectric's shadow builds none, on which
     * the map view fails.
     */
    @Implements(ZoomButtonsController.class)
    public static class RealZoomButtons {
        @RealObject
        private ZoomButtonsController controller;

        @Implementation
        protected void __constructor__(View owner) {
            Shadow.invokeConstructor(ZoomButtonsController.class, controller, ClassParameter.from(View.class, owner));
        }
    }

    /** The device's geocoder, which finds an address of the given lines (none at first) for any point. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        static String[] lines = {};

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address found = new Address(Locale.ENGLISH);
            for (int i = 0; i < lines.length; i++) {
                found.setAddressLine(i, lines[i]);
            }
            return Collections.singletonList(found);
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theLocationPickedOnTheMapIsSent() {
        ChatActivity chat = ChatAttach.openChat("bob@messenger.example");
        ShadowLocationManager locations = shadowOf((LocationManager) Globals.getInstance().getSystemService(Context.LOCATION_SERVICE));

        // Without GPS the map asks for the location settings; done before any fix sends nothing.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ShadowActivity.IntentForResult pick = ChatAttach.attach(chat, ChatAttach.LOCATION);
        Activity map = AppTestSupport.launch(pick.intent);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(map).getNextStartedActivity().getAction());
        assertEquals("Please wait for finding location...", text(map, R.id.locinfo));
        shadowOf(map).clickMenuItem(R.id.item_done);
        shadowOf(chat).receiveResult(pick.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("Location not available!", ShadowToast.getTextOfLatestToast());

        // The fix is shown and picked.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        pick = ChatAttach.attach(chat, ChatAttach.LOCATION);
        map = AppTestSupport.launch(pick.intent);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-6.175);
        fix.setLongitude(106.8272);
        locations.simulateLocation(fix);
        Activity shown = map;
        AppTestSupport.waitUntil("the fix shown", () -> text(shown, R.id.locinfo).equals("Lat:-6.175, Long:106.8272"));
        shadowOf(map).clickMenuItem(R.id.item_done);
        shadowOf(chat).receiveResult(pick.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

        assertEquals("LOC::-6.175,106.8272::Address not found", ChatAttach.waitForMessages(chat, 1));

        // The address the device's geocoder finds is sent whole, of one line or of three.
        String[][] addresses = {{"Monas"}, {"Jalan Medan Merdeka", "Gambir", "Jakarta"}};
        for (int i = 0; i < addresses.length; i++) {
            DeviceGeocoder.lines = addresses[i];
            String address = String.join(", ", addresses[i]);
            pick = ChatAttach.attach(chat, ChatAttach.LOCATION);
            Activity found = AppTestSupport.launch(pick.intent);
            locations.simulateLocation(fix);
            AppTestSupport.waitUntil("the address shown", () -> !text(found, R.id.addressinfo).isEmpty());
            assertEquals(address, text(found, R.id.addressinfo));
            shadowOf(found).clickMenuItem(R.id.item_done);
            shadowOf(chat).receiveResult(pick.intent, shadowOf(found).getResultCode(), shadowOf(found).getResultIntent());
            assertEquals("LOC::-6.175,106.8272::" + address, ChatAttach.waitForMessages(chat, i + 2));
        }
    }
}
