package sw.viewer;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.login.DepartmentsTechsFragment;
import app.voip.SessionEventRecorder;
import stubs.AgentServer;
import stubs.WebService;
import sw.androidviewer.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static sw.viewer.SessionStartTest.status;

@RunWith(RobolectricTestRunner.class)
public class SessionEndTest {

    private Session session;
    private Viewer viewer;

    @Before
    public void setUp() throws Exception {
        SessionEventRecorder.defaultSendInterval = 300;
        session = new Session();
        viewer = session.connect();
    }

    @After
    public void tearDown() throws Exception {
        SessionEventRecorder.defaultSendInterval = 15000;
        session.close();
    }

    private void choose(int item) {
        viewer.navigationView.getMenu().performIdentifierAction(item, 0);
        viewer.activeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private View transferScreen() {
        for (Fragment fragment : viewer.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DepartmentsTechsFragment) {
                return fragment.getView();
            }
        }
        return null;
    }

    private boolean agentGot(String message) {
        return session.standIns.agent.receivedOf(102).contains(message);
    }

    @Test
    public void keepAliveAndLostConnectionShowTheReconnectScreenAndRetryOpensTheSessionAgain() {
        session.waitFor(() -> !session.standIns.agent.receivedOf(AgentServer.KEEP_ALIVE).isEmpty());
        assertTrue(session.standIns.agent.receivedOf(AgentServer.KEEP_ALIVE).get(0).contains("<ALIVE/><SEQ>0</SEQ>"));
        session.standIns.agent.dropConnections();
        session.waitFor(() -> "No network connection".equals(status(viewer)));
        viewer.reconnectFragment.getView().findViewById(R.id.retryButton).performClick();
        session.waitFor(() -> viewer.tabLayout.getTabCount() > 0 && !viewer.reconnectFragment.isAdded());
        assertEquals(2, session.standIns.web.requestsOf("getserverbyid.php").size());
    }

    @Test
    public void sessionEventsArePostedAndTheServerCanForceADisconnect() {
        session.waitFor(() -> !session.standIns.web.requestsOf("save_session_info.php").isEmpty());
        Map<String, String> form = session.standIns.web.requestsOf("save_session_info.php").get(0);
        assertEquals("save_session_cmds 7 1", form.get("action") + " " + form.get("idrequest") + " " + form.get("cmdtype0"));

        WebService web = session.standIns.web;
        WebService.Answer events = web.answers.get("save_session_info.php");
        web.answers.put("save_session_info.php", once -> {
            String reply = events.answer(once);
            web.disconnectMessage = null;
            return reply;
        });
        web.disconnectTimeout = 2000;
        web.disconnectMessage = "Ended by the administrator";
        session.waitFor(() -> viewer.activeDialog != null && viewer.activeDialog.isShowing());
        assertEquals("Ended by the administrator", ((TextView) viewer.activeDialog.findViewById(android.R.id.message)).getText().toString());
        Button button = viewer.activeDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        session.waitFor(() -> button.getText().toString().matches("OK \\(\\d\\)"));
        // The count starts at the whole seconds given, 2000 ms reads (2).
        assertEquals("OK (2)", button.getText().toString());
        session.waitFor(() -> "Disconnected".equals(status(viewer)) && agentGot("<SESSION_ENDED_BY_TECH>true</SESSION_ENDED_BY_TECH>"));
        session.waitFor(() -> viewer.isFinishing());
        assertEquals("7", session.standIns.web.requestsOf("viewer_closed.php").get(0).get("idrequest"));
    }

