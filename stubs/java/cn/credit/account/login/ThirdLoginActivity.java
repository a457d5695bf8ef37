package cn.credit.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the sign-in SDK's login screen (third-party and phone sign-in): the sign-in
 * services can't be reached here, so it shows where it was opened from and closes; nobody gets
 * signed in.
 */
public class ThirdLoginActivity extends Activity {
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_BACK_TO_CALLER = "back_to_caller";

    public static void startActivity(Context context, String from) {
        startActivity(context, from, false);
    }

    public static void startActivity(Context context, String from, boolean backToCaller) {
        Intent intent = new Intent(context, ThirdLoginActivity.class)
                .putExtra(EXTRA_FROM, from)
                .putExtra(EXTRA_BACK_TO_CALLER, backToCaller);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setText("Sign in");
        title.setTextSize(22);
        TextView note = new TextView(this);
        note.setText("The sign-in service is not available (" + getIntent().getStringExtra(EXTRA_FROM) + ")");
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> finish());
        page.addView(title);
        page.addView(note);
        page.addView(close);
        setContentView(page);
    }
}
