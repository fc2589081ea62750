/*
 * Shows a time dialog and sends the picked time to the page through wb, which must be set before a
 * time is picked.
 */
package in.caltetor.yajan.ui;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * A time dialog that opens on the current time; the time picked goes to the page.
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
    WebBrowser wb;

    public void setWebBrowser(WebBrowser browser) {
        wb = browser;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        // The dialog shows 24-hour or AM/PM times, following the device setting.
        return new TimePickerDialog(getActivity(), this, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // The page always gets 24-hour HH:mm, so 3:05 in the afternoon is sent as 15:05.
        wb.runJs(String.format(Locale.US, "dev.control.callback._callbackTimePicker('%02d:%02d')", hourOfDay, minute));
    }
}
