package app.commandline;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import logging.AppLogger;
import sw.androidviewer.R;
import sw.viewer.Viewer;

/**
 * The system shell tab. It opens a cmd or PowerShell shell on the remote PC through the
 * CommandLineProcessor and shows its output. The processor calls the output methods from the
 * reader thread, so they post their view changes to the UI thread.
 */
public class CommandLineFragment extends Fragment {

    private Viewer viewer;
    private View shellButtons, shellActions;
    private Button powershellButton, batchButton;
    private ScrollView outputScroll;
    private TextView outputText;
    private EditText commandInput;

    /**
     * "" while no shell is open, else "normal" or "powershell" as reported by the agent.
     */
    private String mode = "";

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    public void appendOutput(final String text) {
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                outputText.append(text);
                outputScroll.post(new Runnable() {
                    @Override
                    public void run() {
                        outputScroll.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        });
    }

    public void clearOutputView() {
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                outputText.setText("");
            }
        });
    }

    public void clearConsole() {
        clearOutputView();
    }

    public void setMode(String mode) {
        this.mode = mode;
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshMode();
            }
        });
    }

    /**
     * PowerShell is installed on the remote PC: it may be opened, and local batches may be run.
     */
    public void enableLocalBatch() {
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                powershellButton.setEnabled(true);
                batchButton.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Shows the shell choice while no shell is open, else the command bar.
     */
    public void refreshMode() {
        if (shellButtons == null) {
            return;
        }
        shellButtons.setVisibility(mode.isEmpty() ? View.VISIBLE : View.GONE);
        shellActions.setVisibility(mode.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Back closes an open shell; otherwise it is left to the viewer.
     */
    public boolean handleBack() {
        if (mode.isEmpty()) {
            return false;
        }
        closeShell();
        return true;
    }

    private void closeShell() {
        AppLogger.writeLog("[CommandLineFragment] - closeShell");
        viewer.viewerConnection.commandLineProcessor.sendShellClose();
        setMode("");
    }

    private void sendCommand() {
        viewer.viewerConnection.commandLineProcessor.sendShellCommand(commandInput.getText().toString());
        commandInput.setText("");
    }

    /**
     * A local batch is typed or pasted here and sent to the shell as it is, lines included.
     */
    private void showBatchDialog() {
        final EditText batchInput = new EditText(viewer);
        batchInput.setMinLines(5);
        viewer.activeDialog = new AlertDialog.Builder(viewer)
                .setTitle(R.string.runBatch)
                .setView(batchInput)
                .setPositiveButton(R.string.send, (dialog, which) -> viewer.viewerConnection.commandLineProcessor.sendRawShellInput(batchInput.getText().toString()))
                .setNegativeButton(R.string.no, null)
                .show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View layout = inflater.inflate(R.layout.fragment_command_line, container, false);
        shellButtons = layout.findViewById(R.id.shellButtons);
        shellActions = layout.findViewById(R.id.shellActions);
        powershellButton = layout.findViewById(R.id.powershellButton);
        batchButton = layout.findViewById(R.id.batchButton);
        outputScroll = layout.findViewById(R.id.outputScroll);
        outputText = layout.findViewById(R.id.outputText);
        commandInput = layout.findViewById(R.id.commandInput);

        layout.findViewById(R.id.cmdButton).setOnClickListener(v -> viewer.viewerConnection.commandLineProcessor.openShell("cmd"));
        powershellButton.setOnClickListener(v -> viewer.viewerConnection.commandLineProcessor.openShell("powershell"));
        layout.findViewById(R.id.sendButton).setOnClickListener(v -> sendCommand());
        layout.findViewById(R.id.ctrlBreakButton).setOnClickListener(v -> viewer.viewerConnection.commandLineProcessor.sendCtrlBreak());
        layout.findViewById(R.id.closeButton).setOnClickListener(v -> closeShell());
        batchButton.setOnClickListener(v -> showBatchDialog());
        commandInput.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            sendCommand();
            return true;
        });

        refreshMode();
        viewer.viewerConnection.commandLineProcessor.queryPowershellInstalled();
        return layout;
    }
}
