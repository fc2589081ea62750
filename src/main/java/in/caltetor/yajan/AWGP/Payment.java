/*
 * Shows a payment page in a WebBrowser bound to the paymentWindow view, with the PAYMENT_ID extra
 * as the id query parameter. show starts this activity from another instance, whose ma must be set
 * first. Back presses go to the browser's onClickBackButton instead of the default activity
 * handling.
 */
package in.caltetor.yajan.AWGP;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;

import in.caltetor.yajan.R;
import in.caltetor.yajan.ui.WebBrowser;

public class Payment extends AppCompatActivity {
    public MediaPlayer player;
    public FragmentActivity ma;
    WebBrowser wb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        player = new MediaPlayer();
        setContentView(R.layout.content_payment);

        // A missing extra yields null, which loads as id=null.
        String paymentId = getIntent().getStringExtra("PAYMENT_ID");
        wb = new WebBrowser(this, findViewById(R.id.paymentWindow));
        wb.debug(true);
        wb.load("https://payments.example/payment.php?id="+paymentId);
    }

    @Override
    protected void onDestroy() {
        player.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        wb.onClickBackButton();
    }

    public void show(String paymentId) {
        Intent t = new Intent(ma, Payment.class);
        t.putExtra("PAYMENT_ID", paymentId);
        ma.startActivity(t);
    }
}
