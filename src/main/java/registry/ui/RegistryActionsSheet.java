package registry.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Arrays;
import java.util.List;

import sw.androidviewer.R;
import sw.viewer.Viewer;
import sw.viewer.utils.xml.Regedit;
import sw.viewer.utils.xml.Value;
import utils.AppUtils;

/**
 * Bottom sheet to edit or delete a value of the open key, or to add one when the value given is not one of the
 * key's values. Name and type are fixed for an existing value.
 */
public class RegistryActionsSheet extends BottomSheetDialogFragment {

    /**
     * Value.t codes in the order of the registryTypes string array.
     */
    private static final List<String> TYPES = Arrays.asList("s", "es", "ms", "i", "i64", "b", "n");

    private Viewer viewer;
    private Regedit regedit;
    private Value value;

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    public void setRegedit(Regedit regedit) {
        this.regedit = regedit;
    }

    public void setValue(Value value) {
        this.value = value;
    }

    @Override
    public void onResume() {
        super.onResume();

        AppUtils.prepareSheet(requireActivity(), requireDialog());
        AppUtils.bindSheet(getView(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.registry_actions_sheet, container, false);

        final boolean existing = regedit.values.contains(value);
        final EditText nameInput = contentView.findViewById(R.id.registryNameInput);
        final Spinner typeSpinner = contentView.findViewById(R.id.registryTypeSpinner);
        final EditText dataInput = contentView.findViewById(R.id.registryDataInput);

        ((TextView) contentView.findViewById(R.id.registrySheetTitle)).setText(existing ? R.string.registryEditValue : R.string.registryAddValue);
        typeSpinner.setAdapter(ArrayAdapter.createFromResource(viewer, R.array.registryTypes, android.R.layout.simple_spinner_dropdown_item));
        if (existing) {
            nameInput.setText(value.n);
            nameInput.setEnabled(false);
            typeSpinner.setSelection(Math.max(0, TYPES.indexOf(value.t)));
            typeSpinner.setEnabled(false);
            dataInput.setText(value.d);
        } else {
            contentView.findViewById(R.id.registryDeleteButton).setVisibility(View.GONE);
        }

        contentView.findViewById(R.id.registrySaveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Value newValue = new Value();
                newValue.n = nameInput.getText().toString();
                newValue.t = TYPES.get(typeSpinner.getSelectedItemPosition());
                newValue.d = dataInput.getText().toString();
                viewer.viewerConnection.registryProcessor.setValue(regedit, newValue);
                dismiss();
            }
        });

        contentView.findViewById(R.id.registryDeleteButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewer.viewerConnection.registryProcessor.deleteValue(regedit, value);
                dismiss();
            }
        });

        contentView.findViewById(R.id.registryCancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return contentView;
    }
}
