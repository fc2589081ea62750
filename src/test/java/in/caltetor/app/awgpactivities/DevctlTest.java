/*
 * Exercises devctl's simpler jobs, one group per test: toasts and progress dialogs, alerts,
 * private files, hashing and encryption, build and device facts, phone intents, opening URLs and
 * apps, cookies, and page control. Each test calls the bridge directly. It then checks either the
 * Android state that Robolectric records or the javascript: URL that page() reads when a result
 * goes back to the page.
 */
package in.caltetor.app.awgpactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;
import android.webkit.CookieManager;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The bridge's jobs that run through the first commit's code alone. */
public class DevctlTest extends AppTest {

    @Test
    public void toastAndProgressDialog() {
        devctl.showToast("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        devctl.showProgressBar("Loading");
        // The progress dialog is read back as the latest dialog; changeProgressBar sets its
        // progress and hideProgressBar dismisses it.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        devctl.changeProgressBar(40);
        assertEquals(40, progress.getProgress());
        devctl.hideProgressBar();
        assertFalse(progress.isShowing());
    }

    /**
     * Clicks a button of the latest alert and returns the callback that the click sent to the
     * page.
     */
    private String press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        return page();
    }

    @Test
    public void alertButtonsReachThePage() {
        // Each button maps to its own callback: OK for alertOK, and YES for the positive and NO
        // for the negative button of alertYesNo.
        devctl.alertOK("Title", "Message");
        assertEquals("Message", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals("javascript:dev.control.callback._callbackAlertOK()", press(AlertDialog.BUTTON_POSITIVE));
        devctl.alertYesNo("Title", "Sure?");
        assertEquals("javascript:dev.control.callback._callbackAlertYES()", press(AlertDialog.BUTTON_POSITIVE));
        devctl.alertYesNo("Title", "Sure?");
        assertEquals("javascript:dev.control.callback._callbackAlertNO()", press(DialogInterface.BUTTON_NEGATIVE));
    }

    @Test
    public void privateFiles() throws Exception {
        assertTrue(devctl.fileWrite("notes.txt", "one\n"));
        // fileAppend adds no newline and reports completion through _fileWriteDoneCallback, while
        // fileWrite just returns a boolean.
        devctl.fileAppend("notes.txt", "two");
        assertEquals("javascript:dev.io.callback._fileWriteDoneCallback()", page());
        assertEquals("one\ntwo", devctl.fileRead("notes.txt"));
        // The size is 7 bytes: "one\n" is 4 and "two" is 3.
        assertEquals(7, devctl.getFileSize("notes.txt"));
        assertTrue(devctl.fileExist("notes.txt"));
        assertTrue(devctl.fileDelete("notes.txt"));
        assertFalse(devctl.fileExist("notes.txt"));
        // A missing file has size 0 rather than raising an error.
        assertEquals(0, devctl.getFileSize("notes.txt"));

        // Reading a missing file gives "" and also sends the exception's class name to the page.
        assertEquals("", devctl.fileRead("missing.txt"));
        assertTrue(page().startsWith("javascript:dev.io.callback._ioExceptionCallback('java.io.FileNotFoundException"));

        // This file sits one folder above the files folder, and a name starting with ../ must
        // neither see nor delete it.
        File outside = new File(activity.getFilesDir().getParentFile(), "outside.txt");
        assertTrue(outside.createNewFile());
        assertFalse(devctl.fileExist("../outside.txt"));
        assertFalse(devctl.fileDelete("../outside.txt"));
        assertTrue(outside.exists());
    }

    @Test
    public void hashesAndEncryption() {
        // This is the well-known MD5 of abc.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", devctl.md5("abc"));
        // getApiHash depends on the salt set on wb, so the salt is set first.
        MainActivity.wb.setHashingSalt("salt");
        assertEquals("1e21f6da01c5047e4bf45b0496bd6937", devctl.getApiHash("abc"));

        // encode and decode must round-trip under one salt; after the salt changes, the old text
        // must no longer decode to the message.
        MainActivity.wb.setEncryptionSalt("0123456789abcdef");
        String secret = devctl.encode("meet at noon");
        assertNotEquals("meet at noon", secret);
        assertEquals("meet at noon", devctl.decode(secret));
        MainActivity.wb.setEncryptionSalt("fedcba9876543210");
        assertNotEquals("meet at noon", devctl.decode(secret));
    }

    @Test
    public void appAndDeviceFacts() {
        assertEquals("1.0", devctl.getVersionName());
        assertEquals(1, devctl.getBuildVersion());
        // Version name, build number and application id come from BuildConfig through
        // Device.getBuildConfigValue.
        assertEquals(activity.getPackageName(), devctl.getApplicationId());
        assertEquals(35, devctl.getApiVersion());
        String ip = devctl.getIp();
        // The trailing | in the pattern also accepts an empty string, for a host with no IPv4
        // address; a loopback address is refused.
        assertTrue(ip, ip.matches("(\\d+\\.){3}\\d+|") && !ip.startsWith("127."));
        assertEquals("", devctl.getMACAddress("no-such-interface"));
        // No loopback address appears in the interface list.
        assertFalse(devctl.getInterfaceList().contains("=127."));
        assertTrue(devctl.isInternetConnected());
        assertFalse(devctl.isWifiConnected());
        // This call only has to run without throwing.
        devctl.getDeviceId();
        // The extra is read from the intent current at call time, so setIntent after start is
        // seen.
        activity.setIntent(new Intent().putExtra("type", "news"));
        assertEquals("news", devctl.getActivityExtraData("type"));
    }

    @Test
    public void phone() {
        // Both intents come from Device: a dial with a tel: URI, and an SMS screen with an smsto:
        // URI and sms_body.
        devctl.dialContactPhone("5551234");
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5551234", dial.getDataString());
        devctl.sendSms("5551234", "hello");
        Intent sms = started();
        assertEquals("smsto:5551234", sms.getDataString());
        assertEquals("hello", sms.getStringExtra("sms_body"));
        devctl.vibratePhone(300);
        // The vibration lasts the number of milliseconds given.
        assertEquals(300, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void openUrlAndApps() {
        devctl.openUrl("https://example.org/a");
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/a", view.getDataString());
        // For a package that is not installed, openApp opens the store page for it by id; for an
        // installed one it starts its launch activity.
        devctl.openApp("org.example.absent", false);
        assertEquals("market://details?id=org.example.absent", started().getDataString());
        devctl.openApp(activity.getPackageName(), false);
        // The launch goes through the application, so it is read from the application's shadow.
        Intent launch = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void cookiesExportAndRestore() {
        // Exporting when no cookies exist yet must not fail.
        devctl.exportCookie();
        devctl.setCookie("session", "42");
        devctl.setCookie("theme", "ZGFyaw==");
        // The cookies survive removeSessionCookies, so setCookie does not make session cookies.
        CookieManager.getInstance().removeSessionCookies(null);
        assertEquals("42", devctl.getCookie("session"));
        // An unknown name gives an empty string.
        assertEquals("", devctl.getCookie("other"));
        devctl.exportCookie();
        // Export writes name=value pairs into the private file offlineCookieData, which fileRead
        // can see.
        assertTrue(devctl.fileRead("offlineCookieData").contains("session=42"));
        CookieManager.getInstance().removeAllCookies(null);
        assertEquals("", devctl.getCookie("session"));
        // restoreCookie reads that file back, and the value containing '=' signs must come back
        // whole.
        devctl.restoreCookie();
        assertEquals("42", devctl.getCookie("session"));
        assertEquals("ZGFyaw==", devctl.getCookie("theme"));
    }

    @Test
    public void pageControl() {
        // initLocation reloads the web app's address.
        devctl.initLocation();
        assertEquals("https://webapp.example", page());
        devctl.clearCache();
        // page() runs the queued main-thread work, so the cache clearing has happened before the
        // check.
        page();
        assertTrue(shadowOf(webView).wasClearCacheCalled());
        devctl.moveToBack();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        // Back only asks the page; the activity finishes only when the page calls goBackActivity.
        activity.onBackPressed();
        assertEquals("javascript:dev.app.callback._clickBackButton()", page());
        assertFalse(activity.isFinishing());
        devctl.goBackActivity();
        assertTrue(activity.isFinishing());
    }
}
