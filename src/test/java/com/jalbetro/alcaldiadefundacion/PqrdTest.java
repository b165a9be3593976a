/*
 * Checks under Robolectric, through the Prueba helpers, that opening Pqrd shows a dialog whose two
 * buttons start the anonymous and identified forms and whose link opens Canales with the privacy
 * page URL. After the dialog closes, the screen's own icons start the same forms and its exit
 * button starts MainActivity. The second test cuts the network before opening the screen and
 * expects a toast and both form icons disabled.
 */
package com.jalbetro.alcaldiadefundacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PqrdTest extends Prueba {

    /**
     * If no activity was started, siguiente gives null and this throws NullPointerException, so a
     * tap that starts nothing fails with that rather than with an assertion message.
     */
    static String pantalla(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void elDialogoLlevaACadaFormulario() {
        Pqrd pqrd = abrir(Pqrd.class);
        Dialog dialogo = ShadowDialog.getLatestDialog();
        assertTrue(dialogo.isShowing());

        dialogo.findViewById(R.id.btnPqrdAnonima).performClick();
        // Each siguiente call takes the next started intent from the queue, so every assertion
        // checks the intent left by the tap just before it.
        assertEquals(PqrdAnonima.class.getName(), pantalla(siguiente(pqrd)));
        dialogo.findViewById(R.id.btnPqrdIdentificacion).performClick();
        assertEquals(PqrdIdentificacion.class.getName(), pantalla(siguiente(pqrd)));

        dialogo.findViewById(R.id.tvLinkHabeasData).performClick();
        Intent habeas = siguiente(pqrd);
        assertEquals(Canales.class.getName(), pantalla(habeas));
        assertEquals("https://www.municipio.example/Paginas/Politicas-de-Privacidad-y-Condiciones-de-Uso.aspx",
                habeas.getStringExtra("urlCanal"));

        dialogo.findViewById(R.id.ivCerrarPqrd).performClick();
        // esperar runs the main looper until the dialog reports it is hidden, and fails after 15
        // seconds.
        esperar(() -> !dialogo.isShowing());

        pqrd.findViewById(R.id.ivPqrdAnonima).performClick();
        assertEquals(PqrdAnonima.class.getName(), pantalla(siguiente(pqrd)));
        pqrd.findViewById(R.id.ivPqrdIdentificacion).performClick();
        assertEquals(PqrdIdentificacion.class.getName(), pantalla(siguiente(pqrd)));
        pqrd.findViewById(R.id.btnSalirPqrd).performClick();
        assertEquals(MainActivity.class.getName(), pantalla(siguiente(pqrd)));
    }

    @Test
    public void sinRedDeshabilitaLasOpciones() {
        // The toast is expected right after setup, so the network must already be off when the
        // screen is created.
        sinRed();
        Pqrd pqrd = abrir(Pqrd.class);
        assertEquals("No se detecta conexión a internet, presione el botón salir, revise su conexión e intente nuevamente", ultimoToast());
        assertFalse(pqrd.findViewById(R.id.ivPqrdAnonima).isEnabled());
        assertFalse(pqrd.findViewById(R.id.ivPqrdIdentificacion).isEnabled());
    }
}
