package cn.credit.account.login;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Stand-in for the account SDK's account-withdrawal screen: there is no account server, so it
 * says the account service is unavailable and closes.
 */
public class WithdrawAccountActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "account service unavailable", Toast.LENGTH_SHORT).show();
        finish();
    }
}
