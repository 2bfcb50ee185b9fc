/*
 * Builds the full-screen host for a login web view. install wraps the view in a themed container
 * with a centered spinner and keeps the view hidden; on newer platforms it also pads for the
 * system bars and sends back gestures to the cancel callback. The returned instance's reveal later
 * hides the spinner and fades the view in, once only. Night mode picks one background color, used
 * by both the window and the container.
 */
package ee.talteza.capacitor.social.login;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.window.OnBackInvokedDispatcher;

final class LoginWebViewChrome {
    /**
     * Opaque ARGB colors: near-black for night mode, white otherwise.
     */
    static final int DARK_BACKGROUND = 0xFF121212;
    static final int LIGHT_BACKGROUND = 0xFFFFFFFF;
    private static final long REVEAL_DURATION_MS = 150L;

    private final View webView;
    private final ProgressBar progressBar;
    /**
     * Set by the first reveal and never reset, so the fade-in happens at most once.
     */
    private boolean revealed;

    private LoginWebViewChrome(View webView, ProgressBar progressBar) {
        this.webView = webView;
        this.progressBar = progressBar;
    }

    static LoginWebViewChrome install(Activity activity, View webView, Runnable onCancel) {
        // The same flag picks the background color and whether the system bar icons are drawn
        // light or dark.
        final boolean nightMode = isNightMode(activity);
        final int loginColor = nightMode ? DARK_BACKGROUND : LIGHT_BACKGROUND;

        Window window = activity.getWindow();
        // The window background uses the container color, so any area the container doesn't cover
        // matches it.
        window.setBackgroundDrawable(new ColorDrawable(loginColor));

        FrameLayout container = new FrameLayout(activity);
        container.setBackgroundColor(loginColor);
        container.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        // The view stays hidden, with the spinner showing, until reveal is called.
        webView.setVisibility(View.INVISIBLE);
        container.addView(webView, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        ProgressBar progressBar = new ProgressBar(activity);
        progressBar.setIndeterminate(true);
        progressBar.setContentDescription(activity.getString(R.string.social_login_loading));
        container.addView(progressBar, new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER));

        // Replaces the activity's whole content with the container.
        activity.setContentView(container);

        // Both the device and the app's target SDK must be at least 35.
        if (isEdgeToEdgeEnforced(Build.VERSION.SDK_INT, activity.getApplicationInfo().targetSdkVersion)) {
            applyEdgeToEdge(window, container, nightMode);
        }
        registerBackCallback(activity, onCancel);

        return new LoginWebViewChrome(webView, progressBar);
    }

    void reveal() {
        // Later calls return at once and don't restart the animation.
        if (revealed) return;
        revealed = true;

        progressBar.setVisibility(View.GONE);
        // Alpha is set to zero before the view becomes visible, so its first drawn frame is
        // transparent.
        webView.setAlpha(0f);
        webView.setVisibility(View.VISIBLE);
        webView
            .animate()
            .alpha(1f)
            .setDuration(REVEAL_DURATION_MS)
            .setInterpolator(new DecelerateInterpolator())
            .start();
    }

    boolean isRevealed() {
        return revealed;
    }

    static boolean isEdgeToEdgeEnforced(int sdkInt, int targetSdkVersion) {
        // For example, a device on 35 with a target SDK of 34 gives false, so no insets are
        // applied.
        return sdkInt >= Build.VERSION_CODES.VANILLA_ICE_CREAM
            && targetSdkVersion >= Build.VERSION_CODES.VANILLA_ICE_CREAM;
    }

    static boolean isNightMode(Activity activity) {
        return (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES;
    }

    private static void applyEdgeToEdge(Window window, View container, boolean nightMode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) return;

        container.setOnApplyWindowInsetsListener((v, insets) -> {
            final Insets bars = insets.getInsets(
                WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout() | WindowInsets.Type.ime()
            );
            // The padding keeps the web view clear of the status and navigation bars, display
            // cutouts and the on-screen keyboard.
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            // Returning CONSUMED stops the child views from receiving the same insets again.
            return WindowInsets.CONSUMED;
        });
        container.requestApplyInsets();

        final WindowInsetsController controller = window.getInsetsController();
        if (controller != null) {
            final int lightBars = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                | WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
            // lightBars is the mask. In dark mode both light-appearance bits are cleared, giving
            // light icons; otherwise they are set, giving dark icons on white.
            controller.setSystemBarsAppearance(nightMode ? 0 : lightBars, lightBars);
        }
    }

    private static void registerBackCallback(Activity activity, Runnable onCancel) {
        // Below API 33 no callback is registered, so onCancel is never called from a back gesture.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return;
        activity.getOnBackInvokedDispatcher().registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, onCancel::run);
    }
}
