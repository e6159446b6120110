package app.vault;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.fingerprint.PassportalFragment;
import app.resources2.ResourceIds;
import sw.androidviewer.R;
import sw.viewer.Session;
import sw.viewer.Viewer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class VaultTest {

    private Session session;
    private Viewer viewer;

    @Before
    public void setUp() throws Exception {
        session = new Session();
        viewer = session.connect();
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    private RecyclerView list(View screen, int id, int rows) {
        RecyclerView list = screen.findViewById(id);
        session.waitFor(() -> list.getChildCount() == rows);
        return list;
    }

    private String clipboard() {
        return String.valueOf(((ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
    }

    private boolean received(String user, String password) {
        return session.standIns.credentials.received.stream().anyMatch(c -> c[0].equals(user) && c[1].equals(password));
    }

    @Test
    public void aVaultSecretIsInjectedIntoTheRemoteLogin() {
        viewer.remoteDesktopFragment.getView().findViewById(ResourceIds.credentialsButton).performClick();
        View vaults = viewer.remoteDesktopFragment.secretSheet.getView();
        list(vaults, R.id.vaultsList, 2).getChildAt(0).findViewById(R.id.expandButton).performClick();
        list(vaults, R.id.vaultsList, 1).getChildAt(0).findViewById(R.id.nameButton).performClick();
        viewer.remoteDesktopFragment.secretSheet.addButton.performClick();
        session.waitFor(() -> received("CONTOSO\\administrator", "Adm1n!Pass"));
        assertEquals("1", session.standIns.web.requestsOf("get_secret.php").get(0).get("type"));
    }

    @Test
    public void passportalCopiesAndSendsCredentials() {
        viewer.remoteDesktopFragment.getView().findViewById(ResourceIds.vaultButton).performClick();
        PassportalFragment passportal = viewer.remoteDesktopFragment.passwordSheet;
        list(passportal.getView(), R.id.passportalList, 2).getChildAt(0).findViewById(R.id.secretExpand).performClick();
        list(passportal.getView(), R.id.passportalList, 1).getChildAt(0).findViewById(R.id.secretTitle).performClick();
        passportal.copyUserButton.performClick();
        assertEquals("admin", clipboard());
        passportal.copyPasswordButton.performClick();
        assertEquals("R0uter!", clipboard());
        passportal.confirmFab.performClick();
        session.waitFor(() -> received("admin", "R0uter!"));
    }

    @Test
    public void anEmptyVaultListShowsItsEmptyState() {
        session.standIns.web.answers.put("get_vaults.php", form -> "<response><retcode>1</retcode><vaults></vaults></response>");
        viewer.remoteDesktopFragment.getView().findViewById(ResourceIds.credentialsButton).performClick();
        View vaults = viewer.remoteDesktopFragment.secretSheet.getView();
        session.waitFor(() -> vaults.findViewById(R.id.vaultsEmpty).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) vaults.findViewById(R.id.vaultsList)).getAdapter().getItemCount());
    }
}
