/*
 * Dialog offering two ways to file a PQRD. Each button sends the habeas-data link text, with flag
 * "2" for the anonymous button or "1" for the identification button, to the host activity. The
 * host must implement the nested listener, which onAttach enforces by casting the context.
 */
package com.jalbetro.alcaldiadefundacion;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

public class ModalPqrd extends AppCompatDialogFragment {
    private ExampleDialogListener listener;
    private Button btnPqrdAnonima, btnPqrdIdentificacion;
    private ImageView ivCerrarPqrd;
    private TextView tvLinkHabeasData, tvCerrarModalPqrd;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.CustomAlertDialog);
        LayoutInflater inflater= getActivity().getLayoutInflater();
        View view= inflater.inflate(R.layout.layout_pqrd,null);
        btnPqrdAnonima= view.findViewById(R.id.btnPqrdAnonima);
        btnPqrdIdentificacion= view.findViewById(R.id.btnPqrdIdentificacion);
        ivCerrarPqrd = view.findViewById(R.id.ivCerrarPqrd);
        builder.setView(view);

        btnPqrdAnonima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // tvLinkHabeasData is assigned below, after the listeners. That works because this
             // code runs only on a click, after onCreateDialog has returned.
             String linkHabeas = tvLinkHabeasData.getText().toString();
             listener.applyTexts(linkHabeas,"2");
            }
        });

        btnPqrdIdentificacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String linkHabeas = tvLinkHabeasData.getText().toString();
                listener.applyTexts(linkHabeas,"1");
            }
        });

        tvLinkHabeasData= view.findViewById(R.id.tvLinkHabeasData);


        return builder.create();
    }


    public interface ExampleDialogListener {
        void applyTexts(String urlLinkHabeasData,String strFlagTipoAnonimo);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Any host that does not implement the listener fails at attach time with a
            // ClassCastException naming the context.
            listener = (ExampleDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement ExampleDialogListener");
        }
    }
}
