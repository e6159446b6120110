/*
 * Shows a file that already exists at the destination, with local and remote paths, sizes and
 * dates, and lets the user overwrite, resume, rename or skip it, for this item or for all active
 * items. setTransferItem and setViewer must be called before the fragment is shown, because
 * onResume fills the views from the item and the confirm button reaches the workers through the
 * viewer. On confirm, the choice goes to localWorker when the item's type is 0 and to ftpWorker
 * otherwise. Apply-to-all marks every active item and stores the checked radio id, one of the
 * ResourceIds action ids that FileDownloader compares selectedIndex against. restoreFileOverwrite
 * is called last.
 */
package app.filebrowser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import transfer.TransferItem;
import utils.AppUtils;
import logging.AppLogger;
import sw.viewer.Viewer;

public class FileOverwriteFragment extends Fragment {

    private RadioButton overwriteRadio;
    private RadioButton resumeRadio;
    private RadioButton renameRadio;
    private RadioButton skipRadio;

    private TextView localPathView;
    private TextView localInfoView;
    private TextView remotePathView;
    private TextView remoteInfoView;

    private RadioButton applyOneRadio;
    private RadioButton applyAllRadio;

    private EditText nameEdit;

    private RadioGroup actionGroup;
    private RadioGroup applyGroup;

    private FloatingActionButton confirmButton;

    /**
     * Title and message are only stored and returned by their accessors in this class.
     */
    private CharSequence title;
    private CharSequence message;

    /**
     * The item being decided on; a rename rewrites its name.
     */
    private TransferItem transferItem;

    private Viewer viewer;

