/*
 * Example, not a test: plays the social-login screen that calls LoginWebViewChrome. Run it with
 * mvn -B -q test -Dtest='*Example'.
 */
package ee.talteza.capacitor.social.login;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class LoginWebViewChromeExample {
    @Test
    public void run() {
        // The caller's app opts in to back callbacks.
        ShadowApplication.setEnableOnBackInvokedCallback(true);
        // setup() runs the activity through create, start and resume, so its window has a decor
        // view and a view root, which the back call at the end needs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        // install gives the WebView a parent container; the lambda is what a back gesture runs.
        LoginWebViewChrome chrome =
            LoginWebViewChrome.install(activity, webView, () -> System.out.println("Login cancelled"));
        // The view at index 1 of that container is the one whose content description the test
        // checks as the loading spinner's.
        View spinner = ((ViewGroup) webView.getParent()).getChildAt(1);
        System.out.println("Installed: view hidden " + (webView.getVisibility() != View.VISIBLE)
            + ", spinner \"" + spinner.getContentDescription() + "\"");

        // The page has loaded.
        chrome.reveal();
        // The main looper is paused under Robolectric, so reveal's posted or animated work only
        // runs once the clock is advanced here.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        System.out.println("Revealed: view visible " + (webView.getVisibility() == View.VISIBLE)
            + ", alpha " + webView.getAlpha() + ", spinner gone " + (spinner.getVisibility() == View.GONE));

        System.out.println("Back gesture:");
        // Calls the topmost registered back callback directly, as the system would on a back
        // gesture, so "Login cancelled" should print below this line.
        activity.getWindow().getDecorView().getViewRootImpl().getOnBackInvokedDispatcher().getTopCallback()
            .onBackInvoked();
    }
}
