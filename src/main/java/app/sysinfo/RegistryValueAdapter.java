/*
 * Shows the values of one Regedit as rows of name, readable type and data, and opens a
 * RegistryActionsSheet for a value when its edit button is tapped. setRegedit replaces the tree
 * and redraws; until it is called the list is empty. Binding turns short type codes into REG_
 * names through toRegTypeName and prints integer types in both hex and decimal. Any failure while
 * binding a row is logged instead of thrown.
 */
package app.sysinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.math.BigInteger;

import app.resources.Ids;
import app.resources.Layouts;
import logging.AppLogger;
import registry.ui.RegistryActionsSheet;
import sw.viewer.Viewer;
import sw.viewer.utils.xml.Regedit;
import sw.viewer.utils.xml.Value;

public class RegistryValueAdapter extends RecyclerView.Adapter
{
    private final Viewer viewer;
    private Regedit regedit;

    public RegistryValueAdapter(Viewer viewer)
    {
        this.viewer = viewer;
    }

    /**
     * Maps the short type code stored on a Value to its REG_ name; a code outside the seven
     * listed, such as "x", gives "unknown".
     */
    private String toRegTypeName(String shortType)
    {
        switch (shortType)
        {
            case "n":
                return "REG_NONE";
            case "s":
                return "REG_SZ";
            case "es":
                return "REG_EXPAND_SZ";
            case "b":
                return "REG_BINARY";
            case "i":
                return "REG_DWORD";
            case "i64":
                return "REG_QWORD";
            case "ms":
                return "REG_MULTI_SZ";
            default:
                return "unknown";
        }
    }

    public void setRegedit(Regedit regedit)
    {
        this.regedit = regedit;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return regedit != null ? regedit.values.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        try
        {
            ValueViewHolder vh = (ValueViewHolder) holder;
            Value value = regedit.values.get(position);

            // An empty name marks the key's unnamed value and is shown as (default).
            if (value.n.isEmpty())
            {
                vh.nameText.setText("(default)");
            }
            else
            {
                vh.nameText.setText(value.n);
            }

            vh.typeText.setText(toRegTypeName(value.t));

            // Integer data arrives as a decimal string. BigInteger parses it, longValue keeps the
            // low 64 bits, and toHexString prints them unsigned. For d = "255" the row shows 0xff
            // (255); for d = "-1" it shows 0xffffffffffffffff (-1).
            if (value.t.equals("i"))
            {
                BigInteger b = new BigInteger(value.d);
                long l = b.longValue();
                vh.dataText.setText("0x" + Long.toHexString(l) + " (" + value.d + ")");
            }
            else if (value.t.equals("i64"))
            {
                BigInteger b = new BigInteger(value.d);
                long l = b.longValue();
                vh.dataText.setText("0x" + Long.toHexString(l) + " (" + value.d + ")");
            }
            else
            {
                // Every other type shows its text unchanged, and an empty string is shown as
                // (value not set).
                vh.dataText.setText(value.d.isEmpty() ? "(value not set)" : value.d);
            }

            // The sheet is handed the viewer, the whole tree and this row's value, then stored in
            // viewer.activeDialogFragment once it is shown.
            vh.editButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    RegistryActionsSheet sheet = new RegistryActionsSheet();
                    sheet.setViewer(viewer);
                    sheet.setRegedit(regedit);
                    sheet.setValue(regedit.values.get(position));
                    sheet.show(viewer.getSupportFragmentManager(), "RemoteRegistryActionsBottomSheet");
                    viewer.activeDialogFragment = sheet;
                }
            });
        }
        catch (Exception e)
        {
            // Non-numeric d for an integer type, or a null field, throws inside the try. The error
            // is logged, and the views after the failing step are not set for this row.
            AppLogger.writeLog("[RvRegeditKeyValueAdapter] - onBindViewHolder - Exception: " + e.getLocalizedMessage());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ValueViewHolder(LayoutInflater.from(parent.getContext()).inflate(Layouts.registryValueItem, parent, false));
    }

    public static class ValueViewHolder extends RecyclerView.ViewHolder
    {
        public TextView nameText;
        public TextView typeText;
        public TextView dataText;
        public ImageButton editButton;

        public ValueViewHolder(View itemView)
        {
            super(itemView);

            nameText = itemView.findViewById(Ids.nameText);
            typeText = itemView.findViewById(Ids.typeText);
            dataText = itemView.findViewById(Ids.dataText);
            editButton = itemView.findViewById(Ids.editButton);
        }
    }
}