    /**
     * Fills the views from transferItem, so setTransferItem must be called before onResume runs. Each
     * call resets the choice to skip and apply-to-one.
     */
    private void updateViews() {

        String localPathText;
        String remotePathText;

        String name = transferItem.name;

        // Collapses the doubled separator when the path already ends with one: "/sdcard/Download/"
        // + "/" + "a.txt" gives "/sdcard/Download/a.txt". The remote path does the same with
        // backslashes.
        localPathText = (transferItem.localPath + "/" + name).replace("//", "/");
        remotePathText = (transferItem.remotePath + "\\" + name).replace("\\\\", "\\");

        localPathView.setText(localPathText);
        remotePathView.setText(remotePathText);

        localInfoView.setText(AppUtils.formatSize(transferItem.localSize) + "\n" + transferItem.localDate);
        remoteInfoView.setText(AppUtils.formatSize(transferItem.remoteSize) + "\n" + transferItem.remoteDate);

        // The name field is filled without its last extension ("report.v2.pdf" shows "report.v2")
        // and stays disabled until rename is chosen.
        if (name.contains(".")) {
            nameEdit.setText(name.substring(0, name.lastIndexOf(".")));
        }
        else {
            nameEdit.setText(name);
        }

        nameEdit.setEnabled(false);

        skipRadio.setChecked(true);

        applyOneRadio.setChecked(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        updateViews();
    }

    public CharSequence getMessage() {
        return message;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setTransferItem(TransferItem transferItem) {
        this.transferItem = transferItem;
    }

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container; all views are then looked up by resource
        // id.
        View view = inflater.inflate(LayoutIds.fragmentFileOverwrite, container, false);

        localPathView = (TextView) view.findViewById(ResourceIds.localPathText);
        localInfoView = (TextView) view.findViewById(ResourceIds.localInfoText);

        remotePathView = (TextView) view.findViewById(ResourceIds.remotePathText);
        remoteInfoView = (TextView) view.findViewById(ResourceIds.remoteInfoText);

        nameEdit = (EditText) view.findViewById(ResourceIds.newNameEdit);

        actionGroup = (RadioGroup) view.findViewById(ResourceIds.actionGroup);
        applyGroup = (RadioGroup) view.findViewById(ResourceIds.applyGroup);

        overwriteRadio = (RadioButton) view.findViewById(ResourceIds.actionOverwrite);
        resumeRadio = (RadioButton) view.findViewById(ResourceIds.actionResume);
        renameRadio = (RadioButton) view.findViewById(ResourceIds.actionRename);
        skipRadio = (RadioButton) view.findViewById(ResourceIds.actionSkip);

        applyOneRadio = (RadioButton) view.findViewById(ResourceIds.applyOne);
        applyAllRadio = (RadioButton) view.findViewById(ResourceIds.applyAll);

        confirmButton = (FloatingActionButton) view.findViewById(ResourceIds.okButton);

        // Rename is limited to one item: choosing it disables apply-all and checks apply-one, so
        // the stored choice is never rename. Other choices re-enable apply-all without checking
        // it.
        actionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == renameRadio.getId()) {
                    nameEdit.setEnabled(true);
                    applyAllRadio.setEnabled(false);
                    applyOneRadio.setChecked(true);
                }
                else {
                    nameEdit.setEnabled(false);
                    applyAllRadio.setEnabled(true);
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppLogger.writeLog("[FileOverwrite] - ok click - Action: " + ((RadioButton) getView().findViewById(actionGroup.getCheckedRadioButtonId())).getText());
                AppLogger.writeLog("[FileOverwrite] - ok click - Apply: " + ((RadioButton) getView().findViewById(applyGroup.getCheckedRadioButtonId())).getText());

                // Every active item is marked, the current one included, so later conflicts reuse
                // this choice without showing the screen again.
                if (applyGroup.getCheckedRadioButtonId() == ResourceIds.applyAll) {

                    for (TransferItem transferItem : viewer.fileTransferFragment.folderTab.activeItems) {
                        transferItem.applyToAll = true;
                    }

                    viewer.fileTransferFragment.folderTab.selectedIndex = actionGroup.getCheckedRadioButtonId();

                }

                if (actionGroup.getCheckedRadioButtonId() == ResourceIds.actionOverwrite) {

                    // Type 0 goes to localWorker; any other type goes to ftpWorker.
                    if (transferItem.type == 0) {
                        viewer.fileTransferFragment.folderTab.localWorker.overwriteLocalFile();
                    }
                    else {
                        viewer.fileTransferFragment.folderTab.ftpWorker.overwriteRemoteFile();
                    }

                }
                else if (actionGroup.getCheckedRadioButtonId() == ResourceIds.actionResume) {

                    if (transferItem.type == 0) {
                        viewer.fileTransferFragment.folderTab.localWorker.resumeLocalFile();
                    }
                    else {
                        viewer.fileTransferFragment.folderTab.ftpWorker.resumeRemoteFile();
                    }

                }
                else if (actionGroup.getCheckedRadioButtonId() == ResourceIds.actionRename) {

                    // The trimmed name plus the old extension is stored on the item for display.
                    // The name handed to the worker below is trimmed the same way and takes its
                    // extension from the file's own name.
                    if (transferItem.name.contains(".")) {
                        transferItem.name = nameEdit.getText().toString().trim() + transferItem.name.substring(transferItem.name.lastIndexOf("."));
                    }
                    else {
                        transferItem.name = nameEdit.getText().toString().trim();
                    }

                    // The worker gets the entered name plus the last extension of the file's own
                    // name: "draft" for "notes.txt" becomes "draft.txt". The non-zero branch casts
                    // the file to java.io.File instead.
                    if (transferItem.type == 0) {
                        if (((sw.viewer.utils.xml.ftp.File) transferItem.file).getName().contains(".")) {
                            viewer.fileTransferFragment.folderTab.localWorker.renameLocalFile(nameEdit.getText().toString().trim() + ((sw.viewer.utils.xml.ftp.File) transferItem.file).getName().substring(((sw.viewer.utils.xml.ftp.File) transferItem.file).getName().lastIndexOf(".")));
                        }
                        else {
                            viewer.fileTransferFragment.folderTab.localWorker.renameLocalFile(nameEdit.getText().toString().trim());
                        }
                    }
                    else {
                        if (((File) transferItem.file).getName().contains(".")) {
                            viewer.fileTransferFragment.folderTab.ftpWorker.renameRemoteFile(nameEdit.getText().toString().trim() + ((File) transferItem.file).getName().substring(((File) transferItem.file).getName().lastIndexOf(".")));
                        }
                        else {
                            viewer.fileTransferFragment.folderTab.ftpWorker.renameRemoteFile(nameEdit.getText().toString().trim());
                        }
                    }

                    // refreshCurrentItem runs only after a rename.
                    viewer.fileTransferFragment.folderTab.refreshCurrentItem();

                }
                else if (actionGroup.getCheckedRadioButtonId() == ResourceIds.actionSkip) {
                    viewer.fileTransferFragment.folderTab.removeCurrentItem();
                }

                // Runs after every choice, including skip.
                viewer.restoreFileOverwrite();

            }
        });

        return view;
    }
}
