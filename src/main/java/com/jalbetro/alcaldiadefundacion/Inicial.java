/*
 * Opens MainActivity and finishes at once, without setting any layout of its own.
 */
package com.jalbetro.alcaldiadefundacion;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher's start: it opens the home screen.
 */
public class Inicial extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(Inicial.this, MainActivity.class));
        // Takes this screen off the back stack, so Back from MainActivity does not land here.
        finish();
    }
}
