// Stand-in for the chat UI library's ChatView: a scrolling message list, an input and a send button.
package co.intentservice.chatui;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import co.intentservice.chatui.models.ChatMessage;

import java.util.Date;

public class ChatView extends LinearLayout {
    public interface OnSentMessageListener {
        boolean sendMessage(ChatMessage chatMessage);
    }

    private final ScrollView scroll;
    private final LinearLayout list;
    private final EditText input;
    private OnSentMessageListener listener;

    public ChatView(Context context) {
        this(context, null);
    }

    /**
     * Only the attribute set is passed on; no styled attributes are read, so XML settings such as
     * input or bubble colors have no effect here, unlike the library's ChatView, which applies
     * them.
     */
    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroll = new ScrollView(context);
        list = new LinearLayout(context);
        list.setOrientation(VERTICAL);
        scroll.addView(list);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(context);
        input = new EditText(context);
        input.setHint("Type a message");
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("Send");
        send.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                String text = getTypedMessage();
                if (text.trim().isEmpty()) return;
                ChatMessage m = new ChatMessage(text, System.currentTimeMillis(), ChatMessage.Type.SENT);
                if (listener != null && listener.sendMessage(m)) {
                    addMessage(m);
                    input.setText("");
                }
            }
        });
        bar.addView(send);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnSentMessageListener(OnSentMessageListener listener) {
        this.listener = listener;
    }

    public String getTypedMessage() {
        return input.getText().toString();
    }

    public void addMessage(ChatMessage message) {
        boolean sent = message.getType() == ChatMessage.Type.SENT;
        TextView t = new TextView(getContext());
        t.setText(message.getMessage() + "\n" + DateFormat.format("dd MMM HH:mm", new Date(message.getTimestamp())));
        t.setTextColor(Color.BLACK);
        t.setBackgroundColor(sent ? Color.rgb(200, 230, 201) : Color.rgb(224, 224, 224));
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        t.setPadding(pad, pad, pad, pad);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = sent ? Gravity.END : Gravity.START;
        lp.setMargins(pad, pad / 2, pad, pad / 2);
        list.addView(t, lp);
        scroll.post(new Runnable() {
            public void run() {
                scroll.fullScroll(View.FOCUS_DOWN);
            }
        });
    }
}
