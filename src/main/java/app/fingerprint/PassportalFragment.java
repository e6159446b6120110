package app.fingerprint;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

import app.sysinfo.PassportAdapter;
import app.vault.VaultCredentialsFragment;
import logging.AppLogger;
import sw.androidviewer.R;
import sw.viewer.Viewer;
import utils.AppUtils;

/**
 * The password vault of the web service: get_passportal_tree.php answers a JSON array of nodes
 * {"kind":1 vault|2 folder|3 password, "name", "isVault", "description", "username", "password",
 * "url", "children":[nodes]}; passportal_sign_out.php ends the password vault session.
 */
public class PassportalFragment extends Fragment {

    public interface AgentBridge {
        void openUrl(String url);

        void sendCredentials(String username, String password);
    }

    public static class SecretsTreeNode {
        public ArrayList<SecretsTreeNode> children = new ArrayList<>();
        public SecretsTreeNode parent;
        public Object data;
        public int kind;
        public int index;
        public boolean visible = true;

        public boolean isRoot() {
            return parent == null;
        }
    }

    public ViewFlipper flipper;
    public FloatingActionButton copyPasswordButton;
    public FloatingActionButton copyUserButton;
    public FloatingActionButton confirmFab;
    public Button titleButton;
    public ImageButton upButton;
    public boolean plainCredentials;
    private TextView descriptionText;
    private TextView usernameText;
    private TextView urlText;
    private PassportAdapter adapter;
    private SecretsTreeNode root = new SecretsTreeNode();
    private JSONObject shownPassword;
    private Viewer viewer;
    private AgentBridge agentBridge;
    private CharSequence title;
    private CharSequence subtitle;
    private Drawable navigationIcon;

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    public void setPlainCredentials(boolean plainCredentials) {
        this.plainCredentials = plainCredentials;
    }

    public void setAgentBridge(AgentBridge agentBridge) {
        this.agentBridge = agentBridge;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_passportal, container, false);
        flipper = view.findViewById(R.id.passportalFlipper);
        titleButton = view.findViewById(R.id.passportalTitleButton);
        upButton = view.findViewById(R.id.passportalUpButton);
        copyUserButton = view.findViewById(R.id.passportalCopyUser);
        copyPasswordButton = view.findViewById(R.id.passportalCopyPassword);
        confirmFab = view.findViewById(R.id.passportalConfirm);
        descriptionText = view.findViewById(R.id.passportalDescription);
        usernameText = view.findViewById(R.id.passportalUsername);
        urlText = view.findViewById(R.id.passportalUrl);
        RecyclerView passwordsList = view.findViewById(R.id.passportalList);

        adapter = new PassportAdapter(viewer, this, root);
        passwordsList.setLayoutManager(new LinearLayoutManager(viewer));
        passwordsList.setAdapter(adapter);
        upButton.setOnClickListener(v -> adapter.showParent());
        copyUserButton.setOnClickListener(v -> copy(selected("username")));
        copyPasswordButton.setOnClickListener(v -> copy(selected("password")));
        confirmFab.setOnClickListener(v -> agentBridge.sendCredentials(selected("username"), selected("password")));
        view.findViewById(R.id.passportalOpenUrl).setOnClickListener(v -> agentBridge.openUrl(shownPassword.optString("url")));

