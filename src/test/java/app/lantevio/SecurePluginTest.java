/*
 * Checks, through the stubbed bridge, that each Secure.set call is resolved and leaves the
 * window's FLAG_SECURE set for on: true and cleared otherwise.
 */
package app.lantevio;

import static android.view.WindowManager.LayoutParams.FLAG_SECURE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.getcapacitor.PluginCall;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurePluginTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * The options string is parsed by org.json, which accepts unquoted keys such as {on: true};
     * the flag is read only after the call returns.
     */
    private void set(String options, boolean expectSecure) throws Exception {
        PluginCall call = activity.callPlugin("Secure", "set", new JSONObject(options));
        assertTrue(call.isResolved());
        assertEquals(expectSecure, (activity.getWindow().getAttributes().flags & FLAG_SECURE) != 0);
    }

    @Test
    public void setTurnsFlagSecureOnThenOff() throws Exception {
        set("{on: true}", true);
        set("{on: false}", false);
    }

    /**
     * Each clearing step comes right after a set step, so a missing key or a JSON null is seen to
     * clear the flag.
     */
    @Test
    public void missingOrNullOnClearsFlagSecure() throws Exception {
        set("{on: true}", true);
        set("{}", false);
        set("{on: true}", true);
        set("{on: null}", false);
    }
}
