/*
 * Shows a date dialog for the page and reports the choice back through wb. setWebBrowser must be
 * called before a date is picked, because onDateSet uses wb without a check; setDate is optional.
 */
package in.caltetor.yajan.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date dialog that opens on the date set (yyyy-MM-dd), or on today; the date picked goes to the
 * page.
 */
public class DatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    WebBrowser wb;
    String date;

    public void setWebBrowser(WebBrowser browser) {
        wb = browser;
    }

    public void setDate(String onDate) {
        date = onDate;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        if (date != null) {
            try {
                // An unparsable date is only logged, and the dialog opens on today.
                c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Calendar.MONTH is 0-based like DatePickerDialog's month, so it passes unchanged.
        return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(android.widget.DatePicker view, int year, int month, int day) {
        // month comes back 0-based, so month 2 is March and is sent as 03. Locale.US keeps the
        // digits ASCII.
        wb.runJs(String.format(Locale.US, "dev.control.callback._callbackDatePicker('%04d-%02d-%02d')", year, month + 1, day));
    }
}
