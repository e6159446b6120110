package app.vault;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.SearchView;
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
    public void anAddedSecretShowsInItsVault() {
        viewer.remoteDesktopFragment.getView().findViewById(ResourceIds.credentialsButton).performClick();
        View vaults = viewer.remoteDesktopFragment.secretSheet.getView();
        list(vaults, R.id.vaultsList, 2).getChildAt(1).findViewById(R.id.nameButton).performClick();
        viewer.toolbar.getMenu().performIdentifierAction(R.id.vaultsAddItem, 0);
        View form = viewer.getSupportFragmentManager().findFragmentByTag("AddSecretToVault").getView();
        ((EditText) form.findViewById(R.id.secretNameInput)).setText("Kiosk");
        ((EditText) form.findViewById(R.id.secretUserInput)).setText("kiosk");
        ((EditText) form.findViewById(R.id.secretValueInput)).setText("K1osk");
        form.findViewById(R.id.saveSecretButton).performClick();
        session.waitFor(() -> !form.isAttachedToWindow() && vaults.findViewById(R.id.vaultsProgress).getVisibility() == View.GONE);
        list(vaults, R.id.vaultsList, 2).getChildAt(1).findViewById(R.id.expandButton).performClick();
        list(vaults, R.id.vaultsList, 2).getChildAt(1).findViewById(R.id.nameButton).performClick();
        viewer.remoteDesktopFragment.secretSheet.addButton.performClick();
        session.waitFor(() -> received("kiosk", "K1osk"));
    }

    @Test
    public void passportalSearchesOpensTheUrlAndSignsOut() {
        viewer.remoteDesktopFragment.getView().findViewById(ResourceIds.vaultButton).performClick();
        PassportalFragment passportal = viewer.remoteDesktopFragment.passwordSheet;
        list(passportal.getView(), R.id.passportalList, 2);
        ((SearchView) viewer.toolbar.getMenu().findItem(R.id.searchItem).getActionView()).setQuery("dc01", false);
        list(passportal.getView(), R.id.passportalList, 1).getChildAt(0).findViewById(R.id.secretExpand).performClick();
        list(passportal.getView(), R.id.passportalList, 1).getChildAt(0).findViewById(R.id.secretExpand).performClick();
        list(passportal.getView(), R.id.passportalList, 1).getChildAt(0).findViewById(R.id.secretEdit).performClick();
        passportal.getView().findViewById(R.id.passportalOpenUrl).performClick();
        assertEquals("https://dc01.contoso.local/", clipboard());
        assertFalse(passportal.isAdded());

        viewer.remoteDesktopFragment.getView().findViewById(ResourceIds.vaultButton).performClick();
        PassportalFragment again = viewer.remoteDesktopFragment.passwordSheet;
        list(again.getView(), R.id.passportalList, 2);
        viewer.toolbar.getMenu().performIdentifierAction(R.id.passportalSignOutItem, 0);
        assertEquals(2, again.flipper.getDisplayedChild());
        session.waitFor(() -> session.standIns.web.requestsOf("passportal_sign_out.php").size() == 1);
    }

    @Test
    public void theReconnectScreensLoginTakesAVaultSecretOrPassportalCredentials() {
        viewer.viewerConnection.cleanUp();
        session.standIns.agent.authType = 1;
        session.standIns.agent.masterPassword = "guest-network-2024";
        Viewer master = reconnectScreenLogin();
        master.toolbar.getMenu().performIdentifierAction(R.id.openVaultsItem, 0);
        View vaults = master.reconnectFragment.vaultsFragment.getView();
        list(vaults, R.id.vaultsList, 2).getChildAt(0).findViewById(R.id.expandButton).performClick();
        list(vaults, R.id.vaultsList, 1).getChildAt(0).findViewById(R.id.nameButton).performClick();
        master.reconnectFragment.vaultsFragment.addButton.performClick();
        session.waitFor(() -> !master.reconnectFragment.vaultsFragment.isAdded());
        assertEquals("2", session.standIns.web.requestsOf("get_vaults.php").get(0).get("type"));
        loggedIn(master);

        session.standIns.agent.authType = 2;
        session.standIns.agent.osUser = "admin";
        session.standIns.agent.osPassword = "R0uter!";
        Viewer os = reconnectScreenLogin();
        os.toolbar.getMenu().performIdentifierAction(R.id.openPassportalItem, 0);
        PassportalFragment passportal = os.reconnectFragment.passportalFragment;
        list(passportal.getView(), R.id.passportalList, 2).getChildAt(0).findViewById(R.id.secretExpand).performClick();
        list(passportal.getView(), R.id.passportalList, 1).getChildAt(0).findViewById(R.id.secretTitle).performClick();
        passportal.confirmFab.performClick();
        session.waitFor(() -> !passportal.isAdded());
        loggedIn(os);
    }

    private Viewer reconnectScreenLogin() {
        Viewer login = session.open(Session.link("mspasvp", Session.MSPA_ARGS));
        session.waitFor(() -> login.reconnectFragment.viewFlipper != null && login.reconnectFragment.viewFlipper.getDisplayedChild() == 1);
        return login;
    }

    private void loggedIn(Viewer login) {
        login.reconnectFragment.getView().findViewById(R.id.loginButton).performClick();
        session.waitFor(() -> login.tabLayout.getTabCount() > 0 && login.remoteDesktopFragment.isAdded());
        login.viewerConnection.cleanUp();
    }

    @Test
    public void theRemoteDesktopsVaultClosesUnderTheReconnectScreen() {
        viewer.remoteDesktopFragment.getView().findViewById(ResourceIds.credentialsButton).performClick();
        session.standIns.agent.dropConnections();
        session.waitFor(() -> viewer.reconnectFragment.isAdded() && viewer.reconnectFragment.getView() != null);
        for (int i = 0; i < viewer.toolbar.getChildCount(); i++) {
            if (viewer.toolbar.getChildAt(i) instanceof ImageButton) {
                viewer.toolbar.getChildAt(i).performClick();
            }
        }
        assertFalse(viewer.remoteDesktopFragment.secretSheet.isAdded());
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
