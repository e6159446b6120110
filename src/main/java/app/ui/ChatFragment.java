package app.ui;

import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;

import app.sysinfo.LogAdapter;

import java.util.Timer;
import java.util.TimerTask;

import logging.AppLogger;

import sw.viewer.Viewer;

/*
 * GUI-Controller for the chat fragment, inherits from Fragment
 * It manages all chat functionalities
 */
public class ChatFragment extends Fragment {
    /**
     * Chat UI. The adapter outlives view re-creation, but the timer, typing flag and unread count
     * are reset in onCreateView.
     */
    private RecyclerView messageList;
    private LogAdapter chatAdapter;
    private TextView statusText;
    private EditText inputField;
    private FloatingActionButton sendButton;
    private ImageView typingIndicator;
    private CharSequence title;
    private CharSequence subtitle;
    private Timer typingTimer;
    private long lastTypingTime;
    private Viewer viewer;
    private boolean typing;
    private String pendingText;
    private int unreadCount;

    /*
     * Send a chat message, called when FAB button is clicked
     */
    private void sendMessage(String message) {
        // Without a chat handler nothing happens, and the text stays in the input field.
        if (viewer.viewerConnection.controlChannel != null) {
            // Type 3 marks the local echo of our own message, as opposed to 1 for info lines and 2
            // for peer lines.
            chatAdapter.addLine(message, 3);
            viewer.viewerConnection.controlChannel.sendMessage(message);
            // Clearing the field fires beforeTextChanged, which can mark typing as started again.
            // The explicit stop below follows for that reason.
            inputField.setText("");
            viewer.viewerConnection.controlChannel.sendChatEnd();
        }
    }

