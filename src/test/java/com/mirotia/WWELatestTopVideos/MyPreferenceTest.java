/*
 * Robolectric tests of MyPreference on the App instance. One checks that the device id has 32
 * characters and that a second MyPreference reads back the same one. The other checks that
 * logoutAndClearData clears the id, user name, login and first-load flag together.
 */
package com.mirotia.WWELatestTopVideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mirotia.WWELatestTopVideos.API.MyPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyPreferenceTest {

    @Test
    public void deviceIdIsMadeOnceAndKept() {
        MyPreference preference = new MyPreference(App.getInstance());
        String id = preference.getDeviceId();
        assertEquals(32, id.length());
        // A fresh MyPreference returns the same id, which shows the id is stored rather than kept
        // only in the first object.
        assertEquals(id, new MyPreference(App.getInstance()).getDeviceId());
    }

    @Test
    public void logoutClearsEverything() {
        MyPreference preference = new MyPreference(App.getInstance());
        // isFirstTimeLoad reports false until putLoad is called.
        assertFalse(preference.isFirstTimeLoad());
        preference.putLoad();
        preference.putUserName("John");
        preference.setLogin(true);
        assertTrue(preference.isFirstTimeLoad());
        assertEquals("John", preference.getUserName());
        assertNotNull(preference.getDeviceId());

        preference.logoutAndClearData();
        // After clearing, getDeviceId returns null rather than making a new id.
        assertNull(preference.getDeviceId());
        assertNull(preference.getUserName());
        assertFalse(preference.isLogin());
        assertFalse(preference.isFirstTimeLoad());
    }
}
