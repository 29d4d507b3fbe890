/*
 * Robolectric tests that drive the app's activities against a local AccountServer and HostProgram
 * from stubs. Before each test, ServerRequest.SERVER_ADDRESS points at the account server and
 * DISCOVERY_PORT is set to a free UDP port, where the host program announces itself. The helpers
 * build on each other: openLogin reaches the sign-in form, and findHost waits for the
 * announcement. connect signs in, taps the host and returns the navigator screen. waitFor lets
 * work posted from network threads run, and the surface shadow gives SurfaceViews something to
 * draw on.
 */
package com.pelrira.platerod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.NetworkDispatcher;
import com.pelrira.platerod.Managers.Authintication;
import com.pelrira.platerod.Managers.HostCommunicationHandler;
import com.pelrira.platerod.Managers.RESTMethod;
import com.pelrira.platerod.UIElements.BussyLayoverView;
import com.pelrira.platerod.UIElements.JoyStickView;
import com.pelrira.platerod.Utilities.ServerRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.AccountServer;
import stubs.HostProgram;

/**
 * Each job of the app, started from its activities and run against the stand-ins of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppJobsTest.ShadowLiveSurfaceView.class)
public class AppJobsTest {
    private AccountServer accountServer;
    private HostProgram host;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startStandIns() throws Exception {
        // Port 0 lets the system pick a free port, and the map holds the only account the server
        // accepts.
        accountServer = new AccountServer(0, Map.of("ana@example.com", "secret"));
        ServerRequest.SERVER_ADDRESS = accountServer.address();
        // Binding to port 0 yields a free UDP port; the socket is closed before the host program
        // and the app use that number.
        try (DatagramSocket free = new DatagramSocket(0)) {
            FindHostActivity.DISCOVERY_PORT = free.getLocalPort();
        }
        host = new HostProgram("Study PC", FindHostActivity.DISCOVERY_PORT);
    }

    @After
    public void stopStandIns() throws Exception {
        host.close();
        accountServer.stop();
    }

    /**
     * Polls up to 500 times, 20 ms apart, for about 10 seconds in all. Each round runs the main
     * looper's pending tasks, so runOnUiThread posts from network threads take effect. The final
     * assert fails the test if the condition never held.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Page 1 of the pager holds the account buttons. Pages attach lazily, so the button is awaited
     * before it is clicked, and the form's button is awaited after.
     */
    private LoginFragmentViews openLogin() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager2 pager = main.findViewById(R.id.viewPager);
        pager.setCurrentItem(1, false);
        waitFor(() -> main.findViewById(R.id.loginButton) != null);
        main.findViewById(R.id.loginButton).performClick();
        waitFor(() -> main.findViewById(R.id.signInButton) != null);
        return new LoginFragmentViews(main);
    }

    private static class LoginFragmentViews {
        final MainActivity main;

        LoginFragmentViews(MainActivity main) {
            this.main = main;
        }

        void signIn(String email, String password) {
            ((EditText) main.findViewById(R.id.emailInput)).setText(email);
            ((EditText) main.findViewById(R.id.passwordInput)).setText(password);
            main.findViewById(R.id.signInButton).performClick();
        }

        String error() {
            return ((TextView) main.findViewById(R.id.errorText)).getText().toString();
        }
    }

    /**
     * getNextStartedActivity removes the intent it returns, so the first non-null one is kept in
     * the array and the short-circuit stops any further reads.
     */
    private static Intent nextStarted(Activity activity, Class<?> expected) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> started[0] != null || (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /**
     * MainActivity goes on to FindHostActivity only when credentials are saved, so callers must
     * sign in or call authenticate first. setup() resumes the activity and starts its search, and
     * the wait ends when the host's announcement has been shown.
     */
    private FindHostActivity findHost() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FindHostActivity findHost = Robolectric.buildActivity(FindHostActivity.class,
                nextStarted(main, FindHostActivity.class)).setup().get();
        waitFor(() -> findHost.findViewById(R.id.hostView).getVisibility() == View.VISIBLE);
        return findHost;
    }

    /** Signs in with the app's own call, then finds and connects to the host stand-in. */
    private ConnectionNavigatorActivity connect() throws InterruptedException {
        // Signing in through RESTMethod saves the token that the identify frame later carries.
        boolean[] signedIn = new boolean[1];
        RESTMethod.login(context, "ana@example.com", "secret", (success, error) -> signedIn[0] = success);
        waitFor(() -> signedIn[0]);
        FindHostActivity findHost = findHost();
        findHost.findViewById(R.id.hostView).performClick();
        // The navigator starts only after the link reports ready, so this also waits for the
        // connection.
        Intent navigator = nextStarted(findHost, ConnectionNavigatorActivity.class);
        return Robolectric.buildActivity(ConnectionNavigatorActivity.class, navigator).setup().get();
    }

    private void waitForFrame(String frame) throws InterruptedException {
        // Frames are compared whole, as type, a space and the argument, so "homeButtonPressed "
        // matches an empty argument.
        waitFor(() -> host.received().contains(frame));
    }

    @Test
    public void signInGoesOnToFindHostAndAWrongPasswordIsExplained() throws Exception {
        // Both attempts use the same form; the wrong password must leave the user signed out.
        LoginFragmentViews login = openLogin();
        login.signIn("ana@example.com", "wrong");
        waitFor(() -> !login.error().isEmpty());
        assertEquals("please make sure you entered your credentials correctly", login.error());
        assertFalse(Authintication.isAuthinticated(context));

        login.signIn("ana@example.com", "secret");
        nextStarted(login.main, FindHostActivity.class);
        // A successful sign-in finishes MainActivity as well as starting the next screen.
        assertTrue(login.main.isFinishing());
        assertTrue(Authintication.isAuthinticated(context));
        // Both sign-ins went through the one request queue and its four dispatchers.
        assertEquals(4, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count());
    }

    @Test
    public void signInWithoutTheServerAsksForAConnection() throws Exception {
        LoginFragmentViews login = openLogin();
        // The server stops after the form is open, so the request reaches nothing.
        accountServer.stop();
        login.signIn("ana@example.com", "secret");
        waitFor(() -> !login.error().isEmpty());
        assertEquals("make sure you have internet connection", login.error());
    }

    @Test
    public void savedCredentialsSkipSignInButHalfOfThemDoNot() throws Exception {
        // Writing only the saved_enc_key value must not count as signed in; the setup pages still
        // show and nothing is started.
        context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE)
                .edit().putString(context.getString(R.string.saved_enc_key), "enc").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragmentContainerView).getVisibility());

        Authintication.authenticate(context, "enc", "key");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        nextStarted(main, FindHostActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void pagesOpenTheSignUpPageAndTheLogInForm() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager2 pager = main.findViewById(R.id.viewPager);
        // Two pages, with ComputerSetupFragment first as a child of the tabs fragment.
        assertEquals(2, pager.getAdapter().getItemCount());
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainerView)
                .getChildFragmentManager().getFragments().get(0) instanceof ComputerSetupFragment);

        pager.setCurrentItem(1, false);
        waitFor(() -> main.findViewById(R.id.setupAccountButton) != null);
        main.findViewById(R.id.setupAccountButton).performClick();
        // The sign-up button starts an implicit view intent for the signup_url string.
        Intent signUp = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, signUp.getAction());
        assertEquals(main.getString(R.string.signup_url), signUp.getDataString());

        assertEquals(View.GONE, main.findViewById(R.id.loginContainerView).getVisibility());
        main.findViewById(R.id.loginButton).performClick();
        waitFor(() -> main.findViewById(R.id.signInButton) != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.loginContainerView).getVisibility());
    }

    @Test
    public void findsAndConnectsToTheHost() throws Exception {
        connect();
        // The identify frame carries the token saved by the sign-in in connect.
        assertTrue(host.received().contains("identify " + Authintication.authToken.enc));
        waitForFrame("connectionIdentified ");
    }

    @Test
    public void aRefusedIdentificationFailsAndGoesOnLooking() throws Exception {
        // These values did not come from the account server, and the test expects the connect
        // attempt to end in onConnectionFailed.
        Authintication.authenticate(context, "unknown", "session");
        FindHostActivity findHost = findHost();
        assertEquals("Study PC", ((TextView) findHost.findViewById(R.id.textView8)).getText().toString());
        findHost.findViewById(R.id.hostView).performClick();
        // The tap puts the busy overlay over the window.
        assertNotNull(find(findHost.getWindow().getDecorView(), BussyLayoverView.class));

        waitFor(() -> findHost.getString(R.string.connection_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(find(findHost.getWindow().getDecorView(), BussyLayoverView.class).isEmpty());
        // After the failure no screen is started and the overlay is gone.
        assertNull(shadowOf(findHost).getNextStartedActivity());
        // The link can report its end twice in a row; the search starts again on the same port.
        findHost.onConnectionFailed();
        Thread.sleep(20);
        findHost.onConnectionFailed();
        waitFor(() -> findHost.findViewById(R.id.hostView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void remotePadSendsPressesAndHome() throws Exception {
        ConnectionNavigatorActivity navigator = connect();
        View pad = navigator.findViewById(R.id.remotePadView);
        // Touches at the pad's horizontal middle, first at a quarter of its height and then at
        // half, are expected to produce button codes 4 and 0.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, pad.getWidth() / 2f, pad.getHeight() / 4f, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, pad.getWidth() / 2f, pad.getHeight() / 4f, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, pad.getWidth() / 2f, pad.getHeight() / 2f, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, pad.getWidth() / 2f, pad.getHeight() / 2f, 0));
        navigator.findViewById(R.id.homeBtn).performClick();
        waitForFrame("buttonPressDown 4");
        waitForFrame("buttonPressUp 4");
        waitForFrame("buttonPressDown 0");
        waitForFrame("buttonPressUp 0");
        waitForFrame("homeButtonPressed ");
    }

    @Test
    public void gameEnteredOpensTheSticksThatSendTheirFramesAndHome() throws Exception {
        ConnectionNavigatorActivity navigator = connect();
        // The host's game command makes the navigator start JoystickActivity, which is then built
        // from that intent.
        host.command("game");
        Activity sticks = Robolectric.buildActivity(JoystickActivity.class, nextStarted(navigator, JoystickActivity.class)).setup().get();
        List<JoyStickView> joysticks = find(sticks.getWindow().getDecorView(), JoyStickView.class);
        // find lists views in tree order, so the first stick is move and the second aim.
        assertEquals(2, joysticks.size());
        for (JoyStickView joystick : joysticks) {
            // Robolectric creates no surfaces itself, so each stick is told its surface exists
            // before it is touched.
            joystick.surfaceCreated(joystick.getHolder());
        }
        JoyStickView move = joysticks.get(0), aim = joysticks.get(1);
        float cx = move.getWidth() / 2f, cy = move.getHeight() / 2f;
        move.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cx, cy, 0));
        // Dragging from the centre to the right edge should yield a move position whose x lies
        // between 0.1 and 0.9 and whose y is zero.
        move.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, cx + cx, cy, 0));
        move.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, cx + cx, cy, 0));
        // Off the hat, above the centre: the aim pad's triangle button, code 2.
        aim.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cx, cy - cx / 2, 0));
        aim.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, cx, cy - cx / 2, 0));
        waitForFrame("moveStickActive ");
        waitFor(() -> host.received().stream().anyMatch(frame -> frame.matches("moveStickPositionUpdate 0\\.[1-9],-?0\\.0")));
        waitForFrame("moveStickInactive ");
        waitForFrame("buttonPressDown 2");
        waitForFrame("buttonPressUp 2");

        sticks.findViewById(R.id.controllerHomeButton).performClick();
        waitForFrame("homeButtonPressed ");
        assertTrue(sticks.isFinishing());
    }

    @Test
    public void enterStoreShowsTheStorePage() throws Exception {
        ConnectionNavigatorActivity navigator = connect();
        // The store command carries the address that StoreWebActivity must load.
        host.command("store http://127.0.0.1/store/game-7");
        Intent store = nextStarted(navigator, StoreWebActivity.class);
        Activity page = Robolectric.buildActivity(StoreWebActivity.class, store).setup().get();
        // The WebView shadow records the last address loaded.
        assertEquals("http://127.0.0.1/store/game-7", shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void aLostLinkGoesBackToLooking() throws Exception {
        ConnectionNavigatorActivity navigator = connect();
        // Dropping the link must take the navigator back to FindHostActivity, clearing the screens
        // above it.
        host.command("drop");
        Intent back = nextStarted(navigator, FindHostActivity.class);
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The failure toast also appears.
        waitFor(() -> navigator.getString(R.string.connection_failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anUnknownFrameTypeEndsTheLink() throws Exception {
        Authintication.authenticate(context, "enc", "key");
        // A bare server socket takes the host's place, so the test controls every byte the app
        // reads.
        try (ServerSocket raw = new ServerSocket(0)) {
            boolean[] failed = new boolean[2];
            HostCommunicationHandler.newInstance(context, "127.0.0.1", raw.getLocalPort(), new HostCommunicationHandler.OnCommunicationListener() {
                public void onConnectionFailed() {
                    failed[0] = true;
                }

                public void onConnectionReady(boolean ready) {
                }

                public void onStatusUpdate(String status) {
                }
            });
            // connectionLost is replaced after newInstance, which sets
            // HostCommunicationHandler.instance.
            HostCommunicationHandler.instance.connectionLost = () -> failed[1] = true;
            try (Socket link = raw.accept()) {
                // A frame whose type the app does not know must trigger both the failure callback
                // and connectionLost.
                link.getOutputStream().write(new byte[]{0x7f, 0, 0, 0, 0, 0, 0, 0});
                waitFor(() -> failed[0] && failed[1]);
                // The timeout bounds the drain below in case the app never closes its end.
                link.setSoTimeout(5000);
                // The identify frame, then the end of the link, which the app closed.
                while (link.getInputStream().read() != -1) {
                }
            }
        }
    }

    /**
     * Collects views of the given type depth-first, each parent before its children and the
     * children in index order. Tests rely on this order to tell the two sticks apart.
     */
    static <T> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Does the system's part for a SurfaceView: a holder with a valid surface to draw on. */
    @Implements(SurfaceView.class)
    public static class ShadowLiveSurfaceView extends ShadowSurfaceView {
        /**
         * One holder per view, so every lock and unlock pair uses the same Surface.
         */
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            final Surface surface = new Surface(new SurfaceTexture(0));

            @Override
            public Surface getSurface() {
                return surface;
            }

            @Override
            public Canvas lockCanvas() {
                // Drawing goes to a real Surface backed by a SurfaceTexture, so a view that draws
                // after surfaceCreated gets a non-null Canvas.
                return surface.lockCanvas(null);
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
                surface.unlockCanvasAndPost(canvas);
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }
}