        refresh();
        return view;
    }

    private String selected(String key) {
        return ((JSONObject) adapter.selected.data).optString(key);
    }

    private void copy(String text) {
        AppUtils.copyToClipboard(text, viewer);
        Snackbar.make(viewer.findViewById(android.R.id.content), R.string.copiedText, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Shows this screen over the current one and keeps the toolbar as it was for
     * exitPassportalMode.
     */
    public void enterPassportalMode() {
        title = viewer.toolbar.getTitle();
        subtitle = viewer.toolbar.getSubtitle();
        navigationIcon = viewer.toolbar.getNavigationIcon();
        viewer.getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, this, "PassportalCredentials").commitAllowingStateLoss();
        viewer.getSupportFragmentManager().executePendingTransactions();
        viewer.toolbar.setTitle(R.string.passportalTitle);
        viewer.toolbar.setSubtitle("");
        viewer.toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        viewer.invalidateOptionsMenu();
    }

    public void exitPassportalMode() {
        viewer.getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        viewer.getSupportFragmentManager().executePendingTransactions();
        viewer.toolbar.setTitle(title);
        viewer.toolbar.setSubtitle(subtitle);
        viewer.toolbar.setNavigationIcon(navigationIcon);
        viewer.invalidateOptionsMenu();
    }

    public void showCredentialList() {
        flipper.setDisplayedChild(3);
        viewer.invalidateOptionsMenu();
    }

    /**
     * Back at the root of the tree with nothing selected.
     */
    private void showRoot() {
        adapter.selected = null;
        adapter.setRoot(root);
        adapter.notifyDataSetChanged();
        titleButton.setText((String) root.data);
        upButton.setVisibility(View.GONE);
        copyUserButton.hide();
        copyPasswordButton.hide();
        confirmFab.hide();
    }

    public void openPasswordInfo(SecretsTreeNode node) {
        shownPassword = (JSONObject) node.data;
        descriptionText.setText(shownPassword.optString("description"));
        usernameText.setText(shownPassword.optString("username"));
        urlText.setText(shownPassword.optString("url"));
        flipper.setDisplayedChild(4);
        viewer.invalidateOptionsMenu();
    }

    public void refresh() {
        AppLogger.writeLog("[Passportal] - refresh");
        flipper.setDisplayedChild(0);
        VaultCredentialsFragment.post(viewer, "get_passportal_tree.php", VaultCredentialsFragment.loginParams(viewer), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int status, Header[] headers, String result, Throwable throwable) {
                AppLogger.writeLog("[Passportal] - refresh - onFailure");
                flipper.setDisplayedChild(1);
            }

            @Override
            public void onSuccess(int status, Header[] headers, String result) {
                try {
                    root = new SecretsTreeNode();
                    root.data = viewer.getString(R.string.passportalTitle);
                    addChildren(root, new JSONArray(result));
                    AppLogger.writeLog("[Passportal] - refresh - Success");
                    showRoot();
                    showCredentialList();
                } catch (JSONException e) {
                    AppLogger.writeLog("[Passportal] - refresh - Exception: " + e.getLocalizedMessage());
                    flipper.setDisplayedChild(1);
                }
            }
        });
    }

    private void addChildren(SecretsTreeNode parent, JSONArray items) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            SecretsTreeNode node = new SecretsTreeNode();
            node.parent = parent;
            node.data = item;
            node.kind = item.getInt("kind");
            node.index = i;
            parent.children.add(node);
            if (item.has("children")) {
                addChildren(node, item.getJSONArray("children"));
            }
        }
    }

    public void signOut() {
        AppLogger.writeLog("[Passportal] - signOut");
        VaultCredentialsFragment.post(viewer, "passportal_sign_out.php", VaultCredentialsFragment.loginParams(viewer), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int status, Header[] headers, String result, Throwable throwable) {
                AppLogger.writeLog("[Passportal] - signOut - onFailure");
            }

            @Override
            public void onSuccess(int status, Header[] headers, String result) {
                AppLogger.writeLog("[Passportal] - signOut - Success");
            }
        });
        root.children.clear();
        flipper.setDisplayedChild(2);
    }

    public void setSearchView(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                filter(root, query.toLowerCase());
                showRoot();
                return true;
            }
        });
    }

    /**
     * A node stays visible when its name or description, or one of its descendants', holds the
     * query.
     */
    private boolean filter(SecretsTreeNode node, String query) {
        boolean found = false;
        for (SecretsTreeNode child : node.children) {
            found |= filter(child, query);
        }
        if (node.data instanceof JSONObject) {
            JSONObject data = (JSONObject) node.data;
            found |= (data.optString("name") + " " + data.optString("description")).toLowerCase().contains(query);
        }
        node.visible = found;
        return found;
    }
}
