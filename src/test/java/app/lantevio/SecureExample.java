/*
 * Example, not a test: starts the app's launcher activity and plays the web layer, calling
 * Secure.set({on: true}) then Secure.set({on: false}). Run it with mvn -B -q test -Dtest='*Example'.
 */
package app.lantevio;

import static android.view.WindowManager.LayoutParams.FLAG_SECURE;

import com.getcapacitor.PluginCall;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecureExample {
    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (boolean on : new boolean[] {true, false}) {
            PluginCall call = activity.callPlugin("Secure", "set", new JSONObject().put("on", on));
            boolean secure = (activity.getWindow().getAttributes().flags & FLAG_SECURE) != 0;
            System.out.println("Secure.set({on: " + on + "}): " + (call.isResolved() ? "resolved" : "not resolved")
                + ", FLAG_SECURE " + (secure ? "set" : "cleared"));
        }
    }
}
