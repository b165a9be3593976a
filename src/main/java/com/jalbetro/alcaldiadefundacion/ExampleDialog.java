/*
 * Builds an AlertDialog around the inflated form and hands every entry to the host activity in one
 * call when Continuar is tapped. onAttach runs first and casts the host to ExampleDialogListener;
 * the click handler then uses that listener and the view fields kept from onCreateDialog. Nothing
 * is checked here, so empty fields arrive as empty strings.
 */
package com.jalbetro.alcaldiadefundacion;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDialogFragment;

/**
 * Asks the citizen's data the first time Predial or ICA is tapped. The entries reach the activity
 * through applyTexts, the two policy boxes as "true" or "false".
 */
public class ExampleDialog extends AppCompatDialogFragment {
    private ExampleDialogListener listener;
    private EditText etDocumento, etNombre, etTelefono, etCorreo, etDepartamento, etMunicipio;
    private CheckBox cbxPoliticaDatos, cbxPoliticaPrivacidad;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialog);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Null parent because the AlertDialog supplies the container through setView below; the
        // views found in it are kept in fields so the click listener can read them later.
        View view = inflater.inflate(R.layout.layout_dialog, null);
        etDocumento = view.findViewById(R.id.etDocumento);
        etNombre = view.findViewById(R.id.etNombre);
        etTelefono = view.findViewById(R.id.etTelefono);
        etCorreo = view.findViewById(R.id.etCorreo);
        etDepartamento = view.findViewById(R.id.etDepartamento);
        etMunicipio = view.findViewById(R.id.etMunicipio);
        cbxPoliticaDatos = view.findViewById(R.id.cbxPoliticaDatos);
        cbxPoliticaPrivacidad = view.findViewById(R.id.cbxPoliticaPrivacidad);
        builder.setView(view);

        // Only a positive button is set, so closing the dialog any other way calls no listener
        // method.
        builder.setPositiveButton("Continuar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the fields at click time, in the interface's parameter order;
                // String.valueOf turns each isChecked into "true" or "false", so both boxes ticked
                // gives two "true" strings.
                listener.applyTexts(etDocumento.getText().toString(), etNombre.getText().toString(),
                        etTelefono.getText().toString(), etCorreo.getText().toString(),
                        etDepartamento.getText().toString(), etMunicipio.getText().toString(),
                        String.valueOf(cbxPoliticaDatos.isChecked()), String.valueOf(cbxPoliticaPrivacidad.isChecked()));
            }
        });

        return builder.create();
    }

    /**
     * The host's contract: it receives the six typed texts and the two box states, all as strings.
     */
    public interface ExampleDialogListener {
        void applyTexts(String documento, String nombre, String telefono, String correo, String departamento,
                        String municipio, String checkPoliticaDatos, String checkPoliticaPrivacidad);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails fast when the host does not implement the interface, rethrowing with the
            // host's own description in the message.
            listener = (ExampleDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement ExampleDialogListener");
        }
    }
}
