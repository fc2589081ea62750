/*
 * Opens the date picker, time picker, payment window and file chooser from the page side and
 * checks how each answers. A choice made in a dialog reaches the page as a javascript: callback
 * URL. The payment window handles its own back button. A file picked for the WebView's chooser
 * comes back through the shadowed parseResult.
 */
package in.caltetor.app.awgpactivities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import in.caltetor.yajan.AWGP.Payment;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The screens and dialogs that the page opens and that answer it. */
@Config(shadows = ScreensTest.WebViewProvider.class)
public class ScreensTest extends AppTest {

    /** The host's part that Robolectric lacks: the WebView provider reads the chooser's result. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class WebViewProvider {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            // Only RESULT_OK with a non-null Intent yields a one-element array holding its data
            // Uri. A cancelled pick or missing data gives null.
            return resultCode == Activity.RESULT_OK && data != null ? new Uri[] {data.getData()} : null;
        }
    }

    @Test
    public void datePicker() {
        devctl.datePicker("2024-02-29");
        page();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(2024, dialog.getDatePicker().getYear());
        // DatePicker months count from 0, so February 29 shows as month 1.
        assertEquals(1, dialog.getDatePicker().getMonth());
        assertEquals(29, dialog.getDatePicker().getDayOfMonth());
        dialog.updateDate(2025, 0, 5);
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // January 5 is set as month 0, and the callback gets the one-based, zero-padded form
        // '2025-01-05'.
        assertEquals("javascript:dev.control.callback._callbackDatePicker('2025-01-05')", page());

        devctl.datePicker();
        page();
        DatePickerDialog today = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // With no date given, the picker opens on the current day; only the day of month is
        // compared.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), today.getDatePicker().getDayOfMonth());
    }

    @Test
    public void timePicker() {
        Calendar now = Calendar.getInstance();
        devctl.timePicker();
        page();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(now.get(Calendar.HOUR_OF_DAY), shadowOf(dialog).getHourOfDay());
        dialog.updateTime(7, 5);
        dialog.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        // Hour 7 and minute 5 reach the page zero-padded as '07:05'.
        assertEquals("javascript:dev.control.callback._callbackTimePicker('07:05')", page());
    }

    @Test
    public void paymentWindow() {
        int flags = activity.getApplicationInfo().flags;
        devctl.openWebPaymentWindow("A17");
        Payment payment = Robolectric.buildActivity(Payment.class, started()).setup().get();
        // Opening the payment window leaves FLAG_DEBUGGABLE set on the application's flags. OR-ing
        // it into the saved flags makes the check hold whether or not it was set before.
        assertEquals(flags | ApplicationInfo.FLAG_DEBUGGABLE, activity.getApplicationInfo().flags);
        WebView window = payment.findViewById(R.id.paymentWindow);
        // The id is passed as the id query parameter of the payment page URL.
        assertEquals("https://payments.example/payment.php?id=A17", shadowOf(window).getLastLoadedUrl());
        payment.onBackPressed();
        // Back loads the page's back-button callback into the window instead of leaving it, and
        // the assertion below shows the activity keeps running.
        assertEquals("javascript:dev.app.callback._clickBackButton()", shadowOf(window).getLastLoadedUrl());
        assertFalse(payment.isFinishing());
    }

    @Test
    public void fileUploadReturnsThePickedFile() {
        // The result is stored in a one-element array because the lambda can only write through an
        // effectively final reference.
        Uri[][] picked = {null};
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, files -> picked[0] = files,
                new WebChromeClient.FileChooserParams() {
                    public int getMode() { return MODE_OPEN; }
                    public String[] getAcceptTypes() { return new String[] {"image/*"}; }
                    public boolean isCaptureEnabled() { return false; }
                    public CharSequence getTitle() { return null; }
                    public String getFilenameHint() { return null; }
                    public Intent createIntent() { return pick; }
                });
        // The chooser must ask the activity for a result using exactly the Intent that
        // createIntent returned.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(pick, asked.intent);
        Uri photo = Uri.parse("content://media/external/images/1");
        // Sending RESULT_OK with the photo's Uri goes through parseResult above, which turns it
        // into the one-element array given to the callback.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[] {photo}, picked[0]);
    }
}
