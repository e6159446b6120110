/*
 * Shows either the vault list or the secrets of one vault in the same RecyclerView, depending on
 * shownSecrets: null means vaults, and any list means that vault's secrets. Tapping a name selects
 * and highlights that row. The expand button opens a vault's secrets, and the details button sends
 * text for the row to the VaultCredentialsFragment callback. showVaultList returns to the vault
 * view and hides the callback's add button, which is shown again when a secret is selected. The
 * vault list is fixed by the constructor.
 */
package app.sysinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.resources.Colors;
import app.resources.Drawables;
import app.resources.Ids;
import app.resources.Layouts;
import app.resources.Strings;
import app.vault.VaultCredentialsFragment;
import sw.viewer.Viewer;
import sw.viewer.utils.xml.Secret;
import sw.viewer.utils.xml.Vault;

public class VaultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private final Viewer viewer;
    private final ArrayList<Vault> vaults;
    /**
     * Null while vaults are listed; the expand button sets it to the opened vault's secrets list.
     */
    public ArrayList<Secret> shownSecrets;
    /**
     * Selected row in each view, matched by uid when binding; null when nothing is chosen in that
     * view.
     */
    public Vault selectedVault;
    public Secret selectedSecret;
    private final VaultCredentialsFragment callback;

    public VaultAdapter(Viewer viewer, ArrayList<Vault> vaults, VaultCredentialsFragment callback)
    {
        this.viewer = viewer;
        this.vaults = vaults;
        this.callback = callback;
    }

    /**
     * Picks the text by exact runtime class, so a subclass of Vault or Secret falls to the last
     * branch with four empty strings. A vault shows only its description. A secret shows its
     * parent vault's description, its name and two date-and-person lines, each empty when its date
     * is empty.
     */
    private void showDetails(final Object vaultOrSecret)
    {
        if (vaultOrSecret.getClass().equals(Vault.class))
        {
            Vault vault = (Vault) vaultOrSecret;
            callback.showSecretDetails(vault.descr, "", "", "");
        }
        else if (vaultOrSecret.getClass().equals(Secret.class))
        {
            Secret secret = (Secret) vaultOrSecret;
            // The #TECHNAME# marker in the localised text is replaced by lastusedby. With lastused
            // "D" and lastusedby "T", the result is "D " followed by the text with T in place of
            // the marker.
            String lastUsed = secret.lastused.isEmpty() ? "" : secret.lastused + " " + viewer.getString(Strings.lastUsedByText).replace("#TECHNAME#", secret.lastusedby);
            String lastUpdated = secret.lastupdated.isEmpty() ? "" : secret.lastupdated + " " + viewer.getString(Strings.lastUpdatedByText).replace("#TECHNAME#", secret.lastupdatedby);
            // secret.parent is set when the vault is expanded, so details work for secrets reached
            // that way.
            callback.showSecretDetails(secret.parent.descr, secret.name, lastUsed, lastUpdated);
        }
        else if (vaultOrSecret.getClass().equals(String.class))
        {
            callback.showSecretDetails("", "", "", "");
        }
        else
        {
            callback.showSecretDetails("", "", "", "");
        }
    }

    public void showVaultList()
    {
        shownSecrets = null;
        callback.addButton.hide();
        callback.setActionButtonText(viewer.getString(Strings.vaultsTitle));
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return shownSecrets == null ? vaults.size() : shownSecrets.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        final VaultViewHolder vh = (VaultViewHolder) holder;

        if (shownSecrets == null)
        {
            vh.iconButton.setImageResource(Drawables.vaultIcon);

            if ((selectedVault != null) && selectedVault.uid.equals(vaults.get(position).uid))
            {
                vh.nameButton.setTextColor(ContextCompat.getColor(viewer, Colors.colorSelected));
            }
            else
            {
                vh.nameButton.setTextColor(ContextCompat.getColor(viewer, Colors.colorMuted));
            }

            vh.nameButton.setText(vaults.get(position).name);
            // Selecting a vault redraws every row, so the previous selection loses its colour.
            vh.nameButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    selectedVault = vaults.get(position);
                    notifyDataSetChanged();
                }
            });

            // Binding any vault row clears the secret selection, so returning to the vault list
            // forgets which secret was picked.
            selectedSecret = null;

            if (!vaults.get(position).secrets.isEmpty())
            {
                vh.expandButton.setVisibility(View.VISIBLE);
                vh.expandButton.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        // The vault selection is cleared on opening, so the vault list shows no
                        // highlight when it is shown again.
                        selectedVault = null;
                        callback.setActionButtonText(vaults.get(position).name);
                        // The cast needs the vault's secrets to be an ArrayList at run time. Each
                        // secret gets its parent here so showDetails can read the vault
                        // description.
                        shownSecrets = (ArrayList<Secret>) vaults.get(position).secrets;
                        for (Secret s : shownSecrets)
                        {
                            s.parent = vaults.get(position);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
            else
            {
                vh.expandButton.setVisibility(View.GONE);
                // The listener is removed as well as the button hidden, so a recycled row cannot
                // open another vault's secrets.
                vh.expandButton.setOnClickListener(null);
            }

            vh.detailsButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showDetails(vaults.get(position));
                }
            });
        }
        else
        {
            vh.iconButton.setImageResource(Drawables.secretIcon);

            if ((selectedSecret != null) && selectedSecret.uid.equals(shownSecrets.get(position).uid))
            {
                vh.nameButton.setTextColor(ContextCompat.getColor(viewer, Colors.colorSelected));
            }
            else
            {
                vh.nameButton.setTextColor(ContextCompat.getColor(viewer, Colors.colorMuted));
            }

            vh.nameButton.setText(shownSecrets.get(position).name);
            vh.nameButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    selectedSecret = shownSecrets.get(position);
                    // Selecting a secret shows the callback's add button; showVaultList hides it
                    // again.
                    callback.addButton.show();
                    notifyDataSetChanged();
                }
            });

            vh.expandButton.setVisibility(View.GONE);

            vh.detailsButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showDetails(shownSecrets.get(position));
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new VaultViewHolder(LayoutInflater.from(parent.getContext()).inflate(Layouts.vaultItem, parent, false));
    }

    public static class VaultViewHolder extends RecyclerView.ViewHolder
    {
        private Button nameButton;
        private ImageButton iconButton;
        private ImageButton detailsButton;
        private ImageButton expandButton;

        public VaultViewHolder(View itemView)
        {
            super(itemView);

            nameButton = (Button) itemView.findViewById(Ids.nameButton);
            iconButton = (ImageButton) itemView.findViewById(Ids.iconButton);
            detailsButton = (ImageButton)itemView.findViewById(Ids.detailsButton);
            expandButton = (ImageButton) itemView.findViewById(Ids.expandButton);
        }
    }
}
