package app.filebrowser;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import sw.androidviewer.R;
import sw.viewer.Session;
import sw.viewer.Viewer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class FileTransferTest {

    private Session s;
    private Viewer v;
    private File agent;

    @Before
    public void setUp() throws Exception {
        s = new Session();
        v = s.connect();
        agent = s.standIns.fileTransfer.root;
        for (int i = 0; i < v.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = v.tabLayout.getTabAt(i);
            if (v.getString(R.string.fileTransfer).equals(tab.getText().toString())) {
                tab.view.performClick();
            }
        }
        s.waitFor(() -> remote().fileAdapter != null && row(list(remote()), "C:\\") != null);
    }

    @After
    public void tearDown() throws Exception {
        s.close();
    }

    private RemoteFilesFragment remote() {
        return v.fileTransferFragment.remoteTab;
    }

    private LocalFilesFragment local() {
        return v.fileTransferFragment.localTab;
    }

    private TransferQueueFragment queue() {
        return v.fileTransferFragment.folderTab;
    }

    private static RecyclerView list(androidx.fragment.app.Fragment pane) {
        return pane.getView().findViewById(R.id.recyclerView);
    }

    /** The row of the list that shows this name, or null. */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (name.equals(((TextView) child.findViewById(R.id.nameText)).getText().toString())) {
                return child;
            }
        }
        return null;
    }

    /** Whether a view of the window shows this text (a snackbar, a pane). */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean shows(String text) {
        return shows(v.getWindow().getDecorView(), text);
    }

    private void openRemoteC() {
        row(list(remote()), "C:\\").performClick();
        s.waitFor(() -> row(list(remote()), "readme.txt") != null);
    }

    private void download(String name) {
        row(list(remote()), name).findViewById(R.id.downloadUploadButton).performClick();
    }

    private void upload(String name) {
        local().fileAdapter.loadDirectory(local().currentDir);
        s.waitFor(() -> row(list(local()), name) != null);
        row(list(local()), name).findViewById(R.id.downloadUploadButton).performClick();
    }

    private byte[] bytes(File file) throws Exception {
        return Files.readAllBytes(file.toPath());
    }

    private static final long TWO_GB = 1L << 31;

    /** A sparse file: TWO_GB zero bytes, then the tail. */
    private static void pastTwoGb(File file, byte[] tail) throws Exception {
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(TWO_GB);
            out.seek(TWO_GB);
            out.write(tail);
        }
    }

    private static byte[] tail(File file) throws Exception {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] tail = new byte[(int) (in.length() - TWO_GB)];
            in.seek(TWO_GB);
            in.readFully(tail);
            return tail;
        }
    }

    /** Waits for the overwrite page, picks the action (and a new name), confirms. */
    private void answerOverwrite(int action, String newName) {
        s.waitFor(() -> v.fileOverwriteFragment.isResumed());
        View page = v.fileOverwriteFragment.getView();
        page.findViewById(action).performClick();
        if (newName != null) {
            ((EditText) page.findViewById(R.id.newNameEdit)).setText(newName);
        }
        page.findViewById(R.id.okButton).performClick();
    }

    private void waitQueueEmpty() {
        s.waitFor(() -> queue().activeItems.isEmpty() && queue().currentItem == null);
    }

    private void actionSheet(int button) {
        shadowOf(v).clickMenuItem(R.id.fileTransferRefreshItem);
        s.waitFor(() -> remote().getChildFragmentManager().findFragmentByTag("TransferActionSheet") != null);
        ((TransferActionSheet) remote().getChildFragmentManager().findFragmentByTag("TransferActionSheet")).getDialog().findViewById(button).performClick();
        s.idle();
    }

    private void answerName(String name) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.newNameEdit)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listsDownloadsAndUploads() throws Exception {
        assertNotNull(row(list(remote()), "D:\\"));
        openRemoteC();
        assertNotNull(row(list(remote()), "Users"));
        assertNotNull(row(list(remote()), "Windows"));

        download("readme.txt");
        File downloaded = new File(local().currentDir, "readme.txt");
        waitQueueEmpty();
        assertArrayEquals(bytes(new File(agent, "C/readme.txt")), bytes(downloaded));

        byte[] data = new byte[200000];
        new Random(1).nextBytes(data);
        Files.write(new File(local().currentDir, "report.bin").toPath(), data);
        upload("report.bin");
        waitQueueEmpty();
        assertArrayEquals(data, bytes(new File(agent, "C/report.bin")));
        s.waitFor(() -> row(list(remote()), "report.bin") != null);
    }

    @Test
    public void existingDownloadResumesRenamesOrSkips() throws Exception {
        byte[] remoteBytes = bytes(new File(agent, "C/readme.txt"));
        File target = new File(local().currentDir, "readme.txt");
        Files.write(target.toPath(), Arrays.copyOf(remoteBytes, 10));
        pastTwoGb(new File(agent, "C/disk.img"), remoteBytes);
        openRemoteC();

        download("readme.txt");
        answerOverwrite(R.id.actionResume, null);
        waitQueueEmpty();
        assertArrayEquals(remoteBytes, bytes(target));

        pastTwoGb(new File(local().currentDir, "disk.img"), Arrays.copyOf(remoteBytes, 10));
        download("disk.img");
        answerOverwrite(R.id.actionResume, null);
        waitQueueEmpty();
        assertArrayEquals(remoteBytes, tail(new File(local().currentDir, "disk.img")));

        download("readme.txt");
        answerOverwrite(R.id.actionRename, "copy");
        waitQueueEmpty();
        assertArrayEquals(remoteBytes, bytes(new File(local().currentDir, "copy.txt")));

        Files.write(target.toPath(), "mine".getBytes(StandardCharsets.UTF_8));
        download("readme.txt");
        answerOverwrite(R.id.actionSkip, null);
        waitQueueEmpty();
        assertEquals("mine", new String(bytes(target), StandardCharsets.UTF_8));

        download("readme.txt");
        answerOverwrite(R.id.actionOverwrite, null);
        waitQueueEmpty();
        assertArrayEquals(remoteBytes, bytes(target));
    }

    @Test
    public void existingUploadResumesOverwritesOrRenames() throws Exception {
        byte[] data = new byte[150000];
        new Random(2).nextBytes(data);
        Files.write(new File(local().currentDir, "report.bin").toPath(), data);
        File remoteFile = new File(agent, "C/report.bin");
        Files.write(remoteFile.toPath(), Arrays.copyOf(data, 70000));
        openRemoteC();

        upload("report.bin");
        answerOverwrite(R.id.actionResume, null);
        waitQueueEmpty();
        assertArrayEquals(data, bytes(remoteFile));

        pastTwoGb(new File(local().currentDir, "disk.img"), data);
        pastTwoGb(new File(agent, "C/disk.img"), Arrays.copyOf(data, 70000));
        upload("disk.img");
        answerOverwrite(R.id.actionResume, null);
        waitQueueEmpty();
        assertArrayEquals(data, tail(new File(agent, "C/disk.img")));

        Files.write(remoteFile.toPath(), new byte[300000]);
        upload("report.bin");
        answerOverwrite(R.id.actionOverwrite, null);
        waitQueueEmpty();
        assertArrayEquals(data, bytes(remoteFile));

        upload("report.bin");
        answerOverwrite(R.id.actionRename, "copy");
        waitQueueEmpty();
        assertArrayEquals(data, bytes(new File(agent, "C/copy.bin")));
    }

    @Test
    public void cancelStopsOnlyTheRunningTransfer() throws Exception {
        byte[] big = new byte[16 << 20];
        Files.write(new File(agent, "C/big.iso").toPath(), big);
        openRemoteC();
        File partial = new File(local().currentDir, "big.iso");

        download("big.iso");
        s.waitFor(() -> partial.length() > 0);
        RecyclerView queueList = queue().getView().findViewById(R.id.transferQueueView);
        queueList.getChildAt(0).findViewById(R.id.menu_button).performClick();
        waitQueueEmpty();
        assertTrue(partial.length() < big.length);

        Files.delete(partial.toPath());
        download("big.iso");
        s.waitFor(() -> partial.length() > 0);
        queue().getView().findViewById(R.id.cancelAllButton).performClick();
        v.activeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitQueueEmpty();
        assertTrue(partial.length() < big.length);

        Files.write(new File(local().currentDir, "small.txt").toPath(), "small".getBytes(StandardCharsets.UTF_8));
        upload("small.txt");
        waitQueueEmpty();
        assertEquals("small", new String(bytes(new File(agent, "C/small.txt")), StandardCharsets.UTF_8));
        Files.delete(new File(agent, "C/big.iso").toPath());
    }

    @Test
    public void renamesMovesDeletesAndDetailsRemotely() throws Exception {
        v.fileTransferFragment.showRemoteTab();
        openRemoteC();

        row(list(remote()), "readme.txt").performLongClick();
        actionSheet(R.id.renameButton);
        answerName("notes.txt");
        s.waitFor(() -> row(list(remote()), "notes.txt") != null);
        assertTrue(new File(agent, "C/notes.txt").isFile());

        actionSheet(R.id.newFolderButton);
        answerName("Logs");
        s.waitFor(() -> row(list(remote()), "Logs") != null);
        assertTrue(new File(agent, "C/Logs").isDirectory());

        row(list(remote()), "notes.txt").performLongClick();
        actionSheet(R.id.detailsButton);
        s.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "notes.txt"));
        ShadowDialog.getLatestDialog().dismiss();

        // Details leaves notes.txt selected.
        actionSheet(R.id.moveButton);
        row(list(remote()), "Logs").performClick();
        s.waitFor(() -> remote().getCurrentPath().equals("C:\\Logs\\"));
        actionSheet(R.id.moveButton);
        s.waitFor(() -> row(list(remote()), "notes.txt") != null);
        assertTrue(new File(agent, "C/Logs/notes.txt").isFile());

        row(list(remote()), "notes.txt").performLongClick();
        actionSheet(R.id.deleteButton);
        s.waitFor(() -> row(list(remote()), "notes.txt") == null);
        assertFalse(new File(agent, "C/Logs/notes.txt").exists());
    }

    @Test
    public void failuresShowTheirMessage() throws Exception {
        v.fileTransferFragment.showRemoteTab();
        openRemoteC();
        Files.delete(new File(agent, "C/readme.txt").toPath());

        row(list(remote()), "readme.txt").performLongClick();
        actionSheet(R.id.deleteButton);
        s.waitFor(() -> shows(v.getString(R.string.commandFailed)));

        download("readme.txt");
        waitQueueEmpty();
        assertTrue(shows(v.getString(R.string.transferNotice, "readme.txt")));
        assertFalse(new File(local().currentDir, "readme.txt").exists());
    }

    @Test
    public void helpShowsTheLegendAndBackReturns() {
        remote().getView().findViewById(R.id.helpButton).performClick();
        s.idle();
        assertEquals(v.getString(R.string.fileTransferHelp), v.toolbar.getTitle().toString());
        assertEquals(View.GONE, v.tabLayout.getVisibility());
        for (int label : new int[]{R.string.transferDownload, R.string.transferUpload, R.string.transferRename, R.string.transferMove,
                R.string.transferDetails, R.string.transferNewFolder, R.string.transferDelete}) {
            assertTrue(shows(v.getString(label)));
        }
        v.onBackPressed();
        s.idle();
        assertEquals(v.getString(R.string.fileTransfer), v.toolbar.getTitle().toString());
        assertEquals(View.VISIBLE, v.tabLayout.getVisibility());
    }
}
