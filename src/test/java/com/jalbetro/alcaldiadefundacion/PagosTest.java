/*
 * Drives both tax payments end to end through the screens: home, Dashboard, step 1, the tax's
 * second step, then the gateway screen. Helpers look views up by name, so one test body serves Ica
 * and Predial, whose step-2 ids end in the tax name. The server records each posted body, and the
 * tests read it back as JSON to check the transaction and contributor sent. Other tests cover a
 * failing gateway, every validation message, the Volver and Cancelar paths and the data-policy
 * download.
 */
package com.jalbetro.alcaldiadefundacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class PagosTest extends Prueba {

    /**
     * Runtime lookup by name, needed because step-2 ids carry the tax suffix; getIdentifier
     * returns 0 when no id has that name, and findViewById then gives null.
     */
    static int id(Activity pantalla, String nombre) {
        return pantalla.getResources().getIdentifier(nombre, "id", pantalla.getPackageName());
    }

    static EditText campo(Activity pantalla, String nombre) {
        return pantalla.findViewById(id(pantalla, nombre));
    }

    /**
     * Step 1, reached from home through Dashboard, with a foreigner's ID card (CE), then the
     * second step it opens.
     */
    static Activity pasoDos(Class<? extends PasoUno> pantallaUno) {
        // Starts at home so the route through Dashboard's buttons is tested too, not only step 1.
        MainActivity principal = abrir(MainActivity.class);
        tocarTexto(principal, "Dashboard");
        Dashboard dashboard = abrir(Dashboard.class, siguiente(principal));
        // Button label chosen from the step class; any class other than IcaPasoUno is treated as
        // Predial.
        tocarTexto(dashboard, pantallaUno == IcaPasoUno.class ? "Pagar ICA" : "Pagar Predial");
        Intent paso = siguiente(dashboard);
        assertEquals(pantallaUno.getName(), paso.getComponent().getClassName());
        PasoUno uno = abrir(pantallaUno, paso);
        // Spinner position 1, which step 2 must receive as "CE", as checked below.
        uno.spnTipoDoc.setSelection(1);
        ((EditText) uno.findViewById(R.id.etIdentificacion)).setText("1082345678");
        ((EditText) uno.findViewById(R.id.etPrimerNombre)).setText("Ana");
        ((EditText) uno.findViewById(R.id.etSegundoNombre)).setText("María");
        ((EditText) uno.findViewById(R.id.etPrimerApellido)).setText("Pérez");
        ((EditText) uno.findViewById(R.id.etSegundoApellido)).setText("Gómez");
        tocarTexto(uno, "Siguiente");
        Intent intent = siguiente(uno);
        assertEquals("CE", intent.getStringExtra("spnTipoDoc" + uno.impuesto));
        // asSubclass turns the Class<?> field into a type abrir accepts; it throws if pasoDos is
        // not an Activity.
        return abrir(uno.pasoDos.asSubclass(Activity.class), intent);
    }

    /**
     * Puts a valid value in every step-2 field and ticks both boxes, so a caller can then spoil
     * exactly one.
     */
    static void llenar(Activity paso, String impuesto) {
        campo(paso, "etCorreoElectronico" + impuesto).setText("ana@correo.co");
        campo(paso, "etTelefono" + impuesto).setText("3001234567");
        campo(paso, "etNumeroFactura" + impuesto).setText("2024001");
        // Plain digits; the screen shows them grouped, so 1500000 reads back as 1,500,000.
        campo(paso, "etValorPagar" + impuesto).setText("1500000");
        ((CheckBox) paso.findViewById(id(paso, "cbxTratamientoDatos" + impuesto))).setChecked(true);
        ((CheckBox) paso.findViewById(id(paso, "cbxPoliticasPrivacidad" + impuesto))).setChecked(true);
    }

    static JSONObject ultimo(String ruta) throws Exception {
        List<String> recibidos = servidor.recibidos(ruta);
        // Last body sent to that path; with none recorded, get(-1) throws and the test fails.
        return new JSONObject(recibidos.get(recibidos.size() - 1));
    }

    static void pagarEnLaPasarela(Class<? extends PasoUno> pantallaUno, String impuesto) throws Exception {
        Activity paso = pasoDos(pantallaUno);
        llenar(paso, impuesto);
        assertEquals("1,500,000", campo(paso, "etValorPagar" + impuesto).getText().toString());

        tocarTexto(paso, "Pagar");
        // One-slot array because a lambda can only capture effectively final locals; esperar
        // retries because the gateway screen starts only once the payment call has come back.
        Intent[] pasarelas = new Intent[1];
        esperar(() -> (pasarelas[0] = siguiente(paso)) != null);
        Intent pasarela = pasarelas[0];
        assertEquals(PasarelaPago.class.getName(), pasarela.getComponent().getClassName());

        JSONObject transaccion = ultimo("/api/Pasarela/CrearTransaccion");
        assertEquals("2024001", transaccion.getString("Factura"));
        assertEquals("CE", transaccion.getString("TipoDocumento"));
        assertEquals("1082345678", transaccion.getString("Documento"));
        // The grouped text must reach the JSON as the number 1500000.0, so the commas are gone
        // before sending.
        assertEquals(1500000.0, transaccion.getDouble("Valor"), 0);
        String url = pasarela.getStringExtra("result");
        // The server builds the gateway address with orden equal to how many transactions it has
        // received, e.g. the first payment in a test gives orden=1.
        assertEquals(servidor.direccion() + "/pasarela/pago?orden=" + servidor.recibidos("/api/Pasarela/CrearTransaccion").size(), url);

        // Waited for on its own, as this request may land after the gateway screen is started; CE
        // is expected as IdentificationType 3.
        esperar(() -> servidor.recibidos("/api/Contribuyente/GuardarContribuyente").stream().anyMatch(c -> c.contains("\"IdentificationType\":3")));
        assertEquals("Pérez", ultimo("/api/Contribuyente/GuardarContribuyente").getJSONObject("DetailTaxPayer").getString("LastName"));

        PasarelaPago pago = abrir(PasarelaPago.class, pasarela);
        // PasarelaPago's WebView must load exactly the address received in the result extra.
        assertEquals(url, shadowOf((WebView) pago.findViewById(R.id.wvCanales)).getLastLoadedUrl());
    }

    @Test
    public void icaSePagaEnLaPasarela() throws Exception {
        pagarEnLaPasarela(IcaPasoUno.class, "Ica");
    }

    /**
     * On a device with Wi-Fi and no mobile radio, such as a tablet.
     */
    @Test
    public void predialSePagaEnLaPasarela() throws Exception {
        soloWifi();
        pagarEnLaPasarela(PredialPasoUno.class, "Predial");
    }

    @Test
    public void unaTransaccionFallidaSeAvisa() {
        // The static addresses outlive this test, so they are saved here and restored in finally
        // even when an assertion fails.
        String ica = Services.PasarelaIca, predial = Services.PasarelaPredial;
        Services.PasarelaIca = "http://127.0.0.1:9";
        Services.PasarelaPredial = "http://127.0.0.1:9";
        try {
            for (String impuesto : new String[]{"Ica", "Predial"}) {
                Activity paso = pasoDos(impuesto.equals("Ica") ? IcaPasoUno.class : PredialPasoUno.class);
                llenar(paso, impuesto);
                // Clears toasts from the previous loop pass, so ultimoToast can only see this
                // attempt's message.
                ShadowToast.reset();
                tocarTexto(paso, "Pagar");
                // The progress bar id differs by tax: progressBar2 on the Ica screen, progressBar
                // on Predial.
                View progreso = paso.findViewById(id(paso, impuesto.equals("Ica") ? "progressBar2" : "progressBar"));
                // Both must hold together: the progress bar hidden again and the failure message
                // shown.
                esperar(() -> progreso.getVisibility() == View.GONE
                        && "En el momento no es posible realizar transaccion, comuniquese con la alcaldia municipal y reporte el error.".equals(ultimoToast()));
                // A failed transaction must not open the gateway screen.
                assertNull(siguiente(paso));
            }
        } finally {
            Services.PasarelaIca = ica;
            Services.PasarelaPredial = predial;
        }
    }

    @Test
    public void elPagoRevisaCadaDato() {
        for (String impuesto : new String[]{"Ica", "Predial"}) {
            Activity paso = pasoDos(impuesto.equals("Ica") ? IcaPasoUno.class : PredialPasoUno.class);
            // Each row gives the field's base name, the value to set (null means untick that box)
            // and the exact error expected on that field.
            String[][] casos = {
                    {"etCorreoElectronico", "", "Ingrese correo electrónico"},
                    {"etCorreoElectronico", "ana@", "Ingrese un correo electrónico valido"},
                    {"etTelefono", "", "Ingrese número de telefono"},
                    {"etTelefono", "300", "Ingrese un número de telefono valido"},
                    {"etNumeroFactura", "", "Ingrese número de factura"},
                    {"etValorPagar", "", "Ingrese valor a pagar"},
                    {"cbxTratamientoDatos", null, "Acepta la política de tratamiento de datos personales."},
                    {"cbxPoliticasPrivacidad", null, "Acepta las Condiciones de Uso y las políticas de privacidad."},
            };
            for (String[] caso : casos) {
                // Refilled before each case, so only the field under test is invalid and the
                // previous case's bad value is gone.
                llenar(paso, impuesto);
                TextView vista = paso.findViewById(id(paso, caso[0] + impuesto));
                if (caso[1] == null) {
                    ((CheckBox) vista).setChecked(false);
                } else {
                    vista.setText(caso[1]);
                }
                tocarTexto(paso, "Pagar");
                // The tax name is the assertion message, so a failure shows which screen it came
                // from.
                assertEquals(impuesto, caso[2], vista.getError().toString());
                assertNull(siguiente(paso));
            }
        }
    }

    @Test
    public void volverConservaLosDatosYCancelarVaAlInicio() {
        for (Class<? extends PasoUno> pantallaUno : List.of(IcaPasoUno.class, PredialPasoUno.class)) {
            Activity paso = pasoDos(pantallaUno);
            String impuesto = pantallaUno == IcaPasoUno.class ? "Ica" : "Predial";
            llenar(paso, impuesto);
            // Volver starts step 1 again carrying every entry as extras, step 2's included.
            tocarTexto(paso, "Volver");
            Intent volver = siguiente(paso);
            assertEquals(pantallaUno.getName(), volver.getComponent().getClassName());

            PasoUno uno = abrir(pantallaUno, volver);
            assertEquals("María", ((EditText) uno.findViewById(R.id.etSegundoNombre)).getText().toString());
            tocarTexto(uno, "Siguiente");
            // Step 1 never shows step 2's entries but passes them on, so the second visit still
            // holds the invoice number and the grouped amount.
            Activity otraVez = abrir(uno.pasoDos.asSubclass(Activity.class), siguiente(uno));
            assertEquals("2024001", campo(otraVez, "etNumeroFactura" + impuesto).getText().toString());
            assertEquals("1,500,000", campo(otraVez, "etValorPagar" + impuesto).getText().toString());

            tocarTexto(otraVez, "Cancelar");
            // Cancelar goes straight to MainActivity, not back to step 1.
            assertEquals(MainActivity.class.getName(), siguiente(otraVez).getComponent().getClassName());
        }
    }

    @Test
    public void elAvisoDeDatosSeDescargaYSeAbre() {
        String[][] pasos = {{"Ica", "http://www.municipio.example/Documents/"}, {"Predial", "http://www.alcaldia.example/Documents/"}};
        for (String[] impuesto : pasos) {
            Activity paso = pasoDos(impuesto[0].equals("Ica") ? IcaPasoUno.class : PredialPasoUno.class);
            DownloadManager descargas = (DownloadManager) paso.getSystemService(Context.DOWNLOAD_SERVICE);
            // Request count before the tap, used as the index of the new request and as the id in
            // the viewer's content URI.
            int antes = shadowOf(descargas).getRequestCount();
            tocarTexto(paso, "Ver política de tratamiento de datos");
            String uri = shadowOf(shadowOf(descargas).getRequest(antes)).getUri().toString();
            // Each tax downloads from its own base address; the spaces in the file name are
            // percent-encoded as %20.
            assertEquals(impuesto[1] + "AVISO%20DE%20TRATAMIENTO%20DE%20DATOS%20PERSONALES%20101%20-%20BANCOLOMBIA.pdf", uri);
            // Tapping only queues the download; no screen opens yet.
            assertNull(siguiente(paso));
            // Once the download completes, a viewer Intent opens the file through the downloads
            // provider with the PDF type.
            Intent visor = terminarDescarga(paso, antes);
            assertEquals("content://downloads/all_downloads/" + antes, visor.getDataString());
            assertEquals("application/pdf", visor.getType());
        }
    }
}
