/*
 * Holds no state: each handler builds a fresh explicit Intent and leaves this screen on the back
 * stack.
 */
package com.jalbetro.alcaldiadefundacion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Start of the in-app payments: opens step 1 of the Predial or the ICA payment.
 */
public class Dashboard extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        getSupportActionBar().hide();
    }

    /**
     * Takes the tapped View as a click handler does; the Intent carries no extras, so PasoUno
     * fills its fields from null and they start empty.
     */
    public void PagarPredial(View view) {
        Intent goToPredial = new Intent(this, PredialPasoUno.class);
        startActivity(goToPredial);
    }

    public void PagarIca(View view) {
        Intent goToIca = new Intent(this, IcaPasoUno.class);
        startActivity(goToIca);
    }
}
