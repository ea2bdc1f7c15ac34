/*
 * Robolectric tests for AppUtils cover parsing key=value strings and JSON, mapping SIM operator
 * codes to type numbers, MD5 hex, reading streams, and reading SIM, network, version and channel
 * state. Each test sets device state through Robolectric shadows of the app's system services,
 * then checks what AppUtils returns.
 */
package com.jallatro.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import java.io.ByteArrayInputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void parsesParamsAndJson() throws Exception {
        // Pairs split on the given separator, and each value keeps every '=' after its first, as
        // sign=x=y shows.
        JSONObject params = AppUtils.parseParams("a=1&sign=x=y", "&");
        assertEquals("1", params.getString("a"));
        assertEquals("x=y", params.getString("sign"));
        assertEquals(2, AppUtils.parseJson("{\"k\":2}").getInt("k"));
        // Malformed or null JSON gives null instead of throwing.
        assertNull(AppUtils.parseJson("{bad"));
        assertNull(AppUtils.parseJson(null));
    }

    @Test
    public void simOperatorTypes() {
        ShadowTelephonyManager sim = shadowOf(app.getSystemService(TelephonyManager.class));
        // Each row is an operator code and the type expected for it; the one code outside the
        // listed groups expects 0.
        String[][] operators = {{"46000", "1"}, {"46002", "1"}, {"46007", "1"}, {"46001", "2"}, {"46003", "3"}, {"46005", "3"},
                {"46011", "3"}, {"31026", "0"}};
        for (String[] operator : operators) {
            sim.setSimOperator(operator[0]);
            // The code serves as the assertion message, so a failure names its row.
            assertEquals(operator[0], Integer.parseInt(operator[1]), AppUtils.getSimOperatorType(app));
        }
    }

    @Test
    public void md5AndReadStream() {
        // The lowercase hex MD5 digest of "abc", 32 characters long.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AppUtils.md5("abc"));
        // Line breaks are dropped: "a\nb" reads back as "ab".
        assertEquals("ab", AppUtils.readStream(new ByteArrayInputStream("a\nb".getBytes())));
    }

    @Test
    public void readsDeviceAndPackageState() {
        ShadowTelephonyManager sim = shadowOf(app.getSystemService(TelephonyManager.class));
        // Only a ready SIM counts; an absent one gives false.
        sim.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertFalse(AppUtils.isSimReady(app));
        sim.setSimState(TelephonyManager.SIM_STATE_READY);
        assertTrue(AppUtils.isSimReady(app));
        // Robolectric's default active network counts as available; clearing it makes the check
        // false.
        assertTrue(AppUtils.isNetworkAvailable(app));
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(AppUtils.isNetworkAvailable(app));
        // Expected from the package the tests run with; ToolShopFragmentTest changes the channel
        // by putting 3 into the app's "channel" meta-data.
        assertEquals(3, AppUtils.getVersionCode(app));
        assertEquals(1, AppUtils.getChannel(app));
    }
}
