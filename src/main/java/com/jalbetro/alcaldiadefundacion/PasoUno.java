package com.jalbetro.alcaldiadefundacion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

/**
 * First step of a tax payment: the contributor's document and names. Each extra is named after
 * its field plus the tax ("etIdentificacionIca", "spnTipoDocPredial"), the way the second steps
 * read them and Volver sends them back.
 */
public class PasoUno extends AppCompatActivity {

    /**
     * "Ica" or "Predial", set by IcaPasoUno and PredialPasoUno.
     */
    String impuesto;
    Class<?> pasoDos;

    static final String[] CAMPOS = {"etIdentificacion", "etPrimerNombre", "etSegundoNombre", "etPrimerApellido", "etSegundoApellido"};
    static final int[] IDS = {R.id.etIdentificacion, R.id.etPrimerNombre, R.id.etSegundoNombre, R.id.etPrimerApellido, R.id.etSegundoApellido};

    /**
     * The second step's entries, carried back by its Volver and on again from here.
     */
    static final String[] CAMPOS_PASO_DOS = {"etCorreoElectronico", "etTelefono", "etNumeroFactura", "etValorPagar"};

    Spinner spnTipoDoc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paso_uno);
        getSupportActionBar().hide();
        spnTipoDoc = findViewById(R.id.spnTipoDoc);
        spnTipoDoc.setAdapter(ArrayAdapter.createFromResource(this, R.array.tipodocumento, R.layout.support_simple_spinner_dropdown_item));
        for (int i = 0; i < CAMPOS.length; i++) {
            ((EditText) findViewById(IDS[i])).setText(getIntent().getStringExtra(CAMPOS[i] + impuesto));
        }
    }

    public void PasoDos(View view) {
        Intent intent = new Intent(this, pasoDos);
        intent.putExtra("spnTipoDoc" + impuesto, spnTipoDoc.getSelectedItem().toString());
        for (int i = 0; i < CAMPOS.length; i++) {
            intent.putExtra(CAMPOS[i] + impuesto, ((EditText) findViewById(IDS[i])).getText().toString());
        }
        for (String campo : CAMPOS_PASO_DOS) {
            intent.putExtra(campo + impuesto, getIntent().getStringExtra(campo + impuesto));
        }
        startActivity(intent);
    }
}
