/*
 * Chat screen for one contact. It loads stored history from the local database into a ChatView,
 * sends typed messages through a local broadcast, and shows incoming messages that are broadcast
 * while it is in the foreground. The contact's JID arrives as an intent extra and is shared by the
 * history query, the send listener, the receiver's sender check and onBackPressed. A receiver is
 * created and registered in onResume and unregistered in onPause, so live messages arrive only
 * while the screen is resumed. Leaving through back marks the contact's messages as read using a
 * number taken from the JID, then finishes.
 */
package com.norvetia.mediahub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import co.intentservice.chatui.ChatView;
import co.intentservice.chatui.models.ChatMessage;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ChatActivity extends AppCompatActivity {
    private static final String TAG = "ChatActivity";
    private BroadcastReceiver mBroadcastReceiver;
    private ChatView mChatView;
    SharedPreferences settings;
    private String contactJid;
    /**
     * History rows for the current contact as [row][column]. The field is static, so it is shared
     * by all instances and replaced on each onCreate.
     */
    private static String[][] chatList;
    // Obtain the FirebaseAnalytics instance.
    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        settings = this.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);


        // Firebase Analytics tracking page access:
               mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
               // Records the screen as "Chat" and logs an app_screenviews event carrying the same
               // label in both parameters.
               mFirebaseAnalytics.setCurrentScreen(this, "Chat", this.getClass().getSimpleName());
               Bundle bundle = new Bundle();
               bundle.putString("text_only", "Chat");
               bundle.putString("text_withID", "Chat");
               mFirebaseAnalytics.logEvent("app_screenviews", bundle);

        DisplayMetrics dm = getResources().getDisplayMetrics();

        RelativeLayout rl = (RelativeLayout) this.findViewById(R.id.rl);
        rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"bottomNavBarAlpha.png"));
        rl.getLayoutParams().height=(int)(dm.heightPixels*0.06);


        Button backButton = (Button) findViewById(R.id.backButton);
        backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"back.png"));
        backButton.getLayoutParams().width=(int)(dm.widthPixels*0.2);
        backButton.setText(settings.getString("Back", "Back"));
        // The text colour comes from the stored sideColor and defaults to a dark grey.
        // Color.parseColor throws IllegalArgumentException on a malformed stored value.
        backButton.setTextColor(Color.parseColor(settings.getString("sideColor", "#333333")));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });


        mChatView = (ChatView) findViewById(R.id.chat_view);

        mChatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the chat area hides the soft keyboard. Returning false leaves the
                // event unconsumed, so the view still scrolls and handles taps.
                InputMethodManager ipm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); //Your activity's context
                ipm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });




        mChatView.setOnSentMessageListener(new ChatView.OnSentMessageListener() {


            @Override
            public boolean sendMessage(ChatMessage chatMessage)
            {

                // The message is handed over only when the connection service reports CONNECTED.
                // The broadcast goes to whichever receiver in this app listens for the sendmessage
                // action, and the text is read from the view again rather than from chatMessage.
                if(RoosterConnectionService.getState().equals(RoosterConnection.ConnectionState.CONNECTED))
                {
                    Log.d(TAG,"The client is connected to the server,Sending Message");
                    //Send the message to the server
                    Intent intent = new Intent("com.norvetia.mediahub.sendmessage");
                    intent.setPackage(getPackageName());
                    intent.putExtra("b_body",mChatView.getTypedMessage());
                    intent.putExtra("b_to",contactJid);
                    LocalBroadcastManager.getInstance(ChatActivity.this).sendBroadcast(intent);
                }else{


                    Toast.makeText(getApplicationContext(),"Client not connected to server ,Message not sent!",Toast.LENGTH_LONG).show();
                }
                // Returns true in both branches, whether or not the broadcast went out.
                return true;
            }


        });


        Intent intent = getIntent();
        // The JID is used by the history lookup, the send listener, the receiver and
        // onBackPressed, so the launching intent is expected to supply it.
        contactJid = intent.getStringExtra("EXTRA_CONTACT_JID");
        String contactName = intent.getStringExtra("EXTRA_CONTACT_TITLE");
        setTitle(contactName);

        DataBaseHelperChecklist db = new DataBaseHelperChecklist(ChatActivity.this, settings.getString("dataPath", ""));
        db.openDataBase();
        // The columns used below are 1 for the timestamp text, 2 for the message body and 4 for
        // the sender label.
        chatList = db.getHistory(contactJid);

        db.close();

        // Timestamps must give day, abbreviated month, year and 24-hour time. Locale.UK fixes
        // English month names regardless of the device language.
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.UK);
        Date convertedDate = null;
        for(int i=0; i<chatList.length; i++)
        {

            try {
                convertedDate = formatter.parse(chatList[i][1]);
            } catch (Exception e) {
                // An unparseable or empty date shows as time 0, not as the previous row's
                convertedDate = new Date(0);
            }

            // Rows whose sender column is "You", in any letter case, appear as sent; every other
            // sender appears as received. A null sender column throws here.
            if(chatList[i][4].equalsIgnoreCase("You")){
            ChatMessage chatSend = new ChatMessage(chatList[i][2], convertedDate.getTime(), ChatMessage.Type.SENT);
            mChatView.addMessage(chatSend);
            }else{
            ChatMessage chatReceive = new ChatMessage(chatList[i][2], convertedDate.getTime(), ChatMessage.Type.RECEIVED);
            mChatView.addMessage(chatReceive);
            }
        }
    }

    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume. Each resume creates a new receiver, and
        // unregistering here keeps only one registered at a time.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }
    public void onBackPressed()
    {
        // Expects a JID with a "-" followed by a numeric part before "@". For example,
        // "x-12345@host" gives split[1] "12345@host", then "12345", parsed as 12345. Without a
        // "-", split[1] throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
        // NumberFormatException.
        String[] split = contactJid.split("-");

        String friendJID = split[1];
        String[] splitMobile = friendJID.split("@");
        String friendMobile = splitMobile[0];
        DataBaseHelperChecklist db = new DataBaseHelperChecklist(ChatActivity.this, settings.getString("dataPath", ""));
        db.openDataBase();
        db.updateRead(Integer.parseInt(friendMobile));
        db.close();
        finish();
    }
    protected void onResume()
    {
        super.onResume();
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A switch on a null action string would throw, but the filter passes only the
                // newmessage action.
                switch (intent.getAction())
                {
                    case "com.norvetia.mediahub.newmessage":
                        //Load message
                        String from = intent.getStringExtra("b_from");
                        String body = intent.getStringExtra("b_body");
                        // Messages from other contacts are only logged, not shown. from.equals
                        // throws if the b_from extra is missing.
                        if (from.equals(contactJid))
                        {

                            // Live messages are stamped with this device's receive time, not with
                            // any time carried in the broadcast.
                            ChatMessage chatReceive = new ChatMessage(body, System.currentTimeMillis(), ChatMessage.Type.RECEIVED);
                            mChatView.addMessage(chatReceive);
                        }
                        else
                        {
                            Log.d(TAG, "Got a message from jid :"+from
                            );
                        }


                }

            }
        };
        //Setting intent filter to only handle the actions that we need to
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.norvetia.mediahub.newmessage");
        //registered within this app only, so other apps cannot show messages through it
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver,filter);
    }




}
