package app.remotedesktop;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import app.resources2.ResourceIds;
import app.voip.RemoteAudioPlayerTest;
import stubs.agent.RemoteDesktop;
import stubs.agent.RemotePanels;
import sw.viewer.connection.structs.TransferMessages;
import sw.androidviewer.R;
import sw.viewer.Session;
import sw.viewer.Viewer;

import static app.remotedesktop.RemoteDesktopTest.panel;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RemoteAudioPlayerTest.FloatAudioTrack.class)
public class PanelsTest {

    private Session session;
    private Viewer viewer;
    private RemoteDesktop desktopAgent;
    private RemotePanels agent;

    @Before
    public void setUp() throws Exception {
        session = new Session();
        viewer = session.connect();
        desktopAgent = session.standIns.remoteDesktop;
        agent = session.standIns.remotePanels;
        session.waitFor(() -> viewer.remoteDesktopFragment.imageView.zoomAttacher != null && viewer.wtsSessions != null);
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    private View click(int index, String tag, int button) {
        View view = ((Fragment) panel(session, index, tag)).getView().findViewById(button);
        view.performClick();
        return view;
    }

    /** Taps the panel button and confirms the dialog it opens. */
    private void confirm(int button) {
        click(2, "RemoteCmds", button);
        session.waitFor(() -> viewer.activeDialog != null && viewer.activeDialog.isShowing());
        viewer.activeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void waitForCommand(String command) {
        session.waitFor(() -> agent.commands.contains(command));
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private String clipboardText() {
        return String.valueOf(clipboard().getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void powerCommandsAndAutologonRestarts() {
        confirm(ResourceIds.btnRestart);
        waitForCommand("1 ");
        confirm(ResourceIds.btnRestartSafeMode);
        waitForCommand("5 ");
        confirm(ResourceIds.btnEmergency);
        waitForCommand("13 ");
        confirm(ResourceIds.btnShutdown);
        waitForCommand("2 ");

        viewer.viewerConnection.isAutoLogonAvailable = false;
        click(2, "RemoteCmds", ResourceIds.btnRestartSafeModeAutologon);
        session.waitFor(() -> viewer.systemCredentialsFragment.isResumed());
        View form = viewer.systemCredentialsFragment.getView();
        ((EditText) form.findViewById(R.id.userInput)).setText("admin");
        ((EditText) form.findViewById(R.id.passwordInput)).setText("secret");
        form.findViewById(R.id.checkButton).performClick();
        waitForCommand("5 <USERNAME>admin</USERNAME><PASSWORD>secret</PASSWORD>");
        assertTrue(agent.commands.contains("8 <USERNAME>admin</USERNAME><PASSWORD>secret</PASSWORD>"));
        session.waitFor(() -> !viewer.systemCredentialsFragment.isAdded());

        viewer.viewerConnection.isElevated = false;
        click(2, "RemoteCmds", ResourceIds.btnRestartAutologon);
        session.waitFor(() -> viewer.privilegeElevationFragment.isResumed());
        View elevation = viewer.privilegeElevationFragment.getView();
        ((EditText) elevation.findViewById(R.id.userInput)).setText("admin");
        ((EditText) elevation.findViewById(R.id.passwordInput)).setText("secret");
        elevation.findViewById(R.id.startButton).performClick();
        waitForCommand("7 <CMD><USERNAME>admin</USERNAME><PASSWORD>secret</PASSWORD>");
        session.waitFor(() -> !viewer.privilegeElevationFragment.isAdded());
    }

    @Test
    public void clipboardTextGoesBothWaysAndIsTyped() throws Exception {
        clipboard().setPrimaryClip(ClipData.newPlainText("", "local text"));
        click(3, "Clipboard", ResourceIds.pasteButton);
        session.waitFor(() -> desktopAgent.clipboard.contains("local text"));

        click(3, "Clipboard", ResourceIds.copyButton);
        session.waitFor(() -> "remote text".equals(clipboardText()));

        int tokens = desktopAgent.tokens.size();
        click(3, "Clipboard", ResourceIds.copyClipboardButton);
        session.waitFor(() -> desktopAgent.tokens.size() == tokens + "remote text".length());
        assertEquals('r', desktopAgent.tokens.get(tokens)[3]);

        // The agent asks for the device's clipboard with an empty packet 9.
        clipboard().setPrimaryClip(ClipData.newPlainText("", "synced"));
        session.standIns.agent.connections.get(0).send(9, new byte[1]);
        session.waitFor(() -> desktopAgent.clipboard.contains("synced"));
    }

    @Test
    public void remoteFilesDownloadIntoDownloadsAndReplaceOldOnes() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File notes = new File(downloads, "notes.txt");
        File report = new File(downloads, "report.csv");
        downloads.mkdirs();
        Files.write(notes.toPath(), new byte[500]);
        byte[] rows = new byte[100000]; // several blocks
        for (int i = 0; i < rows.length; i++) {
            rows[i] = (byte) (i % 10 == 9 ? '\n' : 'a' + i % 26);
        }
        Files.write(new File(agent.clipboard, "report.csv").toPath(), rows);
        agent.offerFiles(session.standIns.agent.connections.get(0));
        RemoteDesktopFragment desktop = viewer.remoteDesktopFragment;
        session.waitFor(() -> desktop.clipboardButton.getVisibility() == View.VISIBLE
                && viewer.viewerConnection.fileClipboardProcessor.download.remoteClipboard.files.size() == 2);
        desktop.clipboardButton.performClick();
        session.waitFor(() -> desktop.clipboardSheet.isResumed());
        assertEquals("notes.txt\nreport.csv", ((TextView) desktop.clipboardSheet.getView().findViewById(ResourceIds.clipboardCenter)).getText().toString());
        desktop.clipboardSheet.getView().findViewById(ResourceIds.clipboardBottom).performClick();
        session.waitFor(() -> viewer.activeDialog != null && viewer.activeDialog.isShowing());
        viewer.activeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File remote = agent.clipboard;
        session.waitFor(() -> report.length() == new File(remote, "report.csv").length() && notes.length() == new File(remote, "notes.txt").length());
        assertArrayEquals(Files.readAllBytes(new File(remote, "notes.txt").toPath()), Files.readAllBytes(notes.toPath()));
        assertArrayEquals(Files.readAllBytes(new File(remote, "report.csv").toPath()), Files.readAllBytes(report.toPath()));
    }

    @Test
    public void agentOpensFilesOfDownloadsOnly() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File shared = new File(downloads, "shared.txt");
        downloads.mkdirs();
        Files.write(shared.toPath(), "device file".getBytes());
        Files.write(new File(downloads.getParentFile(), "private.txt").toPath(), "private".getBytes());
        agent.upload(session.standIns.agent.connections.get(0), downloads + "/../private.txt");
        agent.upload(session.standIns.agent.connections.get(0), shared.getAbsolutePath());
        session.waitFor(() -> agent.uploaded.size() >= "device file".length());
        assertEquals("device file", agent.uploaded.toString());
    }

    @Test
    public void securityPanelLocksInputAndBlanksTheScreen() {
        Fragment security = panel(session, 5, "Security");
        ((Switch) security.getView().findViewById(R.id.inputLockSwitch)).setChecked(true);
        ((Switch) security.getView().findViewById(R.id.blankScreenSwitch)).setChecked(true);
        waitForCommand("11 <TURNOFF/>");
        session.waitFor(() -> desktopAgent.tokens.stream().anyMatch(token -> token[0] == 5 && token[2] == -1));
        assertTrue(viewer.viewerConnection.desktopProcessor.inputLocked);
    }

    @Test
    public void sessionsAreListedSwitchedAndLoggedOff() {
        Fragment sessions = panel(session, 9, "TsList");
        RecyclerView list = sessions.getView().findViewById(R.id.sessionList);
        session.waitFor(() -> list.getChildCount() == 2);
        assertEquals("Console (user) - Active", ((TextView) list.getChildAt(0).findViewById(R.id.resolutionText)).getText().toString());
        assertEquals("RDP-Tcp#1 (admin) - Disconnected", ((TextView) list.getChildAt(1).findViewById(R.id.resolutionText)).getText().toString());
        list.getChildAt(0).performClick();
        session.waitFor(() -> session.standIns.agent.receivedOf(88).contains("<SESSIONID>1</SESSIONID>") && viewer.currentTabIndex == 1);

        Fragment again = panel(session, 9, "TsList");
        RecyclerView list2 = again.getView().findViewById(R.id.sessionList);
        session.waitFor(() -> list2.getChildCount() == 2);
        list2.getChildAt(1).performClick();
        session.waitFor(() -> viewer.activeDialog != null && viewer.activeDialog.isShowing());
        viewer.activeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        session.waitFor(() -> viewer.wtsSessions.size() == 1);
        assertEquals("Console", viewer.wtsSessions.get(0).getName());
    }

    @Test
    public void remoteAudioStartsPlaysSwitchesEndpointAndStops() {
        RemoteAudioPlayerTest.FloatAudioTrack.bytesPlayed.set(0);
        Switch audio = ((Fragment) panel(session, 0, "ActionsFragment")).getView().findViewById(ResourceIds.switchClipboard);
        audio.setPressed(true);
        audio.setChecked(true);
        session.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        session.waitFor(() -> RemoteAudioPlayerTest.FloatAudioTrack.bytesPlayed.get() > 10 * 960 * 2 * 4);
        assertEquals(2, viewer.viewerConnection.remoteAudioProcessor.endpoints.remoteAudioEndpoints.size());

        View camIcon = ((Fragment) panel(session, 0, "ActionsFragment")).getView().findViewById(ResourceIds.camIcon);
        assertEquals(View.VISIBLE, camIcon.getVisibility());
        camIcon.performClick();
        session.waitFor(() -> viewer.activeDialogFragment.getChildFragmentManager().findFragmentByTag("RemoteAudioDeviceList") != null);
        RecyclerView endpoints = viewer.activeDialogFragment.getChildFragmentManager().findFragmentByTag("RemoteAudioDeviceList").getView().findViewById(ResourceIds.audioDeviceList);
        session.waitFor(() -> endpoints.getChildCount() == 2);
        RemoteDesktopTest.tapRow(endpoints, 0);
        session.waitFor(() -> "1".equals(agent.selectedEndpoint));

        Switch stop = ((Fragment) panel(session, 0, "ActionsFragment")).getView().findViewById(ResourceIds.switchClipboard);
        assertTrue(stop.isChecked());
        stop.setPressed(true);
        stop.setChecked(false);
        session.waitFor(() -> !viewer.viewerConnection.remoteAudioProcessor.isPlaying() && !session.standIns.agent.receivedOf(514).isEmpty());
    }

    @Test
    public void addToMyPcs() throws Exception {
        session.standIns.chat.changePermissions("<BASE_REMOTE_SUPPORT_INSTALLED>FALSE</BASE_REMOTE_SUPPORT_INSTALLED>");
        session.waitFor(() -> viewer.navigationView.getMenu().findItem(R.id.addToMyPcsItem).isVisible());
        viewer.onNavigationItemSelected(viewer.navigationView.getMenu().findItem(R.id.addToMyPcsItem));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialogEditText)).setText("Front desk");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForCommand("6 <COMPUTERNAME>Front desk</COMPUTERNAME><COMPUTERGROUPID>Front desk</COMPUTERGROUPID>");
    }

    /** A clipboard packet 9 as the agent sends it: Header2 (command, length, checksum) + data. */
    private void sendClipboardPacket(int command, String data, int checksumError) throws Exception {
        byte[] bytes = data.getBytes("windows-1252");
        TransferMessages.Header2 header = new TransferMessages.Header2();
        header.command = command;
        header.chunkSize = bytes.length;
        header.checksum = TransferMessages.checksum(bytes) + checksumError;
        byte[] packet = Arrays.copyOf(header.toBytes(), 16 + bytes.length);
        System.arraycopy(bytes, 0, packet, 16, bytes.length);
        session.standIns.agent.connections.get(0).send(9, packet);
    }

    @Test
    public void clipboardTypingSkipsEmptyAndLongTextAndCorruptPacketsAreDropped() throws Exception {
        int tokens = desktopAgent.tokens.size();
        clipboard().clearPrimaryClip();
        click(3, "Clipboard", ResourceIds.copyClipboardButton);
        session.waitFor(() -> !viewer.activeDialogFragment.isAdded());
        String longText = new String(new char[60]).replace('\0', 'x');
        clipboard().setPrimaryClip(ClipData.newPlainText("", longText));
        click(3, "Clipboard", ResourceIds.copyClipboardButton);
        session.idle();
        assertTrue(viewer.activeDialogFragment.isAdded());

        sendClipboardPacket(1, "corrupt\0", 1);
        session.standIns.agent.connections.get(0).send(89, "<WTSSessions><WTSSession><id>1</id><name>Console</name><state>0</state><username>user</username></WTSSession></WTSSessions>");
        session.waitFor(() -> viewer.wtsSessions.size() == 1);
        session.idle();
        assertEquals(longText, clipboardText());
        assertEquals(tokens, desktopAgent.tokens.size());
    }

    @Test
    public void clipboardFilesNamedOutsideDownloadsAreSkipped() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String notes = new File(agent.clipboard, "notes.txt").getAbsolutePath();
        String file = "<file><name>%s</name><fullpath>" + notes + "</fullpath><relpath></relpath><dir>0</dir><sizeh>0</sizeh><sizel>"
                + new File(notes).length() + "</sizel><fileattr>32</fileattr><mdfdateh>0</mdfdateh><mdfdatel>0</mdfdatel></file>";
        sendClipboardPacket(7, "<files>" + String.format(file, "../escaped.txt") + String.format(file, "notes.txt") + "</files>", 0);
        RemoteDesktopFragment desktop = viewer.remoteDesktopFragment;
        session.waitFor(() -> desktop.clipboardButton.getVisibility() == View.VISIBLE
                && viewer.viewerConnection.fileClipboardProcessor.download.remoteClipboard.files.get(0).name.startsWith(".."));
        desktop.clipboardButton.performClick();
        session.waitFor(() -> desktop.clipboardSheet.isResumed());
        desktop.clipboardSheet.getView().findViewById(ResourceIds.clipboardBottom).performClick();
        session.waitFor(() -> new File(downloads, "notes.txt").length() == new File(notes).length());
        assertFalse(new File(downloads.getParentFile(), "escaped.txt").exists());
    }
}
