// Stand-in for ShareSDK's OnekeyShare kit (not served by any registry): its platform picker.
package onekeyshare;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One row (id android:id/text1) per platform; a tap reports the channel and a completed share, then closes. */
public class ShareChannelActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OnekeyShare share = OnekeyShare.shown;
        LinearLayout rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        for (String name : share.platforms()) {
            TextView row = new TextView(this);
            row.setId(android.R.id.text1);
            row.setText(name);
            row.setPadding(48, 48, 48, 48);
            row.setOnClickListener(v -> {
                share.share(name);
                finish();
            });
            rows.addView(row);
        }
        setContentView(rows);
    }
}
