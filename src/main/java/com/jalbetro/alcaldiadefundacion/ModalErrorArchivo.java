/*
 * Builds a fixed error dialog from two string resources and, on Aceptar, passes the shown message
 * plus the tag "ErrorArchivo" to the host activity. The host must implement the nested listener,
 * which onAttach checks before the dialog is built.
 */
package com.jalbetro.alcaldiadefundacion;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;

/**
 * Tells the citizen that the attached file is of a type the request does not take or larger
 * than 10 MB. Aceptar closes it and reports to the activity.
 */
public class ModalErrorArchivo extends AppCompatDialogFragment {
    private ExampleDialogListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialog);
        // Final so the anonymous click listener can capture it, and read once so the reported text
        // is the same one displayed.
        final String mensaje = getString(R.string.error_archivo);
        builder.setTitle(R.string.titulo_error_archivo)
                .setMessage(mensaje)
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The second argument tells the host which dialog answered.
                        listener.applyTexts(mensaje, "ErrorArchivo");
                    }
                });
        return builder.create();
    }

    /**
     * Not the same type as ExampleDialog.ExampleDialogListener; hosts implement this nested one,
     * whose applyTexts takes two strings.
     */
    public interface ExampleDialogListener {
        void applyTexts(String texto, String tipo);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Throws if the host does not implement this interface, before any dialog is created.
            listener = (ExampleDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement ExampleDialogListener");
        }
    }
}
