package app.sysinfo2;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import sw.androidviewer.R;
import sw.viewer.Session;
import sw.viewer.Viewer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SystemInfoTest {

    private Session s;
    private Viewer v;

    @Before
    public void setUp() throws Exception {
        s = new Session();
        v = s.connect();
        for (int i = 0; i < v.tabLayout.getTabCount(); i++) {
            if (v.getString(R.string.systemInfo).equals(String.valueOf(v.tabLayout.getTabAt(i).getText()))) {
                v.tabLayout.getTabAt(i).select();
            }
        }
        s.waitFor(() -> picker() != null);
    }

    @After
    public void tearDown() throws Exception {
        s.close();
    }

    private Dialog picker() {
        DialogFragment sheet = (DialogFragment) v.getSupportFragmentManager().findFragmentByTag("SystemInformationSettingsBottomSheet");
        return sheet != null && sheet.getDialog() != null && sheet.getDialog().isShowing() ? sheet.getDialog() : null;
    }

    /** Picks the page on the sheet and waits until its list shows the given text. */
    private RecyclerView open(int button, String shown) {
        if (picker() == null) {
            menu(R.id.systemInfoRefreshItem);
            s.waitFor(() -> picker() != null);
        }
        picker().findViewById(button).performClick();
        s.waitFor(() -> list() != null && texts(list()).contains(shown));
        return list();
    }

    private RecyclerView list() {
        return v.findViewById(R.id.system_info_container).findViewById(R.id.sysinfoList);
    }

    private void menu(int item) {
        assertTrue(v.toolbar.getMenu().findItem(item).isVisible());
        v.toolbar.getMenu().performIdentifierAction(item, 0);
        s.idle();
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** A tap on the row showing the name, or a long press when hold is set. */
    private void touch(RecyclerView list, String name, boolean hold) {
        View row = null;
        for (int i = 0; row == null; i++) {
            row = texts(list.getChildAt(i)).startsWith(name + "\n") ? list.getChildAt(i) : null;
        }
        press(list, row, hold);
    }

    private void press(ViewGroup list, View row, boolean hold) {
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(hold ? ViewConfiguration.getLongPressTimeout() + 100 : 10, TimeUnit.MILLISECONDS);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getPressedStateDuration(), TimeUnit.MILLISECONDS);
        s.idle();
    }

    /** Pulls the list down to refresh it: the layout starts refreshing and, once its spinner is in place (an
     * animation Robolectric does not draw), calls its listener. */
    private void pull(RecyclerView list) throws Exception {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) list.getParent();
        long down = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 600; y += 60) {
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(layout.isRefreshing());
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        s.idle();
    }

    private static boolean inOrder(String text, String... names) {
        for (int i = 1; i < names.length; i++) {
            if (text.indexOf(names[i - 1]) < 0 || text.indexOf(names[i - 1]) > text.indexOf(names[i])) {
                return false;
            }
        }
        return true;
    }

    /** Taps a row of the open dialog's list as a finger does: a greyed row takes the tap and does nothing. */
    private void choose(int item) {
        ListView rows = v.activeDialog.getListView();
        press(rows, rows.getChildAt(item), false);
    }

    @Test
    public void eachPageShowsItsRows() {
        RecyclerView dashboard = open(R.id.dashboard_button, "Windows 10 Pro");
        dashboard.scrollToPosition(40);
        s.waitFor(() -> inOrder(texts(dashboard), v.getString(R.string.motherboard), "Dell Inc.", v.getString(R.string.memory), v.getString(R.string.totalMemory)));
        assertEquals(v.getString(R.string.dashboard), String.valueOf(v.toolbar.getSubtitle()));
        open(R.id.processes_button, "explorer.exe");
        open(R.id.network_button, "00:11:22:33:44:55");
        open(R.id.applications_button, "Notepad++");
        open(R.id.services_button, "Print Spooler");
        open(R.id.drivers_button, "Ntfs");
        String user = texts(open(R.id.user_privileges_button, "SeShutdownPrivilege"));
        assertTrue(user, user.contains("Administrators") && user.contains("WORKGROUP"));
        assertEquals(7, s.standIns.agent.receivedOf(144).size());
    }

    @Test
    public void processesSortExpandRefreshAndKill() throws Exception {
        RecyclerView list = open(R.id.processes_button, "explorer.exe");
        assertTrue(inOrder(texts(list), "explorer.exe", "notepad.exe", "svchost.exe"));
        menu(R.id.listActionItem);
        choose(4);
        assertTrue(texts(list), inOrder(texts(list), "svchost.exe", "800", "explorer.exe", "1234", "notepad.exe", "4321"));
        menu(R.id.listActionItem);
        choose(4);
        assertTrue(inOrder(texts(list), "notepad.exe", "explorer.exe", "svchost.exe"));

        touch(list, "notepad.exe", false);
        s.waitFor(() -> texts(list).contains(v.getString(R.string.user)));

        pull(list);
        s.waitFor(() -> s.standIns.agent.receivedOf(144).size() == 2);
        s.waitFor(() -> texts(list).contains("notepad.exe"));

        touch(list, "notepad.exe", true);
        v.activeDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        s.waitFor(() -> !texts(list).contains("notepad.exe") && texts(list).contains("explorer.exe"));
        assertTrue(s.standIns.agent.receivedOf(149).get(0).contains("<req>kill</req>"));
        assertTrue(s.standIns.agent.receivedOf(149).get(0).endsWith("<pid>4321</pid>"));
    }

    @Test
    public void processesRefreshThemselvesWhileARepeatIntervalIsChosen() {
        open(R.id.processes_button, "explorer.exe");
        menu(R.id.killProcessItem);
        choose(1);
        s.waitFor(() -> s.standIns.agent.receivedOf(144).size() == 3);
        menu(R.id.killProcessItem);
        choose(0);
        for (int i = 0; i < 60; i++) {
            s.idle();
        }
        assertEquals(3, s.standIns.agent.receivedOf(144).size());
    }

    @Test
    public void serviceStopAndStartType() {
        RecyclerView list = open(R.id.services_button, "Print Spooler");
        touch(list, "Print Spooler", false);
        s.waitFor(() -> texts(list).contains("Own Process"));
        touch(list, "Print Spooler", true);
        choose(1);
        s.waitFor(() -> !texts(list).contains("Running"));
        assertTrue(s.standIns.agent.receivedOf(149).get(0).contains("<req>stop_service</req>"));

        touch(list, "Windows Update", true);
        choose(1);
        assertTrue(v.activeDialog.isShowing()); // a stopped service can't be stopped
        choose(3);
        choose(2);
        menu(R.id.listActionItem);
        choose(2);
        s.waitFor(() -> inOrder(texts(list), "Print Spooler", "Auto", "Windows Update", "Disabled"));
        menu(R.id.listActionItem);
        choose(2);
        assertTrue(inOrder(texts(list), "Windows Update", "Print Spooler"));
        assertTrue(s.standIns.agent.receivedOf(149).get(1).endsWith("<service_name>wuauserv</service_name><start_mode>disabled</start_mode>"));
    }

    @Test
    public void deniedKillShowsItsError() {
        RecyclerView list = open(R.id.processes_button, "System");
        touch(list, "System", true);
        v.activeDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        s.waitFor(() -> texts(v.getWindow().getDecorView()).contains(v.getString(R.string.killProcessAccessDenied)));
        assertTrue(texts(list).contains("System"));
    }
}
