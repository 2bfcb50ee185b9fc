/*
 * Stand-in for Capacitor's BridgeActivity, the host of the web layer: it creates the registered
 * plugins and routes the web layer's calls to their @PluginMethod methods.
 */
package com.getcapacitor;

import android.app.Activity;
import android.os.Bundle;
import com.getcapacitor.annotation.CapacitorPlugin;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class BridgeActivity extends Activity {
    private final List<Class<? extends Plugin>> pluginClasses = new ArrayList<>();
    private final Map<String, Plugin> plugins = new HashMap<>();

    public void registerPlugin(Class<? extends Plugin> pluginClass) {
        pluginClasses.add(pluginClass);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (Class<? extends Plugin> pluginClass : pluginClasses) {
            try {
                Plugin plugin = pluginClass.getDeclaredConstructor().newInstance();
                plugin.activity = this;
                plugins.put(pluginClass.getAnnotation(CapacitorPlugin.class).name(), plugin);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create plugin " + pluginClass.getName(), e);
            }
        }
    }

    /** Calls Capacitor.Plugins[pluginName][methodName](options), as the web layer does. */
    public PluginCall callPlugin(String pluginName, String methodName, JSONObject options) throws Exception {
        Plugin plugin = plugins.get(pluginName);
        if (plugin == null) throw new IllegalArgumentException("No plugin " + pluginName);
        Method method = plugin.getClass().getMethod(methodName, PluginCall.class);
        if (!method.isAnnotationPresent(PluginMethod.class)) {
            throw new IllegalArgumentException(pluginName + "." + methodName + " is not a plugin method");
        }
        PluginCall call = new PluginCall(options);
        // This stub invokes the method at once on the calling thread and returns; Capacitor's
        // bridge instead runs plugin methods on its own background handler thread.
        method.invoke(plugin, call);
        return call;
    }
}
