package com.torvara;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.fenvador.android.TrackingFragmentwithHeader;
import com.torvara.activity.MainActivity;

import org.junit.Test;

public class StartTest extends AppHarness {

    @Test
    public void launcherOpensTheDrawerScreenWithTheGuestMenu() {
        MainActivity main = launch();
        assertArrayEquals(new String[]{"Track Shipment", "Network", "Pincode", "Favorites", "Corporate Login",
                "E booking", "Travel Free Booking"}, MainActivity.title);
        assertTrue(shown(main) instanceof TrackingFragmentwithHeader);
        tapDrawer(main, "Track Shipment");
        assertTrue(shown(main) instanceof TrackingFragmentwithHeader);
    }
}
