// Stand-in for the Meiqia chat SDK's conversation screen: a plain screen showing the client info it got
// (name, avatar, tel); there is no chat service here.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

public class MQConversationActivity extends Activity {
    public static final String CLIENT_INFO = "clientInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HashMap<?, ?> clientInfo = (HashMap<?, ?>) getIntent().getSerializableExtra(CLIENT_INFO);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        String[] keys = {"name", "avatar", "tel"};
        for (String key : keys) {
            TextView text = new TextView(this);
            text.setText(key + ": " + (clientInfo == null || clientInfo.get(key) == null ? "" : clientInfo.get(key)));
            layout.addView(text);
        }
        setContentView(layout);
    }
}
