package jaltaria.fenlalin;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import app.prefs.FenlaLinPrefs;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Date dialog for the purchase date. The date is capped at today, written into the target field,
 * and saved to FenlaLinPrefs.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Held weakly so the retained fragment does not keep the EditText alive after its view is
     * gone.
     */
    public WeakReference<EditText> target;

    /**
     * Create a new instance of DatePickerFragment
     */
    public static DatePickerFragment newInstance(WeakReference<EditText> target) {
        DatePickerFragment f = new DatePickerFragment();
        f.setTarget(target);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retained across configuration changes. onDestroyView checks this flag.
        setRetainInstance(true);
    }

    /**
     * Create a new instance of DatePickerDialog
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default values for the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // The month is zero-based, as both Calendar and DatePickerDialog expect (January is 0).
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog picker = new DatePickerDialog(getActivity(), android.R.style.Theme_DeviceDefault_Dialog, this, year, month, day);
        DatePicker datePicker = picker.getDatePicker();
        datePicker.setMaxDate(System.currentTimeMillis());
        return picker;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {

        if (target == null) {
            dismiss();
            return;
        }

        // This gives local midnight of the picked day.
        GregorianCalendar gCal = new GregorianCalendar(year, month, day);
        long millis = gCal.getTimeInMillis();

        // Second guard behind setMaxDate. Today's midnight is never later than now, so only a
        // future date gets clamped.
        if (millis > System.currentTimeMillis()) {
            millis = System.currentTimeMillis();
        }

        // Numeric date including the year, in the device locale's format.
        String dateStr = DateUtils.formatDateTime(view.getContext(), millis,
                    DateUtils.FORMAT_SHOW_YEAR |
                    DateUtils.FORMAT_SHOW_DATE |
                    DateUtils.FORMAT_NUMERIC_DATE);

        EditText targetView = target.get();
        if (targetView != null) {
            targetView.setText(dateStr);
        }

        // The date is saved even when the target view no longer exists.
        new FenlaLinPrefs(requireActivity().getApplicationContext()).setPurchaseDate(millis);

        dismiss();
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();

        // Keeps the retained dialog from being dismissed when the view is destroyed
        if (dialog != null && getRetainInstance())
            dialog.setDismissMessage(null);

        super.onDestroyView();
    }

    public void setTarget(WeakReference<EditText> target) {
        this.target = target;
    }
}