    private void showTypingIndicator(String message) {
        if (!isVisible())
            return;

        // The view change is posted to the UI thread, so callers may be on any thread.
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Animatable anim = ((Animatable) ChatFragment.this.typingIndicator.getDrawable());
                // Only emptiness matters here. The message text itself is never shown; "" hides
                // the indicator.
                if (message.isEmpty()) {
                    ChatFragment.this.typingIndicator.setVisibility(View.INVISIBLE);
                    anim.stop();
                } else {
                    ChatFragment.this.typingIndicator.setVisibility(View.VISIBLE);
                    anim.start();
                }
            }
        });
    }

    /*
     * Adds an info line to the chat area
     */
    public void addChatInfo(String title, String text) {
        if (chatAdapter != null)
            chatAdapter.addLine(text, 1);
        else
            AppLogger.writeLog("[Chat] addChatInfo null");
    }

    /*
     * Adds an info line to the chat area
     */
    public void addMessage(String msg) {
        if (chatAdapter != null)
            chatAdapter.addLine(msg, 1);
        else
            AppLogger.writeLog("[Chat] addMsg null");
    }

    /*
     * Adds a peer message to the chat area and increases the unread messages count
     */
    public void addPeerMessage(String msg) {
        if (chatAdapter != null) {
            chatAdapter.addLine(msg, 2);
            unreadCount++;

            // Makes the activity rebuild its menu, so it picks up the new unread count.
            viewer.invalidateOptionsMenu();
        } else
            AppLogger.writeLog("[Chat] addPeerMsg null");
    }

    /*
     * Adds a technician's message to the chat area and increases the unread messages count
     */
    public void addPeerMessageOfTech(String techName, String msg) {
        if (chatAdapter != null) {
            chatAdapter.addEntry(techName, msg);
            unreadCount++;

            viewer.invalidateOptionsMenu();
        } else
            AppLogger.writeLog("[Chat] addPeerMsgOfTech null");
    }

    /*
     * Removes the focus from input field, if present
     */
    public boolean clearInputFocus() {
        if (inputField.hasFocus()) {
            inputField.clearFocus();
            return true;
        } else {
            return false;
        }
    }


    /*
     * Cancels the typing timer
     */
    public void cancelTimer() {
        if (typingTimer != null) {
            // A cancelled Timer cannot schedule again. onCreateView creates a fresh one each time
            // the view is built.
            typingTimer.cancel();
            typingTimer.purge();
        }
    }

    /*
     * Returns the title
     */
    public CharSequence getTitle() {
        return title;
    }

    /*
     * Returns the subtitle
     */
    public CharSequence getSubtitle() {
        return subtitle;
    }


    /*
     * Returns the number of unread messages
     */
    public int getUnreadCount() {
        // When isVisible() holds, reading the count also resets it to zero.
        if (isVisible()) {
            unreadCount = 0;
            return 0;
        } else {
            return unreadCount;
        }
    }

    /*
     * Hides the typing indicator
     */
    public void clearTypingIndicator() {
        if (isVisible())
            showTypingIndicator("");
    }

    /*
     * Shows the typing indicator
     */
    public void updateTypingIndicator() {
        if (isVisible())
            showTypingIndicator(String.format(viewer.getString(ResourceIds2.typingMessage), chatAdapter.getTitle()));
    }

    /*
     * Sets the title
     */
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    /*
     * Sets the subtitle
     */
    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
    }

    /*
     * Sets the status text, kept until the view is created
     */
    public void setPendingText(String text) {
        // Stored so onCreateView can apply it if the views do not exist yet. statusText is only
        // touched once the adapter exists.
        pendingText = text;

        if (chatAdapter != null) {
            chatAdapter.setTitle(pendingText);
            statusText.setText(pendingText);
        }
    }

    /*
     * Sets number of unread messages
     */
    public void setUnreadCount(int count) {
        unreadCount = count;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
        setHasOptionsMenu(true);

        View result = inflater.inflate(LayoutIds.chatFragment, parent, false);

        messageList = result.findViewById(ResourceIds.chatMessageList);
        statusText = result.findViewById(ResourceIds.chatStatusText);
        inputField = result.findViewById(ResourceIds.chatInputField);
        sendButton = result.findViewById(ResourceIds.chatSendButton);
        typingIndicator = result.findViewById(ResourceIds.chatTypingIndicator);

        typingTimer = new Timer();
        typing = false;
        unreadCount = 0;

        sendButton.hide();

        // Reusing an existing adapter keeps earlier chat lines across view re-creation.
        if (chatAdapter == null)
            chatAdapter = new LogAdapter(viewer, messageList);

        chatAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);

                // Scrolls to the newest line whenever items are inserted.
                ChatFragment.this.messageList.smoothScrollToPosition(ChatFragment.this.chatAdapter.getItemCount() - 1);
            }
        });

        messageList.setHasFixedSize(true);

        LinearLayoutManager layout = new LinearLayoutManager(viewer);
        layout.setSmoothScrollbarEnabled(true);
        layout.setStackFromEnd(true);

        messageList.setLayoutManager(layout);
        messageList.setAdapter(chatAdapter);

        // The pending text is applied first. Any text already in the status view then becomes the
        // adapter title.
        if (pendingText != null) {
            chatAdapter.setTitle(pendingText);
            statusText.setText(pendingText);
        }

        if (!statusText.getText().toString().isEmpty())
            chatAdapter.setTitle(statusText.getText().toString());

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputField.getText().length() > 0)
                    ChatFragment.this.sendMessage(inputField.getText().toString());
            }
        });

        inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND && inputField.getText().length() > 0) {
                    ChatFragment.this.sendMessage(inputField.getText().toString());

                    return true;
                }

                return false;
            }
        });

        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (ChatFragment.this.viewer != null && ChatFragment.this.viewer.viewerConnection != null) {
                    // "Typing started" is sent once per burst, while the timestamp is refreshed on
                    // every edit.
                    if (!ChatFragment.this.typing && ChatFragment.this.viewer.viewerConnection.controlChannel != null) {
                        ChatFragment.this.viewer.viewerConnection.controlChannel.sendChatStart();
                        ChatFragment.this.typing = true;
                    }

                    ChatFragment.this.lastTypingTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is shown only while there is text to send.
                if (s.length() > 0)
                    ChatFragment.this.sendButton.show();
                else
                    ChatFragment.this.sendButton.hide();
            }
        });

        // Reports the end of typing after two seconds without input
        typingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the timer thread, once per second after a 1 s delay. Example: last
                // key at t=0 gives the first check with an elapsed time over 2000 ms at t=3 s, so
                // the stop goes out between 2 and 3 s after the last input.
                if (ChatFragment.this.typing && System.currentTimeMillis() - ChatFragment.this.lastTypingTime > 2000) {
                    ChatFragment.this.typing = false;
                    ChatFragment.this.viewer.viewerConnection.controlChannel.sendChatEnd();
                }
            }
        }, 1000, 1000);

        return result;
    }

    /*
     * Set the main activity
     */
    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }
}
