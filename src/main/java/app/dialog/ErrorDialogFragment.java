/*
 * Shows a caller-supplied dialog through a DialogFragment: the public dialog field must be set
 * before onCreateDialog runs, and onCancel passes cancellation on to cancelListener when one is
 * set.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.RecentlyNonNull;

public class ErrorDialogFragment extends DialogFragment
{
    public Dialog dialog;
    public DialogInterface.OnCancelListener cancelListener;
    public Dialog fallbackDialog;

    @Override
    public void onCancel(@RecentlyNonNull final DialogInterface dialog)
    {
        if (this.cancelListener != null)
        {
            this.cancelListener.onCancel(dialog);
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle bundle)
    {
        Dialog dialog = this.dialog;
        if (dialog == null)
        {
            // With no supplied dialog the fragment stops showing itself as a dialog, and an empty
            // AlertDialog is built once, kept in fallbackDialog and reused, so the method never
            // returns null.
            this.setShowsDialog(false);
            if (this.fallbackDialog == null)
            {
                this.fallbackDialog = new AlertDialog.Builder(this.getActivity()).create();
            }
            dialog = this.fallbackDialog;
        }
        return dialog;
    }

    @Override
    public void show(@RecentlyNonNull final FragmentManager fragmentManager, final String tag)
    {
        super.show(fragmentManager, tag);
    }
}
