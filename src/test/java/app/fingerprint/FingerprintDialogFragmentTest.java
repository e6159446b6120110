package app.fingerprint;

import android.Manifest;
import android.app.Application;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.resources2.ResourceIds;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FingerprintDialogFragmentTest {

    @Test
    public void withoutEnrolledFingerShowsTitleAndMessageAndClosingReportsTwo() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        final int[] result = {-1};
        FingerprintDialogFragment dialog = new FingerprintDialogFragment();
        dialog.setActivity(activity);
        dialog.setFingerprintEnabled(true);
        dialog.setNotConfiguredText("Title", "Message");
        dialog.setCallback(r -> result[0] = r);
        dialog.show(activity.getSupportFragmentManager(), "fingerprint");
        activity.getSupportFragmentManager().executePendingTransactions();

        assertEquals("Title", ((TextView) dialog.getDialog().findViewById(ResourceIds.titleText)).getText().toString());
        assertEquals("Message", ((TextView) dialog.getDialog().findViewById(ResourceIds.statusText)).getText().toString());
        dialog.dismiss();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(2, result[0]);
    }
}
