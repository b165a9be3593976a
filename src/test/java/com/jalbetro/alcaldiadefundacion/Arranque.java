package com.jalbetro.alcaldiadefundacion;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The README's start: Robolectric is the Android host on this machine. It launches the app's
 * launcher activity as a device would, against the stand-in server of stubs/, and prints what
 * the home screen shows.
 */
public class Arranque extends Prueba {

    @Test
    public void arrancar() {
        Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("Servidor de prueba: " + servidor.direccion());
        System.out.println("Lanzador: " + lanzador.getComponent().getShortClassName());
        Intent inicio = siguiente(abrir(Inicial.class, lanzador));
        MainActivity principal = abrir(MainActivity.class, inicio);
        System.out.println("Pantalla: " + inicio.getComponent().getShortClassName());
        mostrar(principal.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    static void mostrar(View vista, String sangria) {
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                mostrar(((ViewGroup) vista).getChildAt(i), sangria);
            }
        } else if (vista.getVisibility() == View.VISIBLE) {
            String texto = vista instanceof TextView ? ((TextView) vista).getText().toString() : vista.getContentDescription() + " (icono)";
            String control = vista.isClickable() ? (vista.isEnabled() ? "  [habilitado]" : "  [deshabilitado]") : "";
            System.out.println(sangria + texto + control);
        }
    }
}
