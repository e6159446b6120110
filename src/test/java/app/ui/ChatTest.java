package app.ui;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.AgentServer;
import stubs.WebService;
import sw.androidviewer.R;
import sw.viewer.Session;
import sw.viewer.Viewer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private Session s;
    private Viewer v;

    @Before
    public void setUp() throws Exception {
        s = new Session();
        v = s.connect();
    }

    @After
    public void tearDown() throws Exception {
        s.close();
    }

    /** The agent's side of the session sends one packet, as the remote user or the agent would. */
    private void agentSends(int type, String text) throws Exception {
        AgentServer.Connection connection = s.standIns.agent.connections.get(0);
        connection.send(type, text);
    }

    /** The texts a list shows, each line's title (if any) and text joined by "|". */
    private List<String> lines(int listId, int titleId, int textId) {
        List<String> lines = new ArrayList<>();
        ViewGroup list = v.findViewById(listId);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View line = list.getChildAt(i);
            TextView title = line.findViewById(titleId);
            TextView text = line.findViewById(textId);
            lines.add((title != null ? title.getText() + "|" : "") + text.getText());
        }
        return lines;
    }

    private List<String> chatLines() {
        return lines(R.id.chatMessageList, R.id.line_title, R.id.line_text);
    }

    private void chooseInDrawer(int itemId) {
        v.onNavigationItemSelected(((NavigationView) v.findViewById(R.id.navigationView)).getMenu().findItem(itemId));
        s.idle();
    }

    private void answerLatestDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        s.idle();
    }

    private List<Map<String, String>> savedDetails() {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> form : s.standIns.web.requestsOf("save_session_info.php")) {
            if ("save_request".equals(form.get("action"))) {
                found.add(form);
            }
        }
        return found;
    }

    /** Whether the screen shows the text (a snackbar, the placeholder over a blocked tab...). */
    private boolean shows(int text) {
        return shows(v.getWindow().getDecorView(), v.getString(text));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Taps the tab at the index, as a finger would. */
    private void tapTab(int index) {
        View tab = ((ViewGroup) v.tabLayout.getChildAt(0)).getChildAt(index);
        long now = SystemClock.uptimeMillis();
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        s.idle();
    }

    private TextView badge() {
        return v.findViewById(R.id.chatBadgeText);
    }

    @Test
    public void chatSendsAndReceivesWithTypingUnreadBadgeAndSystemLines() throws Exception {
        agentSends(96, "Customer: are you there?");
        s.waitFor(() -> badge() != null && badge().getVisibility() == View.VISIBLE && "1".equals(badge().getText().toString()));

        shadowOf(v).clickMenuItem(R.id.chatItem);
        s.waitFor(() -> v.chatFragment.isVisible() && chatLines().contains("Customer|Customer: are you there?"));
        assertEquals("Customer", ((TextView) v.findViewById(R.id.chatStatusText)).getText().toString());

        EditText input = v.findViewById(R.id.chatInputField);
        input.setText("hello");
        v.findViewById(R.id.chatSendButton).performClick();
        s.waitFor(() -> chatLines().contains("Customer|Customer: hello"));
        assertTrue(chatLines().contains("Tech One|hello"));
        assertEquals("", input.getText().toString());
        assertEquals(1, s.standIns.agent.receivedOf(97).size());
        assertTrue(s.standIns.agent.receivedOf(105).get(0).endsWith("<name>Tech One</name><msg>hello</msg>"));

        agentSends(97, " ");
        s.waitFor(() -> v.findViewById(R.id.chatTypingIndicator).getVisibility() == View.VISIBLE);
        agentSends(98, " ");
        s.waitFor(() -> v.findViewById(R.id.chatTypingIndicator).getVisibility() == View.INVISIBLE);

        agentSends(96, "PCK_CHAT_SYS_CONNECTED");
        agentSends(103, "<type>1</type><text>The customer closed the chat</text>");
        s.waitFor(() -> chatLines().contains("The customer closed the chat"));
        for (String line : chatLines()) {
            assertFalse(line.contains("PCK_CHAT_SYS_"));
        }
    }

    @Test
    public void anotherTechniciansLineShowsHisNameOverHisText() throws Exception {
        s.standIns.chat.otherTech = "Tech Two";
        shadowOf(v).clickMenuItem(R.id.chatItem);
        ((EditText) v.findViewById(R.id.chatInputField)).setText("hi");
        v.findViewById(R.id.chatSendButton).performClick();
        s.waitFor(() -> chatLines().contains("Tech Two|Tech Two: hi"));

        agentSends(105, "<msg>anyone?</msg>");
        s.waitFor(() -> chatLines().contains("(other tech)|anyone?"));
    }

    @Test
    public void sessionDetailsAreValidatedAndSavedAndTheReportIsAskedForAtTheEnd() throws Exception {
        chooseInDrawer(R.id.chatDetailsItem);
        EditText email = v.findViewById(R.id.customerEmailInput);
        assertEquals("Jane", ((EditText) v.findViewById(R.id.customerNameInput)).getText().toString());
        assertEquals("PC-01", ((EditText) v.findViewById(R.id.computerNameInput)).getText().toString());
        ((EditText) v.findViewById(R.id.computerDomainInput)).setText("CORP");
        ((EditText) v.findViewById(R.id.reportEmailInput)).setText("boss@example.com");

        email.setText("jane@");
        v.findViewById(R.id.saveDetailsButton).performClick();
        assertNotNull(email.getError());
        email.setText("jane@example.com");
        v.findViewById(R.id.saveDetailsButton).performClick();
        s.waitFor(() -> shows(R.string.saveDetailsSuccess));
        Map<String, String> form = savedDetails().get(0);
        assertEquals("Jane", form.get("customername"));
        assertEquals("jane@example.com", form.get("customeremail"));
        assertEquals("CORP", form.get("computerdomain"));
        assertEquals("PC-01", form.get("computername"));
        assertEquals(1, savedDetails().size());

        chooseInDrawer(R.id.disconnectItem);
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
        s.waitFor(() -> !s.standIns.web.requestsOf("send_session_report.php").isEmpty());
        assertEquals("boss@example.com", s.standIns.web.requestsOf("send_session_report.php").get(0).get("emailto"));
    }

    @Test
    public void quickDashboardShowsTheRemotePc() {
        chooseInDrawer(R.id.quickDashboardItem);
        s.waitFor(() -> lines(R.id.dashboardList, R.id.title, R.id.value_text).size() >= 3);
        List<String> shown = lines(R.id.dashboardList, R.id.title, R.id.value_text);
        assertEquals(v.getString(R.string.quickDashboard), v.toolbar.getTitle().toString());
        assertEquals("Operating system|Windows 10 Pro x64\nBuild 19045\nComputer name: PC-01", shown.get(0));
        assertEquals("CPU|Intel Core i7\nCores #: 4 (8 logical)", shown.get(1));
        assertEquals("Memory|Total: 16384 MB\nFree: 8192 MB\nUsed: 8192 MB", shown.get(2));
    }

    @Test
    public void surveyPickedFromTheListReachesTheAgent() {
        chooseInDrawer(R.id.surveysItem);
        s.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("NPS", list.getAdapter().getItem(1).toString());
        list.performItemClick(list.getChildAt(1), 1, 1);
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
        s.waitFor(() -> !s.standIns.agent.receivedOf(105).isEmpty());
        assertTrue(s.standIns.agent.receivedOf(105).get(0).endsWith("<msg><PUSHED_URL>http://127.0.0.1/s/4?r=7</PUSHED_URL>"
                + "<IS_CUSTOMER_SURVEY>TRUE</IS_CUSTOMER_SURVEY></msg>"));
        assertEquals("7", s.standIns.web.requestsOf("get_optional_surveys.php").get(0).get("idrequest"));
    }

    @Test
    public void remoteUserBlocksTheShownTabAndAnotherOne() throws Exception {
        int resumes = s.standIns.agent.receivedOf(85).size();
        s.standIns.chat.changePermissions("<SYSTEM_SHELL_BLOCKED>true</SYSTEM_SHELL_BLOCKED>");
        s.standIns.chat.changePermissions("<REMOTE_DESKTOP_BLOCKED>true</REMOTE_DESKTOP_BLOCKED>");
        s.waitFor(() -> shows(R.string.tabBlocked) && !s.standIns.agent.receivedOf(84).isEmpty());

        tapTab(1); // System Shell
        s.waitFor(() -> shows(R.string.optionBlocked));
        assertEquals(0, v.tabLayout.getSelectedTabPosition());

        s.standIns.chat.changePermissions("<REMOTE_DESKTOP_BLOCKED>false</REMOTE_DESKTOP_BLOCKED>");
        s.waitFor(() -> !shows(R.string.tabBlocked) && s.standIns.agent.receivedOf(85).size() > resumes);
    }

    @Test
    public void flagsOfSeveralTabsInOneMessageAndAllOptionsBlocked() throws Exception {
        s.standIns.chat.changePermissions("<REMOTE_DESKTOP_BLOCKED>true</REMOTE_DESKTOP_BLOCKED><SYSTEM_INFO_BLOCKED>true</SYSTEM_INFO_BLOCKED>");
        s.waitFor(() -> shows(R.string.tabBlocked));
        s.standIns.chat.changePermissions("<ALL_OPTIONS_BLOCKED>false</ALL_OPTIONS_BLOCKED>");
        s.waitFor(() -> !shows(R.string.tabBlocked));

        s.standIns.chat.changePermissions("<ALL_OPTIONS_BLOCKED>true</ALL_OPTIONS_BLOCKED>");
        s.waitFor(() -> shows(R.string.tabBlocked));
        chooseInDrawer(R.id.surveysItem);
        s.waitFor(() -> shows(R.string.featureBlocked));
        assertTrue(s.standIns.web.requestsOf("get_optional_surveys.php").isEmpty());
    }

    @Test
    public void surveyListWithoutSurveysOrWithAnErrorSaysSo() {
        s.standIns.web.answers.put("get_optional_surveys.php", form -> "<response><retcode>1</retcode><surveys></surveys></response>");
        chooseInDrawer(R.id.surveysItem);
        s.waitFor(() -> shows(R.string.noSurveys));
        s.standIns.web.answers.put("get_optional_surveys.php", form -> "<response><retcode>0</retcode></response>");
        chooseInDrawer(R.id.surveysItem);
        s.waitFor(() -> shows(R.string.surveysError));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusedOrFailedSaveShowsTheErrorAndNoReportIsAskedFor() {
        WebService.Answer given = s.standIns.web.answers.get("save_session_info.php");
        s.standIns.web.answers.put("save_session_info.php", form -> "save_request".equals(form.get("action"))
                ? "<response><result>0</result></response>" : given.answer(form));
        chooseInDrawer(R.id.chatDetailsItem);
        ((EditText) v.findViewById(R.id.reportEmailInput)).setText("boss@example.com");
        v.findViewById(R.id.saveDetailsButton).performClick();
        s.waitFor(() -> shows(R.string.saveDetailsError) && v.findViewById(R.id.saveDetailsButton).isEnabled());
        s.standIns.web.answers.put("save_session_info.php", form -> "save_request".equals(form.get("action")) ? "<html>" : given.answer(form));
        v.findViewById(R.id.saveDetailsButton).performClick();
        s.waitFor(() -> savedDetails().size() == 2 && v.findViewById(R.id.saveDetailsButton).isEnabled());
        assertTrue(shows(R.string.saveDetailsError));

        chooseInDrawer(R.id.disconnectItem);
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
        s.waitFor(() -> !s.standIns.web.requestsOf("viewer_closed.php").isEmpty());
        assertTrue(s.standIns.web.requestsOf("send_session_report.php").isEmpty());
    }
}