    @Test
    public void disconnectAsksThenEndsTheSessionOnTheAgentAndTellsTheServer() {
        viewer.navigationView.getMenu().performIdentifierAction(R.id.disconnectItem, 0);
        viewer.activeDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(viewer.tabLayout.getTabCount() > 0);
        assertFalse(viewer.reconnectFragment.isAdded());
        choose(R.id.disconnectItem);
        while (!viewer.reconnectFragment.isAdded()) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // the Yes button's task, and no later one
        }
        assertTrue(viewer.reconnectFragment.closing); // already set when the connection thread asks
        session.waitFor(() -> "Disconnected".equals(status(viewer)) && agentGot("<SESSION_ENDED_BY_TECH>true</SESSION_ENDED_BY_TECH>"));
        session.waitFor(() -> viewer.isFinishing());
        assertEquals("7", session.standIns.web.requestsOf("viewer_closed.php").get(0).get("idrequest"));
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS); // the session timer's last minute
        viewer.elapsedTime = null;
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertNull(viewer.elapsedTime);
    }

    @Test
    public void theSessionReportSwitchedOnInTheDetailsGoesToItsAddressAtDisconnect() {
        viewer.navigationView.getMenu().performIdentifierAction(R.id.chatDetailsItem, 0);
        session.idle();
        assertTrue(viewer.findViewById(R.id.reportEmailSwitch).isShown());
        assertFalse(viewer.findViewById(R.id.reportEmailLayout).isShown());
        viewer.findViewById(R.id.reportEmailSwitch).performClick();
        EditText email = viewer.findViewById(R.id.reportEmailInput);
        email.setText("boss@");
        EditText name = viewer.findViewById(R.id.customerNameInput);
        name.setText("Ann\n<b>");
        viewer.findViewById(R.id.saveDetailsButton).performClick();
        assertNotNull(email.getError());
        assertNotNull(name.getError());
        name.setText("Ann");
        email.setText("boss@example.com");
        viewer.findViewById(R.id.saveDetailsButton).performClick();
        session.waitFor(() -> viewer.findViewById(R.id.saveDetailsButton).isEnabled());
        viewer.onBackPressed();
        choose(R.id.disconnectItem);
        session.waitFor(() -> !session.standIns.web.requestsOf("send_session_report.php").isEmpty());
        Map<String, String> form = session.standIns.web.requestsOf("send_session_report.php").get(0);
        assertEquals("boss@example.com 7", form.get("emailto") + " " + form.get("idrequest"));
    }

    @Test
    public void pauseEndsTheSessionAsPaused() {
        choose(R.id.pauseSessionItem);
        session.waitFor(() -> agentGot("<SESSION_PAUSED_BY_TECH>true</SESSION_PAUSED_BY_TECH>") && viewer.isFinishing());
        Map<String, String> form = session.standIns.web.requestsOf("transfer_session.php").get(0);
        assertEquals("1 7", form.get("pausesession") + " " + form.get("idrequest"));
    }

    @Test
    public void aRefusedOrFailedPauseGivesBackTheOpenTab() {
        session.standIns.web.transferReply = "<response><retcode>0</retcode></response>";
        choose(R.id.pauseSessionItem);
        session.waitFor(() -> !viewer.reconnectFragment.isAdded());
        assertTrue(viewer.tabLayout.isShown() && viewer.remoteDesktopFragment.isVisible());
        session.standIns.web.answers.remove("transfer_session.php");
        choose(R.id.pauseSessionItem);
        session.waitFor(() -> session.standIns.web.requestsOf("transfer_session.php").size() == 2 && !viewer.reconnectFragment.isAdded());
        assertTrue(viewer.tabLayout.isShown() && viewer.remoteDesktopFragment.isVisible() && !viewer.isFinishing());
    }

    @Test
    public void transferToATechnicianSuspendsTheSession() {
        viewer.navigationView.getMenu().performIdentifierAction(R.id.transferSessionItem, 0);
        session.waitFor(() -> !session.standIns.web.requestsOf("get_departments_techs.php").isEmpty());
        ((RadioButton) transferScreen().findViewById(R.id.techOption)).setChecked(true);
        ListView list = transferScreen().findViewById(R.id.targetList);
        session.waitFor(() -> list.getCount() == 1);
        list.setItemChecked(0, true);
        transferScreen().findViewById(R.id.transferButton).performClick();
        session.waitFor(() -> agentGot("<SESSION_SUSPENDED_BY_TECH>true</SESSION_SUSPENDED_BY_TECH>") && viewer.isFinishing());
        assertEquals("21", session.standIns.web.requestsOf("transfer_session.php").get(0).get("idtechto"));
    }

    @Test
    public void aRefusedTransferShowsTheServersMessageAndKeepsTheSession() {
        session.standIns.web.transferReply = "<response><retcode>-1879048195</retcode><customerror><errortype>1</errortype>"
                + "<errormsg>No technician is available</errormsg></customerror></response>";
        viewer.navigationView.getMenu().performIdentifierAction(R.id.transferSessionItem, 0);
        transferScreen().findViewById(R.id.transferButton).performClick();
        session.waitFor(() -> viewer.activeDialog != null && viewer.activeDialog.isShowing());
        assertFalse(viewer.reconnectFragment.isAdded());
        assertTrue(viewer.tabLayout.isShown());
        assertEquals("0", session.standIns.web.requestsOf("transfer_session.php").get(0).get("idtechto"));
        assertTrue(session.standIns.agent.receivedOf(102).stream().noneMatch(m -> m.contains("SESSION_SUSPENDED")));
    }
}
