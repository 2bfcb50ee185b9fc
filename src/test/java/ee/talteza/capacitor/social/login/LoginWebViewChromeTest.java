/*
 * Drives LoginWebViewChrome on a fresh Robolectric Activity and WebView, checking the window and
 * container colors, the light-bar icon bits by day and at night, a reveal that runs once,
 * cancellation by back gesture, system-bar insets turned into container padding, and the API-level
 * rule for edge-to-edge.
 */
package ee.talteza.capacitor.social.login;

import static android.os.Looper.getMainLooper;
import static android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
import static android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Insets;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.webkit.WebView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class LoginWebViewChromeTest {
    private Activity activity;
    private WebView webView;
    private ViewGroup container;
    private LoginWebViewChrome chrome;
    /**
     * Counts calls of the cancel callback passed to install.
     */
    private int cancels;

    /**
     * Each test calls this first; JUnit makes a new instance per test, so the fields and cancels
     * start fresh.
     */
    private void install() {
        ShadowApplication.setEnableOnBackInvokedCallback(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new WebView(activity);
        chrome = LoginWebViewChrome.install(activity, webView, () -> cancels++);
        container = (ViewGroup) webView.getParent();
    }

    /**
     * The expected color must be on both the decor view and the container, and only the two
     * light-bar bits of the appearance are compared, so other appearance bits are ignored.
     */
    private void assertInstalled(int background, int barAppearance) {
        install();
        assertEquals(background, ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor());
        assertEquals(background, ((ColorDrawable) container.getBackground()).getColor());
        assertEquals(View.INVISIBLE, webView.getVisibility());
        assertEquals("Loading sign-in page", container.getChildAt(1).getContentDescription());
        int appearance = activity.getWindow().getInsetsController().getSystemBarsAppearance();
        assertEquals(barAppearance, appearance & (APPEARANCE_LIGHT_STATUS_BARS | APPEARANCE_LIGHT_NAVIGATION_BARS));
    }

    @Test
    public void installByDayIsWhiteWithDarkBarIcons() {
        // By day both light-bar bits must be set, which gives dark icons on the white background.
        assertInstalled(0xFFFFFFFF, APPEARANCE_LIGHT_STATUS_BARS | APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    @Test
    @Config(qualifiers = "night")
    public void installAtNightIsDarkWithLightBarIcons() {
        // The night qualifier runs the test under a night configuration, where neither light-bar
        // bit may be set.
        assertInstalled(0xFF121212, 0);
    }

    @Test
    public void revealShowsTheViewOnce() {
        install();
        chrome.reveal();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, container.getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(1f, webView.getAlpha(), 0f);
        // The second reveal is checked without idling the looper, so any fade that restarted below
        // full alpha would show here.
        chrome.reveal();
        assertEquals(1f, webView.getAlpha(), 0f);
    }

    @Test
    public void backGestureCancels() {
        install();
        activity.getWindow().getDecorView().getViewRootImpl().getOnBackInvokedDispatcher().getTopCallback()
            .onBackInvoked();
        assertEquals(1, cancels);
    }

    @Test
    public void insetsPadTheContainer() {
        install();
        // Insets.of takes left, top, right and bottom, and each gets a different value, so swapped
        // sides in the padding would fail.
        container.dispatchApplyWindowInsets(new WindowInsets.Builder()
            .setInsets(WindowInsets.Type.systemBars(), Insets.of(1, 2, 3, 4)).build());
        assertEquals(1, container.getPaddingLeft());
        assertEquals(2, container.getPaddingTop());
        assertEquals(3, container.getPaddingRight());
        assertEquals(4, container.getPaddingBottom());
    }

    @Test
    public void edgeToEdgeNeedsDeviceAndTargetAt35() {
        // True only when both values are 35; either one at 34 gives false.
        assertTrue(LoginWebViewChrome.isEdgeToEdgeEnforced(35, 35));
        assertFalse(LoginWebViewChrome.isEdgeToEdgeEnforced(34, 35));
        assertFalse(LoginWebViewChrome.isEdgeToEdgeEnforced(35, 34));
    }
}
