/*
 * Declares no members, so it runs as a plain AppCompatActivity with no layout.
 */
package com.jalbetro.alcaldiadefundacion;

import androidx.appcompat.app.AppCompatActivity;

public class ConsultaImpuesto extends AppCompatActivity {
}
