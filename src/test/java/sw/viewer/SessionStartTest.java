package sw.viewer;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.Set;

import app.resources2.ResourceIds;
import stubs.AgentServer;
import sw.androidviewer.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SessionStartTest {

    static final String NC_ARGS = "-s 1111-2222-eu-4444-5555-6666-7777-8888 -bk 0 -ts 2024-01-01T00:00:00 -rsig SIG -esid ESID-1 -etid 5"
            + " -ncurl http://127.0.0.1:18080 -bl LK -tu64 " + Base64.getEncoder().encodeToString("Tech One".getBytes(StandardCharsets.UTF_8)) + " -c";

    private Session session;

    @Before
    public void setUp() throws Exception {
        session = new Session();
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    static String status(Viewer viewer) {
        if (!viewer.reconnectFragment.isAdded() || viewer.reconnectFragment.getView() == null) {
            return null;
        }
        return ((TextView) viewer.reconnectFragment.getView().findViewById(R.id.reconnectStatus)).getText().toString();
    }

    @Test
    public void deepLinkOpensTheTabs() {
        session.standIns.agent.challenge = "GW-CHALLENGE";
        Viewer viewer = session.connect();
        assertEquals("42", session.standIns.web.requestsOf("getserverbyid.php").get(0).get("ServerID"));
        assertTrue(viewer.tabLayout.getTabCount() >= 4);
        assertFalse(viewer.reconnectFragment.isAdded());
    }

    @Test
    public void deepLinksOfTheOtherTypesOpenTheTabs() {
        String[] links = {Session.link("dresvp", Session.MSPA_ARGS), Session.link("mspancsxvp", NC_ARGS),
                Session.link("takectrsxvp", NC_ARGS), Session.link("basxvp", Session.MSPA_ARGS)};
        for (String link : links) {
            openedAndClosed(session.open(link));
        }
        assertEquals("1111-2222-eu-4444-5555-6666-7777-8888", session.standIns.web.requestsOf("getserverbyid.php").get(1).get("ServerID"));
        assertEquals("SIG", session.standIns.web.requestsOf("getserverbyid.php").get(2).get("signature"));
        assertTrue(session.standIns.web.requestsOf("ServerII2").get(0).get("body").contains("<ii2:isStart>true</ii2:isStart>"));
    }

    @Test
    public void badStartsEndOnTheReconnectScreenWithTheirMessage() {
        String link = Session.link("mspasvp", Session.MSPA_ARGS);
        endsWith("mspasvp://", "Connection failed");
        endsWith(Session.link("mspasvp", Session.MSPA_ARGS.replace(" -c", "")), "Connection failed");
        assertTrue(session.standIns.web.requestsOf("getserverbyid.php").isEmpty());
        session.standIns.web.authFailure = true;
        endsWith(link, "Authentication failed");
        session.standIns.web.authFailure = false;
        session.standIns.agent.available = false;
        endsWith(link, "Connection failed");
        session.standIns.agent.available = true;
        session.standIns.agent.tooManySessions = true;
        endsWith(link, "Too many sessions are open");
        session.standIns.agent.tooManySessions = false;
        session.standIns.agent.consent = false;
        Viewer refused = session.open(link);
        session.waitFor(() -> "The remote user did not accept the session".equals(status(refused)));
        refused.reconnectFragment.getView().findViewById(R.id.closeButton).performClick();
        session.waitFor(() -> refused.isFinishing() && session.standIns.web.requestsOf("viewer_closed.php").size() == 1);
    }

    @Test
    public void intentExtrasOpenTheSession() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("loginData", Context.MODE_PRIVATE).edit().putString("techname", "Tech One").putString("loginkey", "LK").apply();
        app.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE).edit().putString("username", "tech").putString("md5password", "MD5").apply();
        Viewer console = openTabs(new Intent(app, Viewer.class).putExtra("ServerID", "42").putExtra("requestid", "7").putExtra("requestkey", "RK"));
        Map<String, String> form = session.standIns.web.requestsOf("getserverbyid.php").get(0);
        assertEquals("tech LK RK 7", form.get("username") + " " + form.get("loginkey") + " " + form.get("requestkey") + " " + form.get("requestid"));
        console.viewerConnection.cleanUp();

        Viewer ncentral = openTabs(new Intent(app, Viewer.class).putExtra("ncentralUrl", "http://127.0.0.1:18080")
                .putExtra("MSPA_UUID", "1111-2222-eu-4444-5555-6666-7777-8888").putExtra("rc_session_uuid", "RC-1")
                .putExtra("secretKey", "SECRET").putExtra("RemoteControlTaskID", "5").putExtra("userName", "Tech One"));
        form = session.standIns.web.requestsOf("getserverbyid.php").get(1);
        assertEquals("RC-1 5", form.get("externalid") + " " + form.get("externaltaskid"));
        assertEquals(64, form.get("signature").length());
        ncentral.navigationView.getMenu().performIdentifierAction(R.id.disconnectItem, 0);
        ncentral.activeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        session.waitFor(() -> session.standIns.web.requestsOf("ServerII2").size() == 2);
        assertTrue(session.standIns.web.requestsOf("ServerII2").get(0).get("body").contains("<ii2:isStart>true</ii2:isStart>"));
        assertTrue(session.standIns.web.requestsOf("ServerII2").get(1).get("body").contains("<ii2:remoteControlTaskId>5</ii2:remoteControlTaskId><ii2:isStart>false"));
    }

    @Test
    public void secondaryAuthenticationAsksAndSendsTheCredentials() {
        AgentServer agent = session.standIns.agent;
        agent.authType = 1;
        Viewer master = session.open(Session.link("mspasvp", Session.MSPA_ARGS));
        logIn(master, "Master password", null, "master");
        openedAndClosed(master);

        agent.authType = 2;
        Viewer os = session.open(Session.link("mspasvp", Session.MSPA_ARGS));
        logIn(os, "Enter the credentials", "user", "pass");
        openedAndClosed(os);

        agent.authType = 0;
        agent.twoFactorCode = "123456";
        Viewer twoFactor = session.open(Session.link("mspasvp", Session.MSPA_ARGS));
        logIn(twoFactor, "Verification code", null, "123456");
        openedAndClosed(twoFactor);
    }

    @Test
    public void wrongOrCancelledCredentialsEndTheStart() {
        session.standIns.agent.authType = 1;
        Viewer wrong = session.open(Session.link("mspasvp", Session.MSPA_ARGS));
        logIn(wrong, "Master password", null, "guess");
        session.waitFor(() -> "Authentication failed".equals(status(wrong)));

        Viewer cancelled = session.open(Session.link("mspasvp", Session.MSPA_ARGS));
        session.waitFor(() -> cancelled.reconnectFragment.viewFlipper.getDisplayedChild() == 1);
        cancelled.reconnectFragment.getView().findViewById(R.id.cancelButton).performClick();
        session.waitFor(() -> cancelled.isFinishing());
        assertEquals(1, session.standIns.web.requestsOf("viewer_closed.php").size());
    }

    @Test
    public void aClosedFingerprintDialogFallsBackToThePasswordAndAfterwardsTheSaveIsOffered() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ((ShadowFingerprintManager) Shadow.extract(app.getSystemService(FingerprintManager.class))).setIsHardwareDetected(true);
        SharedPreferences saved = app.getSharedPreferences("fingerprint", Context.MODE_PRIVATE);
        saved.edit().putString(":gw-1", "master").apply();
        session.standIns.agent.authType = 1;
        Viewer viewer = session.open(Session.link("mspasvp", Session.MSPA_ARGS));
        session.waitFor(() -> fingerprintDialog(viewer) != null && fingerprintDialog(viewer).getDialog() != null);
        fingerprintDialog(viewer).dismiss();
        logIn(viewer, "Master password", null, "master");
        openedAndClosed(viewer);

        saved.edit().clear().apply();
        Viewer offered = session.open(Session.link("mspasvp", Session.MSPA_ARGS));
        logIn(offered, "Master password", null, "master");
        session.waitFor(() -> fingerprintDialog(offered) != null && fingerprintDialog(offered).getDialog() != null);
        fingerprintDialog(offered).getDialog().findViewById(ResourceIds.primaryButton).performClick();
        openedAndClosed(offered);
        assertEquals("0", saved.getString(":gw-1", ""));

        app.getSharedPreferences("fingerprint_os", Context.MODE_PRIVATE).edit().putString(":gw-1", "user:userpass:pass").apply();
        session.standIns.agent.authType = 2;
        Viewer os = session.open(Session.link("mspasvp", Session.MSPA_ARGS));
        session.waitFor(() -> fingerprintDialog(os) != null && fingerprintDialog(os).getDialog() != null);
        fingerprintDialog(os).dismiss();
        logIn(os, "Enter the credentials", "user", "pass");
        openedAndClosed(os);
    }

    @Test
    public void waitsForTheRemoteUsersConsent() {
        session.standIns.agent.waiting = 10;
        Viewer viewer = session.open(Session.link("mspasvp", Session.MSPA_ARGS));
        session.waitFor(() -> "Waiting for the remote user…".equals(status(viewer)));
        openedAndClosed(viewer);

        session.standIns.agent.waiting = 1000;
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Viewer cancelled = session.open(Session.link("mspasvp", Session.MSPA_ARGS));
        session.waitFor(() -> "Waiting for the remote user…".equals(status(cancelled)));
        Thread waiting = Thread.getAllStackTraces().entrySet().stream().filter(e -> !before.contains(e.getKey())
                && Arrays.toString(e.getValue()).contains("sendAndAwaitReply")).findFirst().get().getKey();
        cancelled.onBackPressed();
        session.waitFor(() -> cancelled.isFinishing() && !waiting.isAlive());
    }

    private void logIn(Viewer viewer, String title, String user, String password) {
        session.waitFor(() -> viewer.reconnectFragment.viewFlipper != null && viewer.reconnectFragment.viewFlipper.getDisplayedChild() == 1);
        View page = viewer.reconnectFragment.getView();
        assertEquals(title, ((TextView) page.findViewById(R.id.credentialsTitle)).getText().toString());
        assertEquals(user != null ? View.VISIBLE : View.GONE, page.findViewById(R.id.userInput).getVisibility());
        if (user != null) {
            ((EditText) page.findViewById(R.id.userInput)).setText(user);
        }
        ((EditText) page.findViewById(R.id.passwordInput)).setText(password);
        page.findViewById(R.id.loginButton).performClick();
    }

    private static DialogFragment fingerprintDialog(Viewer viewer) {
        return (DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag("FingerprintAuthenticationDialogFragment");
    }

    private void openedAndClosed(Viewer viewer) {
        session.waitFor(() -> viewer.tabLayout.getTabCount() > 0 && viewer.remoteDesktopFragment.isAdded());
        assertFalse(viewer.reconnectFragment.isAdded());
        viewer.viewerConnection.cleanUp();
    }

    private Viewer openTabs(Intent intent) {
        session.controller = Robolectric.buildActivity(Viewer.class, intent).setup();
        Viewer viewer = session.viewer = session.controller.get();
        session.waitFor(() -> viewer.tabLayout.getTabCount() > 0 && viewer.remoteDesktopFragment.isAdded());
        return viewer;
    }

    private void endsWith(String link, String message) {
        Viewer viewer = session.open(link);
        session.waitFor(() -> message.equals(status(viewer)));
        session.controller.pause().stop().destroy();
    }
}
