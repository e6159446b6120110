package app.commandline;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sw.androidviewer.R;
import sw.viewer.Session;
import sw.viewer.Viewer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    private Session s;
    private Viewer v;
    private View shell;

    @Before
    public void setUp() throws Exception {
        s = new Session();
        v = s.connect();
        for (int i = 0; i < v.tabLayout.getTabCount(); i++) {
            if (v.getString(R.string.systemShell).equals(String.valueOf(v.tabLayout.getTabAt(i).getText()))) {
                v.tabLayout.getTabAt(i).select();
            }
        }
        s.waitFor(() -> v.commandLineFragment.isVisible());
        shell = v.commandLineFragment.getView();
    }

    @After
    public void tearDown() throws Exception {
        s.close();
    }

    private String output() {
        return ((TextView) shell.findViewById(R.id.outputText)).getText().toString();
    }

    private void run(String command) {
        ((EditText) shell.findViewById(R.id.commandInput)).setText(command);
        shell.findViewById(R.id.sendButton).performClick();
    }

    private void open(int button, int header) {
        s.waitFor(() -> shell.findViewById(button).isEnabled());
        shell.findViewById(button).performClick();
        s.waitFor(() -> output().contains(v.getString(header)) && shell.findViewById(R.id.shellActions).isShown());
    }

    @Test
    public void commandsShowTheirOutputBreakClearAndClose() {
        open(R.id.cmdButton, R.string.commandPromptHeader);
        run("cat readme.txt");
        s.waitFor(() -> output().contains("A file in the shell stand-in's working folder."));
        run("nosuchcommand");
        s.waitFor(() -> output().contains("nosuchcommand: not found"));

        run("sleep 30");
        shell.findViewById(R.id.ctrlBreakButton).performClick();
        s.waitFor(() -> output().endsWith("^C\r\n"));
        v.toolbar.getMenu().performIdentifierAction(R.id.clearConsoleItem, 0);
        s.idle();
        assertEquals("", output());

        shell.findViewById(R.id.closeButton).performClick();
        s.waitFor(() -> shell.findViewById(R.id.shellButtons).isShown() && s.standIns.agent.receivedOf(275).size() == 1);
        open(R.id.powershellButton, R.string.powershellHeader);
        assertTrue(s.standIns.agent.receivedOf(272).get(1).endsWith("<shelltype>powershell</shelltype>"));
    }

    @Test
    public void typedTextReachesTheShellAsTyped() {
        open(R.id.cmdButton, R.string.commandPromptHeader);
        EditText input = shell.findViewById(R.id.commandInput);
        input.setText("printf '%s|%s\\n' 'C:\\Temp' \"<a & b>\"");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        s.waitFor(() -> output().contains("C:\\Temp|<a & b>\n"));
    }
}
