package registry.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sw.androidviewer.R;
import sw.viewer.Session;
import sw.viewer.Viewer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class RegistryTest {

    private Session s;
    private Viewer v;

    @Before
    public void setUp() throws Exception {
        s = new Session();
        v = s.connect();
        for (int i = 0; i < v.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = v.tabLayout.getTabAt(i);
            if (v.getString(R.string.remoteRegistry).equals(tab.getText().toString())) {
                tab.view.performClick();
            }
        }
        s.waitFor(() -> v.registryWarningFragment.isResumed());
    }

    @After
    public void tearDown() throws Exception {
        s.close();
    }

    private RecyclerView list(int id) {
        return v.registryFragment.getView().findViewById(id);
    }

    /** The row of the list whose name shows this text, or null. */
    private View row(int list, String name) {
        RecyclerView rows = list(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (name.equals(text(rows.getChildAt(i), R.id.nameText))) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void openKey(String name) {
        row(R.id.registryKeysList, name).performClick();
        s.waitFor(() -> ((TextView) v.registryFragment.getView().findViewById(R.id.registryPathText)).getText().toString().endsWith(name));
    }

    private View sheet() {
        s.waitFor(() -> v.getSupportFragmentManager().findFragmentByTag("RemoteRegistryActionsBottomSheet") != null
                && v.getSupportFragmentManager().findFragmentByTag("RemoteRegistryActionsBottomSheet").isResumed());
        return ((RegistryActionsSheet) v.getSupportFragmentManager().findFragmentByTag("RemoteRegistryActionsBottomSheet")).getDialog().findViewById(R.id.registrySheetTitle).getRootView();
    }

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

    private void openAppKey() {
        v.registryWarningFragment.getView().findViewById(R.id.registryContinueButton).performClick();
        s.idle();
        openKey("HKEY_LOCAL_MACHINE");
        openKey("SOFTWARE");
        openKey("Vendor");
        openKey("App");
        s.waitFor(() -> row(R.id.registryValuesList, "Version") != null);
    }

    @Test
    public void browsesToAKeyAndEditsItsValues() {
        assertEquals(v.getString(R.string.registryWarning), v.toolbar.getTitle().toString());
        openAppKey();
        assertEquals(v.getString(R.string.remoteRegistry), v.toolbar.getTitle().toString());
        assertEquals("REG_SZ", text(row(R.id.registryValuesList, "(default)"), R.id.typeText));
        assertEquals("Vendor App", text(row(R.id.registryValuesList, "(default)"), R.id.dataText));
        assertEquals("REG_EXPAND_SZ", text(row(R.id.registryValuesList, "InstallDir"), R.id.typeText));
        assertEquals("REG_DWORD", text(row(R.id.registryValuesList, "Count"), R.id.typeText));
        assertEquals("0x5 (5)", text(row(R.id.registryValuesList, "Count"), R.id.dataText));
        assertEquals("0x100000000 (4294967296)", text(row(R.id.registryValuesList, "Size"), R.id.dataText));
        assertEquals("REG_MULTI_SZ", text(row(R.id.registryValuesList, "Servers"), R.id.typeText));
        assertEquals("REG_BINARY", text(row(R.id.registryValuesList, "Key"), R.id.typeText));

        v.registryFragment.getView().findViewById(R.id.registryAddButton).performClick();
        View sheet = sheet();
        ((EditText) sheet.findViewById(R.id.registryNameInput)).setText("Retries");
        ((Spinner) sheet.findViewById(R.id.registryTypeSpinner)).setSelection(3);
        ((EditText) sheet.findViewById(R.id.registryDataInput)).setText("3");
        sheet.findViewById(R.id.registrySaveButton).performClick();
        s.waitFor(() -> row(R.id.registryValuesList, "Retries") != null);
        assertEquals("0x3 (3)", text(row(R.id.registryValuesList, "Retries"), R.id.dataText));

        row(R.id.registryValuesList, "Version").findViewById(R.id.editButton).performClick();
        sheet = sheet();
        assertFalse(sheet.findViewById(R.id.registryNameInput).isEnabled());
        ((EditText) sheet.findViewById(R.id.registryDataInput)).setText("2.0");
        sheet.findViewById(R.id.registrySaveButton).performClick();
        s.waitFor(() -> "2.0".equals(text(row(R.id.registryValuesList, "Version"), R.id.dataText)));

        row(R.id.registryValuesList, "Count").findViewById(R.id.editButton).performClick();
        sheet().findViewById(R.id.registryDeleteButton).performClick();
        s.waitFor(() -> row(R.id.registryValuesList, "Count") == null);

        v.onBackPressed();
        s.waitFor(() -> row(R.id.registryKeysList, "App") != null);
        assertEquals(2, s.standIns.agent.receivedOf(353).size());
        assertEquals(1, s.standIns.agent.receivedOf(354).size());
    }

    @Test
    public void helpShowsTheTypesAndBackReturns() {
        v.registryWarningFragment.getView().findViewById(R.id.registryContinueButton).performClick();
        s.idle();
        v.registryFragment.getView().findViewById(R.id.registryHelpButton).performClick();
        s.idle();
        assertEquals(v.getString(R.string.registryHelp), v.toolbar.getTitle().toString());
        assertTrue(shows(v.registryHelpFragment.getView(), v.getResources().getStringArray(R.array.registryHelpLines)[2]));
        v.onBackPressed();
        s.idle();
        assertFalse(v.registryHelpFragment.isAdded());
        assertEquals(v.getString(R.string.remoteRegistry), v.toolbar.getTitle().toString());
    }

    @Test
    public void aFailedReplyShowsTheError() {
        openAppKey();
        v.viewerConnection.registryProcessor.openKey("HKEY_LOCAL_MACHINE", "SOFTWARE\\Gone");
        s.waitFor(() -> shows(v.getWindow().getDecorView(), v.getString(R.string.registryFailed)));
        assertNotNull(row(R.id.registryValuesList, "Version"));
    }
}
