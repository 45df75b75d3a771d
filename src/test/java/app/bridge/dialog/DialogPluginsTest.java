/*
 * Drives the four dialog plugins through Robolectric's shadow dialogs, with a fresh activity
 * assigned to i.c before each test. Each test collects the JSON the plugin sends into got, presses
 * or cancels the latest dialog, and idles the main looper before reading the results. The expected
 * strings pin down the exact result shapes: buttonId for alerts; year, month, day and code for
 * dates; value and code for the wheel; and code 1 with "User canceled" for any cancel.
 */
package app.bridge.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.stansassets.core.utility.i;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogPluginsTest {
    private final List<String> got = new ArrayList<>();

    @Before
    public void setUp() {
        i.c = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs everything queued on the main looper; every check waits for this so that any work the
     * plugins queued there has already run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alertSendsPressedButtonIdAndHidesOnlyKnownIds() {
        AlertDialogPlugin.showAlert("{id:'a1',title:'T',message:'M',cancelable:false,theme:2,buttons:["
                + "{buttonId:'yes',label:'Yes',type:1},{buttonId:'no',label:'No',type:2}]}", got::add);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("M", shadowOf(dialog).getMessage());
        assertFalse(shadowOf(dialog).isCancelable());
        // Type 2 maps to the negative button, so pressing it sends the id of the "no" button.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Arrays.asList("{\"buttonId\":\"no\"}"), got);

        AlertDialogPlugin.showAlert("{id:'a2',buttons:[{buttonId:'ok',label:'OK',type:0}]}", got::add);
        Dialog second = ShadowDialog.getLatestDialog();
        // An id that no shown alert uses leaves the dialog up; only the matching id below
        // dismisses it.
        AlertDialogPlugin.hideAlert("{id:'unknown'}");
        assertTrue(second.isShowing());
        AlertDialogPlugin.hideAlert("{id:'a2'}");
        assertTrue(shadowOf(second).hasBeenDismissed());
    }

    @Test
    public void datePickerSendsDateOrCancelCode() {
        DatePickerPlugin.showDatePicker("{year:2026,month:11,day:16}", got::add);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, as in DatePickerDialog, so 0 here is January and comes back as
        // month 0.
        dialog.updateDate(2027, 0, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        DatePickerPlugin.showDatePicker("{year:2026,month:11,day:16}", got::add);
        // Cancelling instead of pressing a button gives all-zero date fields with code 1.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertEquals(Arrays.asList("{\"year\":2027,\"month\":0,\"day\":2,\"code\":0}",
                "{\"year\":0,\"month\":0,\"day\":0,\"code\":1,\"message\":\"User canceled\"}"), got);
    }

    @Test
    public void wheelPickerSendsScrollOkAndCancel() {
        WheelPickerPlugin.showWheelPicker("{values:['a','b','c']}", got::add);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker picker = (NumberPicker) ((FrameLayout) shadowOf(dialog).getView()).getChildAt(0);
        // Three values give a picker range of 0 to 2, one index per entry.
        assertEquals(2, picker.getMaxValue());
        picker.setValue(2);
        // setValue does not fire the listener, so the test calls it by hand; the scroll alone
        // sends the first "c" result and OK sends the second.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 0, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // OK without a scroll sends the first entry, not the earlier picker's value.
        WheelPickerPlugin.showWheelPicker("{values:['x','y']}", got::add);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A single-value picker is enough to check that the negative button sends only code 1 and
        // the message, with no value field.
        WheelPickerPlugin.showWheelPicker("{values:['a']}", got::add);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Arrays.asList("{\"value\":\"c\",\"code\":0}", "{\"value\":\"c\",\"code\":0}",
                "{\"value\":\"x\",\"code\":0}", "{\"code\":1,\"message\":\"User canceled\"}"), got);
    }

    @Test
    public void progressShowsAndHidesOnTheMainLooper() {
        ProgressDialogPlugin.showProgress("Loading");
        // A second show, even before the first is handled, replaces the first dialog, and hide
        // dismisses the one shown.
        ProgressDialogPlugin.showProgress("Still loading");
        // Nothing is shown yet, so both show calls are still waiting on the main looper instead of
        // having run at once.
        assertNull(ShadowDialog.getLatestDialog());
        idle();
        // The first shown dialog is the "Loading" one, and the second show dismissed it.
        Dialog first = ShadowDialog.getShownDialogs().get(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(first).hasBeenDismissed());
        assertTrue(dialog.isShowing());
        ProgressDialogPlugin.hideProgress();
        idle();
        assertTrue(shadowOf(dialog).hasBeenDismissed());
        // With nothing shown, a second hide only logs.
        ProgressDialogPlugin.hideProgress();
        idle();
    }
}
