/*
 * Robolectric checks of IxvoVik.requestPermissions and of the exit question MainActivity shows on
 * Back, each starting the app through UiTestBase.start. The permission test makes two calls in
 * turn on one activity. With the permission held, the listener gets one false and no dialog opens.
 * With one missing, the tagged dialog shows the given message, and only after Allow, the system
 * request and a granted result does the listener get true. The exit tests read the stored choice
 * through AppController.isConfirmExit.
 */
package com.ixvovik;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ixvovik.controller.AppController;
import com.quadevio.opennote.UiTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Permission requests and the exit question, from MainActivity. */
public class IxvoVikTest extends UiTestBase {

    @Test
    public void grantedPermissionsSkipTheDialogAndMissingOnesAskFirst() {
        start();
        List<Boolean> answers = new ArrayList<>();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // This overload takes no message. The later call passes one before the flag.
        IxvoVik.requestPermissions(activity, activity.getSupportFragmentManager(), true,
                new String[]{Manifest.permission.RECORD_AUDIO}, answers::add);
        idle();
        assertEquals(List.of(false), answers);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("DialogRequestPermissions"));

        answers.clear();
        String[] both = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
        // CAMERA is still missing, so the dialog opens first and the listener stays silent.
        IxvoVik.requestPermissions(activity, activity.getSupportFragmentManager(), "Need the camera", true, both, answers::add);
        idle();
        DialogFragment request = dialog("DialogRequestPermissions");
        assertEquals("Need the camera", ((TextView) view(request, R.id.tv_message)).getText().toString());
        assertTrue(answers.isEmpty());

        // Allow -> the system request; once granted, the listener hears true and the dialog closes
        click(view(request, R.id.bt_ok));
        // The system request carries both permissions in the given order, including the one
        // already held.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(List.of(both), List.of(asked.requestedPermissions));
        // The grant is set before the result is fed, so the stored state and the reported results
        // agree.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric delivers no result by itself, so the test feeds one with the request's own
        // code.
        activity.onRequestPermissionsResult(asked.requestCode, both,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(List.of(true), answers);
        assertFalse(request.isAdded());
    }

    @Test
    public void backAsksBeforeLeavingWhileTheSettingIsOn() {
        start();
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals(activity.getString(R.string.confirm_exit_message),
                ((TextView) popup.findViewById(R.id.tv_message)).getText().toString());
        // Cancel only closes the question
        click(popup.findViewById(R.id.bt_cancel));
        assertFalse(popup.isShowing());
        assertFalse(activity.isFinishing());

        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        popup = ShadowDialog.getLatestDialog();
        click(popup.findViewById(R.id.bt_ok));
        assertTrue(activity.isFinishing());
        // Leaving through OK keeps the question turned on.
        assertTrue(AppController.isConfirmExit(app));
    }

    @Test
    public void dontShowThisAgainTurnsTheQuestionOffAndLeaves() {
        start();
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        // The extra text under Cancel is the "don't show this again" choice.
        TextView dontAsk = ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel_extra);
        assertEquals(activity.getString(R.string.dont_show_this_again), dontAsk.getText().toString());
        click(dontAsk);
        assertTrue(activity.isFinishing());
        // Tapping it both turns the setting off and finishes the activity.
        assertFalse(AppController.isConfirmExit(app));

        // with the setting off, Back leaves at once
        start();
        // The latest dialog is kept so the check can show that no new one appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog() == before);
    }
}
