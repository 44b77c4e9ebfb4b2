// Stand-in for the Fyber SDK's offer-wall screen: a plain page with no offers that finishes when
// its Close button (or Back) is pressed.
package com.fyber.requesters;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OfferWallActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("Offer wall: no offers (user " + getIntent().getStringExtra("user_id") + ")");
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(text);
        layout.addView(close);
        setContentView(layout);
    }
}
