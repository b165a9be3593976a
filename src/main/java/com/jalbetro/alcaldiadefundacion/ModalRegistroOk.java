/*
 * Shows a title resource and the text given to the constructor, and on Aceptar hands that same
 * text and the tag "RegistroOk" back to the host. onAttach casts the host to the nested listener
 * before the dialog is built.
 */
package com.jalbetro.alcaldiadefundacion;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;

/**
 * Shows the text it is given (the request's ticket). Aceptar reports "RegistroOk" to the activity.
 */
public class ModalRegistroOk extends AppCompatDialogFragment {
    private ExampleDialogListener listener;
    private final String texto;

    /**
     * The text is fixed at construction and serves both as the dialog message and as what
     * applyTextsOk receives.
     */
    public ModalRegistroOk(String texto) {
        this.texto = texto;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialog);
        builder.setTitle(R.string.titulo_registro_ok)
                .setMessage(texto)
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button reports; dismissing the dialog any other way
                        // calls nothing.
                        listener.applyTextsOk(texto, "RegistroOk");
                    }
                });
        return builder.create();
    }

    /**
     * Named applyTextsOk rather than applyTexts, so a host implementing this and
     * ModalErrorArchivo's listener keeps two separate methods for the same (String, String) shape.
     */
    public interface ExampleDialogListener {
        void applyTextsOk(String texto, String tipo);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (ExampleDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement ExampleDialogListener");
        }
    }
}
