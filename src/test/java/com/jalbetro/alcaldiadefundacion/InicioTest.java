/*
 * Robolectric tests of the home screen: the launcher hands over to MainActivity, which shows the
 * current year, enables its five icons and asks for storage permission; with the network off it
 * warns in a toast and disables the same icons.
 */
package com.jalbetro.alcaldiadefundacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;

import java.util.Calendar;

public class InicioTest extends Prueba {

    /**
     * The five home icons both tests check, enabled when online and disabled when offline.
     */
    static final int[] ICONOS = {R.id.ivPredial, R.id.ivIca, R.id.ivPqrd, R.id.ivTwitter, R.id.ivFacebook};

    @Test
    public void elLanzadorAbreLaPantallaPrincipal() {
        // Inicial starts MainActivity directly, so its next Intent must name that class.
        Intent intent = siguiente(abrir(Inicial.class));
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

        MainActivity principal = abrir(MainActivity.class, intent);
        // The expected text is built from the clock at run time, so the test passes in any year.
        assertEquals("Copyright " + Calendar.getInstance().get(Calendar.YEAR),
                ((TextView) principal.findViewById(R.id.tvCopyright)).getText().toString());
        for (int icono : ICONOS) {
            assertTrue(principal.findViewById(icono).isEnabled());
        }
        // First permission of the last request MainActivity made while it was created.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(principal).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void sinRedAvisaYDeshabilitaLosIconos() {
        // Cut before opening MainActivity, because the warning is expected as soon as the screen
        // is created.
        sinRed();
        MainActivity principal = abrir(MainActivity.class);
        assertEquals("No se detecta conexión a internet, revise su conexión e ingrese nuevamente", ultimoToast());
        for (int icono : ICONOS) {
            assertFalse(principal.findViewById(icono).isEnabled());
        }
    }
}
