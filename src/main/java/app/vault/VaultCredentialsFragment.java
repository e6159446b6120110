package app.vault;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

import app.io.XmlProcessor;
import app.remote.AuthHttpClient;
import app.remote.SecureString;
import app.sysinfo.VaultAdapter;
import logging.AppLogger;
import net.UrlBuilder;
import sw.androidviewer.R;
import sw.viewer.Viewer;
import sw.viewer.utils.xml.MSPASecretResponse;
import sw.viewer.utils.xml.MSPAVaultResponse;
import sw.viewer.utils.xml.Secret;
import sw.viewer.utils.xml.Vault;

/**
 * Vaults of the web service: get_vaults.php lists the vaults with their secrets of the vault type
 * (MSPAVaultResponse), get_secret.php gives one secret (MSPASecretResponse) whose secretValue is a
 * SecureString (SHA-256 mode, Base64) keyed with the reply's userkey, and add_secret.php stores a
 * new one (RetcodeResponse). A credentials secret reads "<username>u</username><passwd>p</passwd>".
 */
public class VaultCredentialsFragment extends Fragment {

    public interface SecretCallback {
        void onSecretDecrypted(String secret);

        void cancel();
    }

    public ViewFlipper flipper;
    public FloatingActionButton addButton;
    private Button actionButton;
    private TextView emptyText;
    private ProgressBar progress;
    private Viewer viewer;
    private String vaultType;
    private SecretCallback secretCallback;
    private VaultAdapter adapter;
    private final ArrayList<Vault> vaults = new ArrayList<>();
    private CharSequence title;
    private CharSequence subtitle;
    private Drawable navigationIcon;

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    public void setVaultType(String vaultType) {
        this.vaultType = vaultType;
    }

    public void setSecretCallback(SecretCallback secretCallback) {
        this.secretCallback = secretCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vault_credentials, container, false);
        flipper = view.findViewById(R.id.vaultsFlipper);
        actionButton = view.findViewById(R.id.vaultsActionButton);
        emptyText = view.findViewById(R.id.vaultsEmpty);
        progress = view.findViewById(R.id.vaultsProgress);
        addButton = view.findViewById(R.id.vaultsAddButton);
        RecyclerView vaultsList = view.findViewById(R.id.vaultsList);

        adapter = new VaultAdapter(viewer, vaults, this);
        vaultsList.setLayoutManager(new LinearLayoutManager(viewer));
        vaultsList.setAdapter(adapter);
        addButton.hide();
        addButton.setOnClickListener(v -> getSecret(adapter.selectedSecret));
        actionButton.setOnClickListener(v -> showVaultList());

