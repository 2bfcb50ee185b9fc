/*
 * Exposes a Capacitor method that turns the window's FLAG_SECURE on or off on the UI thread,
 * resolving the call only after the flag has changed.
 */
package app.lantevio;

import android.view.WindowManager;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "Secure")
public class SecurePlugin extends Plugin {
    @PluginMethod
    public void set(PluginCall call) {
        // A missing or null "on" value counts as false, which clears the flag.
        final boolean on = Boolean.TRUE.equals(call.getBoolean("on", false));
        getActivity().runOnUiThread(() -> {
            if (on) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
            call.resolve();
        });
    }
}
