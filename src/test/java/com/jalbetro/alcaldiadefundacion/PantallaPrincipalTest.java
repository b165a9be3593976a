/*
 * Drives the main screen under Robolectric and checks what each tap shows or launches. enviarDatos
 * taps the Predial icon, fills every field and both policy boxes of the citizen-data dialog, and
 * taps Continuar, so a test only has to read the toast or the Intent that follows. The validation
 * test sends one bad value at a time. The valid-data test follows the citizen record to the GEL
 * endpoint on the test server, then checks the stored flag that lets the ICA icon skip the dialog.
 * Tests that swap a static Services address restore it in finally, because later tests read the
 * same field.
 */
package com.jalbetro.alcaldiadefundacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class PantallaPrincipalTest extends Prueba {

    static final String PORTAL_PREDIAL = "https://tributos.alcaldia.example/swit/impuestos.portal.wpnbienvenidoipu.aspx?IPU";
    static final String POLITICAS = "https://portal.alcaldia.example/Paginas/Politicas-de-Privacidad-y-Condiciones-de-Uso.aspx";

    /**
     * The dialog under test is the most recent one Robolectric saw, which may already be
     * dismissed, so callers check isShowing themselves.
     */
    static AlertDialog dialogo() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Taps Predial, fills the citizen-data dialog and taps Continuar.
     */
    static void enviarDatos(MainActivity principal, String documento, String nombre, String telefono, String correo,
                            boolean datos, boolean privacidad) {
        // The dialog is built when the icon is tapped, so the test waits for it to show before
        // reading it.
        principal.findViewById(R.id.ivPredial).performClick();
        esperar(() -> dialogo() != null && dialogo().isShowing());
        AlertDialog dialogo = dialogo();
        ((EditText) dialogo.findViewById(R.id.etDocumento)).setText(documento);
        ((EditText) dialogo.findViewById(R.id.etNombre)).setText(nombre);
        ((EditText) dialogo.findViewById(R.id.etTelefono)).setText(telefono);
        ((EditText) dialogo.findViewById(R.id.etCorreo)).setText(correo);
        ((CheckBox) dialogo.findViewById(R.id.cbxPoliticaDatos)).setChecked(datos);
        ((CheckBox) dialogo.findViewById(R.id.cbxPoliticaPrivacidad)).setChecked(privacidad);
        // Continuar is the dialog's positive button and is what triggers validation.
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the dialog to close means validation has run before the caller reads the
        // toast or the next Intent.
        esperar(() -> !dialogo.isShowing());
    }

    @Test
    public void elDialogoRevisaCadaDato() {
        MainActivity principal = abrir(MainActivity.class);
        // Each row keeps every field valid except one, and its last column is the toast expected
        // for that field. For example, "123" is refused as a document number while "12345" passes,
        // and "300123" is refused as a phone number while "3001234567" passes.
        String[][] casos = {
                {"", "Ana", "3001234567", "ana@correo.co", "No ingresaste número de documento, intenta nuevamente"},
                {"123", "Ana", "3001234567", "ana@correo.co", "No ingresaste número de documento valido, intenta nuevamente"},
                {"12345", "", "3001234567", "ana@correo.co", "No ingresaste nombre, intenta nuevamente"},
                {"12345", "Ana", "", "ana@correo.co", "No ingresaste número de telefono, intenta nuevamente"},
                {"12345", "Ana", "300123", "ana@correo.co", "No ingresaste número de telefono valido, intenta nuevamente"},
                {"12345", "Ana", "3001234567", "", "No ingresaste correo electrónico, intenta nuevamente"},
                {"12345", "Ana", "3001234567", "ana@", "No ingresaste correo electrónico valido, intenta nuevamente"},
        };
        for (String[] caso : casos) {
            enviarDatos(principal, caso[0], caso[1], caso[2], caso[3], true, true);
            assertEquals(caso[4], ultimoToast());
        }
        // All text fields are valid here, so the unchecked box alone decides the message.
        enviarDatos(principal, "12345", "Ana", "3001234567", "ana@correo.co", false, true);
        assertEquals("Debes aceptar politica tratamiento de datos", ultimoToast());
        enviarDatos(principal, "12345", "Ana", "3001234567", "ana@correo.co", true, false);
        assertEquals("Debes aceptar politica privacidad", ultimoToast());
        // None of the nine rejected submissions may have opened another screen.
        assertNull(siguiente(principal));
    }

    @Test
    public void losDatosValidosVanAGelYAbrenElPortal() throws Exception {
        MainActivity principal = abrir(MainActivity.class);
        // The test server keeps every request body it receives, so only entries beyond this count
        // belong to this test.
        int antes = servidor.recibidos("/api/Contribuyente/GuardarContribuyente").size();
        enviarDatos(principal, "1082345678", "Ana Pérez", "3001234567", "ana@correo.co", true, true);

        // A valid submission opens the Predial portal in a browser Intent without waiting for GEL
        // to answer.
        Intent portal = siguiente(principal);
        assertEquals(Intent.ACTION_VIEW, portal.getAction());
        assertEquals(PORTAL_PREDIAL, portal.getDataString());

        esperar(() -> servidor.recibidos("/api/Contribuyente/GuardarContribuyente").size() > antes);
        List<String> guardados = servidor.recibidos("/api/Contribuyente/GuardarContribuyente");
        // The newest stored body is the record sent for this citizen.
        JSONObject contribuyente = new JSONObject(guardados.get(guardados.size() - 1));
        assertEquals("1082345678", contribuyente.getString("IdentificationNumber"));
        assertEquals("ana@correo.co", contribuyente.getJSONArray("Mails").getJSONObject(0).getString("Email"));

        // Remembered once GEL stored the citizen: the next tap opens the portal without asking again.
        esperar(() -> !principal.getValuePreference(principal));
        principal.findViewById(R.id.ivIca).performClick();
        assertEquals("https://tributos.alcaldia.example/swit/impuestos.portal.wpnbienvenido.aspx?ICAT",
                siguiente(principal).getDataString());
        assertFalse(dialogo().isShowing());
    }

    @Test
    public void siGelNoRespondeSeAvisa() {
        String direccion = Services.Gel;
        // Local port 9 makes the GEL call fail. The portal still opens, and the failure toast
        // arrives later, which is why it is awaited instead of read at once.
        Services.Gel = "http://127.0.0.1:9";
        try {
            MainActivity principal = abrir(MainActivity.class);
            enviarDatos(principal, "1082345678", "Ana Pérez", "3001234567", "ana@correo.co", true, true);
            assertEquals(PORTAL_PREDIAL, siguiente(principal).getDataString());
            esperar(() -> "En el momento no es posible realizar transaccion, comuniquese con la alcaldia municipal y reporte el error.".equals(ultimoToast()));
        } finally {
            // Restoring the shared static field keeps the failing address out of other tests.
            Services.Gel = direccion;
        }
    }

    @Test
    public void losEnlacesAbrenSuPantalla() {
        MainActivity principal = abrir(MainActivity.class);

        principal.findViewById(R.id.ivTwitter).performClick();
        Intent twitter = siguiente(principal);
        assertEquals(Canales.class.getName(), twitter.getComponent().getClassName());
        // Canales is started from the captured Intent so the test can read the URL its WebView
        // loaded.
        Canales canales = abrir(Canales.class, twitter);
        assertEquals("https://x.com/alcaldia_demo", shadowOf((WebView) canales.findViewById(R.id.wvCanales)).getLastLoadedUrl());

        // The portal link passes its address to Canales in the urlCanal extra instead of as Intent
        // data.
        tocarTexto(principal, "Portal de la alcaldía");
        assertEquals("https://portal.alcaldia.example/Paginas/Inicio.aspx", siguiente(principal).getStringExtra("urlCanal"));

        principal.findViewById(R.id.ivPredial).performClick();
        esperar(() -> dialogo() != null && dialogo().isShowing());
        // Both links inside the dialog open Canales on the same policy page.
        for (String enlace : new String[]{"Ver política de tratamiento de datos", "Ver política de privacidad"}) {
            tocarTexto(dialogo().getWindow().getDecorView(), enlace);
            Intent politica = siguiente(principal);
            assertEquals(Canales.class.getName(), politica.getComponent().getClassName());
            assertEquals(POLITICAS, politica.getStringExtra("urlCanal"));
        }

        principal.findViewById(R.id.ivFacebook).performClick();
        Intent facebook = siguiente(principal);
        // Facebook opens a browsable VIEW Intent with its page URL rather than going through
        // Canales.
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertTrue(facebook.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("https://www.facebook.com/alcaldia.demo/", facebook.getDataString());

        // Back from the main screen leads to Inicial.
        principal.onBackPressed();
        assertEquals(Inicial.class.getName(), siguiente(principal).getComponent().getClassName());
    }
}