        loadVaults();
        return view;
    }

    /**
     * Shows this screen over the current one and keeps the toolbar as it was for restoreToolbar.
     */
    public void saveToolbarState() {
        title = viewer.toolbar.getTitle();
        subtitle = viewer.toolbar.getSubtitle();
        navigationIcon = viewer.toolbar.getNavigationIcon();
        viewer.getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, this, "VaultsCredentials").commitAllowingStateLoss();
        viewer.getSupportFragmentManager().executePendingTransactions();
        viewer.toolbar.setTitle(R.string.vaultsTitle);
        viewer.toolbar.setSubtitle("");
        viewer.toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        viewer.invalidateOptionsMenu();
    }

    public void restoreToolbar() {
        Fragment addSecret = viewer.getSupportFragmentManager().findFragmentByTag("AddSecretToVault");
        if (addSecret != null) {
            viewer.getSupportFragmentManager().beginTransaction().remove(addSecret).commitAllowingStateLoss();
        }
        viewer.getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        viewer.getSupportFragmentManager().executePendingTransactions();
        viewer.toolbar.setTitle(title);
        viewer.toolbar.setSubtitle(subtitle);
        viewer.toolbar.setNavigationIcon(navigationIcon);
        viewer.invalidateOptionsMenu();
    }

    public void showVaultList() {
        adapter.showVaultList();
        flipper.setDisplayedChild(0);
        viewer.invalidateOptionsMenu();
    }

    /**
     * Names the opened vault; the vault list itself is shown by showVaultList.
     */
    public void setActionButtonText(String text) {
        actionButton.setText(text);
        flipper.setDisplayedChild(1);
        viewer.invalidateOptionsMenu();
    }

    public void showSecretDetails(String vaultDescr, String name, String lastUsed, String lastUpdated) {
        String details = vaultDescr;
        for (String line : new String[]{lastUsed, lastUpdated}) {
            if (!line.isEmpty()) {
                details += "\n" + line;
            }
        }
        viewer.activeDialog = new AlertDialog.Builder(viewer).setTitle(name.isEmpty() ? getString(R.string.secretDetails) : name)
                .setMessage(details).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * The technician's login, which the credential requests of the web service carry.
     */
    public static RequestParams loginParams(Viewer viewer) {
        RequestParams params = new RequestParams();
        params.put("username", viewer.serverSession.username);
        params.put("md5passwd", viewer.serverSession.md5Password);
        params.put("idrequest", viewer.serverSession.requestId);
        params.put("loginkey", viewer.loginKey);
        return params;
    }

    public static void post(Viewer viewer, String script, RequestParams params, TextHttpResponseHandler handler) {
        new AuthHttpClient(viewer).post(UrlBuilder.buildUrl(viewer.region, Viewer.connectionType) + script, params, handler);
    }

    private RequestParams loginParams() {
        RequestParams params = loginParams(viewer);
        params.put("type", vaultType);
        return params;
    }

    private void showError(int text) {
        Snackbar snackbar = Snackbar.make(viewer.findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(viewer, R.color.errorColor));
        snackbar.show();
    }

    public void loadVaults() {
        AppLogger.writeLog("[VaultCredentials] - loadVaults");
        progress.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
        post(viewer, "get_vaults.php", loginParams(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int status, Header[] headers, String result, Throwable throwable) {
                AppLogger.writeLog("[VaultCredentials] - loadVaults - onFailure");
                showVaults(new MSPAVaultResponse());
                showError(R.string.vaultsError);
            }

            @Override
            public void onSuccess(int status, Header[] headers, String result) {
                AppLogger.writeLog("[VaultCredentials] - loadVaults - Success");
                MSPAVaultResponse response = XmlProcessor.parseMspaVaultResponse(result);
                showVaults(response);
                if (response.retcode != 1) {
                    showError(R.string.vaultsError);
                }
            }
        });
    }

    private void showVaults(MSPAVaultResponse response) {
        vaults.clear();
        if (response.retcode == 1) {
            vaults.addAll(response.vaults);
        }
        progress.setVisibility(View.GONE);
        emptyText.setVisibility(vaults.isEmpty() ? View.VISIBLE : View.GONE);
        showVaultList();
    }

    private void getSecret(Secret secret) {
        AppLogger.writeLog("[VaultCredentials] - getSecret");
        RequestParams params = loginParams();
        params.put("vaultuid", secret.parent.uid);
        params.put("secretuid", secret.uid);
        post(viewer, "get_secret.php", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int status, Header[] headers, String result, Throwable throwable) {
                AppLogger.writeLog("[VaultCredentials] - getSecret - onFailure");
                showError(R.string.secretError);
                secretCallback.cancel();
            }

            @Override
            public void onSuccess(int status, Header[] headers, String result) {
                MSPASecretResponse response = XmlProcessor.parseMspaSecretResponse(result);
                SecureString value = new SecureString(response.userkey.getBytes(), SecureString.MODE_SHA256);
                if (response.retcode == 1 && value.loadFromBase64(response.secret.secretValue)) {
                    AppLogger.writeLog("[VaultCredentials] - getSecret - Success");
                    secretCallback.onSecretDecrypted(value.value);
                } else {
                    AppLogger.writeLog("[VaultCredentials] - getSecret - Error: " + response.retcode);
                    showError(R.string.secretError);
                    secretCallback.cancel();
                }
            }
        });
    }

    public void openAddSecret() {
        if (adapter.selectedVault == null) {
            showError(R.string.selectVaultFirst);
            return;
        }
        AddSecretFragment addSecret = new AddSecretFragment();
        addSecret.vaults = this;
        viewer.getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, addSecret, "AddSecretToVault").commitAllowingStateLoss();
        viewer.getSupportFragmentManager().executePendingTransactions();
        viewer.toolbar.setTitle(R.string.addSecret);
        viewer.invalidateOptionsMenu();
    }

    public void cancelAddSecret() {
        Fragment addSecret = viewer.getSupportFragmentManager().findFragmentByTag("AddSecretToVault");
        if (addSecret != null) {
            viewer.getSupportFragmentManager().beginTransaction().remove(addSecret).commitAllowingStateLoss();
            viewer.getSupportFragmentManager().executePendingTransactions();
        }
        viewer.toolbar.setTitle(R.string.vaultsTitle);
        viewer.invalidateOptionsMenu();
    }

    /**
     * The form that adds a secret to the selected vault; a credentials secret takes a user name
     * and a password, a text secret only its text.
     */
    public static class AddSecretFragment extends Fragment {

        VaultCredentialsFragment vaults;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_add_secret, container, false);
            final EditText nameInput = view.findViewById(R.id.secretNameInput);
            final EditText userInput = view.findViewById(R.id.secretUserInput);
            final EditText valueInput = view.findViewById(R.id.secretValueInput);
            final boolean credentials = vaults.vaultType.equals("1");
            if (!credentials) {
                userInput.setVisibility(View.GONE);
                valueInput.setHint(R.string.secretText);
            }
            view.findViewById(R.id.saveSecretButton).setOnClickListener(v -> {
                RequestParams params = vaults.loginParams();
                params.put("vaultuid", vaults.adapter.selectedVault.uid);
                params.put("name", nameInput.getText().toString());
                params.put("value", credentials ? "<username>" + userInput.getText() + "</username><passwd>" + valueInput.getText() + "</passwd>" : valueInput.getText().toString());
                post(vaults.viewer, "add_secret.php", params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int status, Header[] headers, String result, Throwable throwable) {
                        AppLogger.writeLog("[VaultCredentials] - addSecret - onFailure");
                        vaults.showError(R.string.secretAddError);
                    }

                    @Override
                    public void onSuccess(int status, Header[] headers, String result) {
                        if (XmlProcessor.parseRetcode(result).retcode == 1) {
                            AppLogger.writeLog("[VaultCredentials] - addSecret - Success");
                            vaults.cancelAddSecret();
                            vaults.loadVaults();
                            Snackbar.make(vaults.viewer.findViewById(android.R.id.content), R.string.secretAdded, Snackbar.LENGTH_LONG).show();
                        } else {
                            vaults.showError(R.string.secretAddError);
                        }
                    }
                });
            });
            return view;
        }
    }
}
