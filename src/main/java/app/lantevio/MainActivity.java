/*
 * The app's launcher activity: registers the native plugins with the Capacitor bridge.
 */
package app.lantevio;

import android.os.Bundle;
import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        registerPlugin(SecurePlugin.class);
        super.onCreate(savedInstanceState);
    }
}
