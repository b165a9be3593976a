/*
 * Tests the four-screen identified PQRD flow against the test server. Steps one to three pass
 * their selections and typed text forward in Intent extras, and the acceptance screen posts the
 * request to InsertPQRDIdentificacion. pasoUno, pasoDos and pasoTres start a step from a given
 * Intent and wait until all of its spinners are filled. llenarPasoDos and llenarContacto enter
 * values that pass validation, so a test can break one field at a time. Each step's Volver carries
 * values back to the previous step, and list or network failures keep the user on the current
 * screen. Static Services addresses are swapped for local port 9 and restored in finally.
 */
package com.jalbetro.alcaldiadefundacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Parcel;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PqrdIdentificacionTest extends Prueba {

    static final String INSERTAR = "/ApiTramites/api/PQRD/InsertPQRDIdentificacion";
    static final String GUARDAR = "/api/Contribuyente/GuardarContribuyente";

    static void escribir(Activity pantalla, int id, String texto) {
        ((EditText) pantalla.findViewById(id)).setText(texto);
    }

    /**
     * Returns null when the view has no error, so assertNull-style checks and string comparisons
     * both work.
     */
    static String error(Activity pantalla, int id) {
        CharSequence error = ((TextView) pantalla.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * The step's six lists load asynchronously, so the step is returned only after all of them
     * have items.
     */
    static PqrdIdentificacion pasoUno(Intent intent) {
        PqrdIdentificacion paso = abrir(PqrdIdentificacion.class, intent);
        esperar(() -> PqrdAnonimaTest.cargadas(paso.spnSecretariaPqrdI, paso.spnAsuntoInteresPqrdI,
                paso.spnClasificacionSolicitudPqrdI, paso.spnTipoSolicitantePqrdI,
                paso.spnTipoAtencionPreferencialPqrdI, paso.spnMedioRespuestaPqrdI));
        return paso;
    }

    static PqrdIdentificacionPasoDos pasoDos(Intent intent) {
        PqrdIdentificacionPasoDos paso = abrir(PqrdIdentificacionPasoDos.class, intent);
        esperar(() -> PqrdAnonimaTest.cargadas(paso.spnTipoDocumentoPqrdI, paso.spnGrupoInteresPqrdI,
                paso.spnCondicionDiscapacidadPqrdI, paso.spnGrupoEtnicoPqrdI, paso.spnGeneroPqrdI,
                paso.spnRangoEdadPqrdI, paso.spnActividadEcoPqrdI, paso.spnNivelEstratoPqrdI,
                paso.spnNivelSisbenPqrdI, paso.spnEscolaridadPqrdI, paso.spnVulnerabilidadPqrdI));
        return paso;
    }

    static PqrdIdentificacionPasoTres pasoTres(Intent intent) {
        PqrdIdentificacionPasoTres paso = abrir(PqrdIdentificacionPasoTres.class, intent);
        esperar(() -> PqrdAnonimaTest.cargadas(paso.spnDepartamentoPqrdI, paso.spnCiudadPqrdI));
        return paso;
    }

    /**
     * Fills step two with values that pass its checks and returns the Intent toward step three.
     * The gender at position 2 is later compared by position and by id.
     */
    static Intent llenarPasoDos(PqrdIdentificacionPasoDos paso) {
        paso.spnTipoDocumentoPqrdI.setSelection(1);
        paso.spnGeneroPqrdI.setSelection(2);
        escribir(paso, R.id.etIdentificacionPqrdI, "1082345678");
        escribir(paso, R.id.etPrimerNombrePqrdI, "Ana");
        escribir(paso, R.id.etSegundoNombrePqrdI, "María");
        escribir(paso, R.id.etPrimerApellidoPqrdI, "Pérez");
        escribir(paso, R.id.etSegundoApellidoPqrdI, "Gómez");
        paso.findViewById(R.id.btnSiguientePaso2Pqrd).performClick();
        return siguiente(paso);
    }

    /**
     * Fills every contact field of step three with a valid value. Tests then overwrite one field
     * at a time.
     */
    static void llenarContacto(PqrdIdentificacionPasoTres paso) {
        escribir(paso, R.id.etRazonSocialPqrdI, "Ana Pérez");
        escribir(paso, R.id.etCorreoPqrdI, "ana@correo.co");
        escribir(paso, R.id.etDireccionPqrdI, "Calle 5 # 3-20");
        escribir(paso, R.id.etCelularPqrdI, "3001234567");
        escribir(paso, R.id.etFijoPqrdI, "4123456");
        escribir(paso, R.id.etDescripcionPqrdI, "Solicito copia de mi factura");
    }

    /**
     * Steps 1 to 3 with their lists, up to the acceptance screen.
     */
    static Intent hastaAceptacion() {
        PqrdIdentificacion uno = pasoUno(new Intent());
        // Position 1 is used because the id sent on is read back from idSecretaria at that same
        // index.
        uno.spnSecretariaPqrdI.setSelection(1);
        uno.findViewById(R.id.btnSiguientePaso1Pqrd).performClick();
        Intent haciaDos = siguiente(uno);
        // Step one passes the chosen secretaría id to step two as a string extra.
        assertEquals(uno.idSecretaria[1], haciaDos.getStringExtra("idSecretariaSeleccionada"));

        Intent haciaTres = llenarPasoDos(pasoDos(haciaDos));
        PqrdIdentificacionPasoTres tres = pasoTres(haciaTres);
        // Changing the department reloads the city list, so the test waits for Barranquilla to be
        // first before filling contact data.
        tres.spnDepartamentoPqrdI.setSelection(1);
        esperar(() -> "Barranquilla".equals(tres.spnCiudadPqrdI.getItemAtPosition(0)));
        llenarContacto(tres);
        tres.findViewById(R.id.btnSiguientePaso3Pqrd).performClick();
        return siguiente(tres);
    }

    @Test
    public void radicaUnaPqrdIdentificadaEnCuatroPasos() throws Exception {
        // The count is taken before the steps run, because the GuardarContribuyente body is
        // produced somewhere along the way.
        int contribuyentes = servidor.recibidos(GUARDAR).size();
        Intent haciaAceptacion = hastaAceptacion();
        assertEquals(PqrdIdentificacionAceptacion.class.getName(), haciaAceptacion.getComponent().getClassName());
        // The acceptance screen receives country and department names as well as ids.
        assertEquals("COLOMBIA", haciaAceptacion.getStringExtra("nombrePaisSeleccionado"));
        assertEquals("Atlántico", haciaAceptacion.getStringExtra("nombreDepartamentoSeleccionado"));
        esperar(() -> servidor.recibidos(GUARDAR).size() > contribuyentes);
        // The citizen record saved during the steps carries the identification entered in step
        // two.
        assertEquals("1082345678", new JSONObject(servidor.recibidos(GUARDAR).get(contribuyentes)).getString("IdentificationNumber"));

        String direccion = Services.InsertPQRDIdentificacion;
        // Only the insert endpoint fails. The same extras are then reused for a successful run.
        Services.InsertPQRDIdentificacion = "http://127.0.0.1:9" + INSERTAR;
        try {
            // A failed insert shows the transaction toast instead of the ticket dialog.
            PqrdIdentificacionAceptacion sinServidor = abrir(PqrdIdentificacionAceptacion.class, haciaAceptacion);
            ((CheckBox) sinServidor.findViewById(R.id.cbxTratamientoDatosPqrdI)).setChecked(true);
            ((CheckBox) sinServidor.findViewById(R.id.cbxPoliticasPrivacidadPqrdI)).setChecked(true);
            sinServidor.findViewById(R.id.btnFinalizarPqrd).performClick();
            esperar(() -> "En el momento no es posible realizar transaccion, comuniquese con la alcaldia municipal y reporte el error.".equals(ultimoToast()));
        } finally {
            Services.InsertPQRDIdentificacion = direccion;
        }

        // A fresh acceptance screen is opened from the same Intent, so the failed attempt leaves
        // nothing behind.
        PqrdIdentificacionAceptacion aceptacion = abrir(PqrdIdentificacionAceptacion.class, haciaAceptacion);
        ((CheckBox) aceptacion.findViewById(R.id.cbxTratamientoDatosPqrdI)).setChecked(true);
        ((CheckBox) aceptacion.findViewById(R.id.cbxPoliticasPrivacidadPqrdI)).setChecked(true);
        int antes = servidor.recibidos(INSERTAR).size();
        aceptacion.findViewById(R.id.btnFinalizarPqrd).performClick();
        esperar(() -> servidor.recibidos(INSERTAR).size() > antes);

        JSONObject solicitud = new JSONObject(servidor.recibidos(INSERTAR).get(antes));
        assertEquals("8917800451", solicitud.getString("CodigoEntidad"));
        assertEquals("1082345678", solicitud.getJSONObject("Ciudadano").getString("Identificacion"));
        assertEquals("Pérez", solicitud.getJSONObject("Ciudadano").getString("PrimerApellido"));
        // Ids travel between steps as strings but are posted as numbers, so both sides are
        // compared as ints.
        assertEquals(Integer.parseInt(haciaAceptacion.getStringExtra("idSecretariaSeleccionada")), solicitud.getInt("IDSecretaria"));
        assertEquals(Integer.parseInt(haciaAceptacion.getStringExtra("idGeneroSeleccionado")), solicitud.getInt("IDGenero"));
        assertEquals("Solicito copia de mi factura", solicitud.getString("Descripcion"));
        // The city is posted by name, matching the department change made in hastaAceptacion.
        assertEquals("Barranquilla", solicitud.getString("Ciudad"));

        esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog ticket = (AlertDialog) ShadowDialog.getLatestDialog();
        String mensaje = ((TextView) ticket.findViewById(android.R.id.message)).getText().toString();
        assertTrue(mensaje, mensaje.endsWith("Su número de radicado es: " + aceptacion.Ticket));
        ticket.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the ticket returns to step one.
        assertEquals(PqrdIdentificacion.class.getName(), siguiente(aceptacion).getComponent().getClassName());
    }

    @Test
    public void unaListaQueNoCargaSeAvisaSinCerrarse() {
        String direccion = Services.ListMedioRespuesta;
        // Only the response-channel list fails. That spinner stays empty, and step one refuses to
        // go on.
        Services.ListMedioRespuesta = "http://127.0.0.1:9/ListMedioRespuesta?CodigoEntidad=";
        try {
            PqrdIdentificacion paso = abrir(PqrdIdentificacion.class);
            esperar(() -> ultimoToast() != null && ultimoToast().startsWith("Error cargar lista"));
            assertEquals(0, paso.spnMedioRespuestaPqrdI.getCount());
            paso.findViewById(R.id.btnSiguientePaso1Pqrd).performClick();
            assertEquals("Error cargar lista", ultimoToast());
            assertNull(siguiente(paso));
        } finally {
            Services.ListMedioRespuesta = direccion;
        }
    }

    @Test
    public void pasoDosRevisaDocumentoYNombres() {
        PqrdIdentificacionPasoDos paso = pasoDos(new Intent().putExtra("CodigoEntidad", "8917800451"));
        // Each row sets document, first name and first surname; the fourth column names the field
        // that must carry the error. For example, "123" is refused as a document number and "1234"
        // passes.
        String[][] casos = {
                {"", "", "", "etIdentificacionPqrdI", "Ingrese número de documento"},
                {"123", "", "", "etIdentificacionPqrdI", "Ingrese un número de documento valido"},
                {"1234", "", "", "etPrimerNombrePqrdI", "Ingrese primer nombre"},
                {"1234", "Ana", "", "etPrimerApellidoPqrdI", "Ingrese primer apellido"},
        };
        for (String[] caso : casos) {
            escribir(paso, R.id.etIdentificacionPqrdI, caso[0]);
            escribir(paso, R.id.etPrimerNombrePqrdI, caso[1]);
            escribir(paso, R.id.etPrimerApellidoPqrdI, caso[2]);
            paso.findViewById(R.id.btnSiguientePaso2Pqrd).performClick();
            // The view id comes from the resource name in the case row, so the table can hold
            // names instead of R.id values.
            int id = paso.getResources().getIdentifier(caso[3], "id", paso.getPackageName());
            assertEquals(caso[4], error(paso, id));
            assertNull(siguiente(paso));
        }
    }

    @Test
    public void pasoDosSinUnaListaAvisaYVuelve() {
        String direccion = Services.ListVulnerabilidadPQRD;
        // The vulnerability list fails while the others load. The wait needs both the gender list
        // and the error toast before the test interacts.
        Services.ListVulnerabilidadPQRD = "http://127.0.0.1:9/ListVulnerabilidadPQRD?CodigoEntidad=";
        try {
            PqrdIdentificacionPasoDos paso = abrir(PqrdIdentificacionPasoDos.class, new Intent().putExtra("CodigoEntidad", "8917800451"));
            // The gender list must be loaded and the error toast shown before the test interacts,
            // so the failure has already happened.
            esperar(() -> PqrdAnonimaTest.cargadas(paso.spnGeneroPqrdI) && ultimoToast() != null && ultimoToast().startsWith("Error cargar lista"));
            paso.spnGeneroPqrdI.setSelection(2);
            escribir(paso, R.id.etIdentificacionPqrdI, "1082345678");
            escribir(paso, R.id.etPrimerNombrePqrdI, "Ana");
            escribir(paso, R.id.etPrimerApellidoPqrdI, "Pérez");
            // Valid fields still cannot go on while one list is empty.
            paso.findViewById(R.id.btnSiguientePaso2Pqrd).performClick();
            assertEquals("Error cargar lista", ultimoToast());
            assertNull(siguiente(paso));

            tocarTexto(paso, "Volver");
            Intent haciaUno = siguiente(paso);
            assertEquals(PqrdIdentificacion.class.getName(), haciaUno.getComponent().getClassName());
            assertEquals("Ana", haciaUno.getStringExtra("primerNombre"));
            // Position 2 in the served gender list has id "3", and Volver sends that id back.
            assertEquals("3", haciaUno.getStringExtra("idGeneroSeleccionado"));
            // No id is sent back for the list that never loaded.
            assertNull(haciaUno.getStringExtra("idVulnerabilidadSeleccionada"));
        } finally {
            Services.ListVulnerabilidadPQRD = direccion;
        }

        sinRed();
        // Without a network, back still carries the typed name to step one.
        PqrdIdentificacionPasoDos sinConexion = abrir(PqrdIdentificacionPasoDos.class, new Intent().putExtra("primerNombre", "Ana"));
        sinConexion.onBackPressed();
        assertEquals("Ana", siguiente(sinConexion).getStringExtra("primerNombre"));
    }

    @Test
    public void pasoTresRevisaContactoYAdjunto() {
        PqrdIdentificacionPasoTres paso = pasoTres(new Intent().putExtra("idTipoDocumentoSeleccionado", "1"));
        // Each row names a field, a bad value and its expected error. The other fields are
        // refilled with valid data before each row, so only that field fails.
        Object[][] casos = {
                {R.id.etRazonSocialPqrdI, "", "Ingrese razón social"},
                {R.id.etCorreoPqrdI, "", "Ingrese correo electrónico"},
                {R.id.etCorreoPqrdI, "ana@correo", "Ingrese un correo electrónico valido"},
                {R.id.etDireccionPqrdI, "", "Ingrese dirección"},
                {R.id.etCelularPqrdI, "", "Ingrese número celular"},
                {R.id.etCelularPqrdI, "300123", "Ingrese un número celular valido"},
                {R.id.etFijoPqrdI, "", "Ingrese número fijo"},
                {R.id.etFijoPqrdI, "41234", "Ingrese un número fijo valido"},
                {R.id.etDescripcionPqrdI, "", "Ingrese descripción"},
        };
        for (Object[] caso : casos) {
            llenarContacto(paso);
            escribir(paso, (Integer) caso[0], (String) caso[1]);
            paso.findViewById(R.id.btnSiguientePaso3Pqrd).performClick();
            assertEquals(caso[2], error(paso, (Integer) caso[0]));
            assertNull(siguiente(paso));
        }

        llenarContacto(paso);
        paso.findViewById(R.id.btnAdjuntarPqrdI).performClick();
        // A video file is refused at submit, with an error on the attach button and the file-error
        // modal shown.
        ArchivoPrueba.elegir(paso, "video.mp4", "video/mp4", new byte[]{1}, 1);
        paso.findViewById(R.id.btnSiguientePaso3Pqrd).performClick();
        esperar(() -> paso.modalErrorArchivo.isAdded());
        assertEquals("Adjunta un archivo valido", error(paso, R.id.btnAdjuntarPqrdI));
        assertNull(siguiente(paso));

        // A file within the 10 MB allowed goes on; a binder transaction holds at most 1 MB.
        paso.findViewById(R.id.btnAdjuntarPqrdI).performClick();
        // The chosen file is 2 MB, which is within the allowed size.
        ArchivoPrueba.elegir(paso, "informe.pdf", "application/pdf", new byte[2 * 1024 * 1024], 2 * 1024 * 1024);
        paso.findViewById(R.id.btnSiguientePaso3Pqrd).performClick();
        Intent haciaAceptacion = siguiente(paso);
        assertEquals("informe.pdf", haciaAceptacion.getStringExtra("nombreArchivo"));
        Parcel paquete = Parcel.obtain();
        haciaAceptacion.writeToParcel(paquete, 0);
        // A 2 MB file inside a parcel smaller than 1 MB shows that the Intent toward acceptance
        // cannot carry the file content itself.
        assertTrue(String.valueOf(paquete.dataSize()), paquete.dataSize() < 1024 * 1024);
        paquete.recycle();
    }

    @Test
    public void pasoTresSinListasAvisaYVuelve() {
        String direccion = Services.ApiTramites;
        // Changing the base address makes every list on step three fail at once.
        Services.ApiTramites = "http://127.0.0.1:9";
        try {
            PqrdIdentificacionPasoTres paso = abrir(PqrdIdentificacionPasoTres.class);
            esperar(() -> ultimoToast() != null && ultimoToast().startsWith("Error cargar lista"));
            llenarContacto(paso);
            paso.findViewById(R.id.btnSiguientePaso3Pqrd).performClick();
            assertEquals("Error cargar lista", ultimoToast());
            assertNull(siguiente(paso));
            tocarTexto(paso, "Volver");
            // Volver still carries the typed contact data back when the lists are missing.
            assertEquals("Ana Pérez", siguiente(paso).getStringExtra("razonSocial"));
        } finally {
            Services.ApiTramites = direccion;
        }

        sinRed();
        // Without a network, the contact data typed in is still returned by back.
        PqrdIdentificacionPasoTres sinConexion = abrir(PqrdIdentificacionPasoTres.class);
        llenarContacto(sinConexion);
        sinConexion.onBackPressed();
        assertEquals("Ana Pérez", siguiente(sinConexion).getStringExtra("razonSocial"));
    }

    @Test
    public void otroDepartamentoMuestraSusCiudades() {
        // The extras preselect a department and city, and the screen must show that city once the
        // lists load.
        PqrdIdentificacionPasoTres paso = pasoTres(new Intent().putExtra("idDepartamentoSeleccionado", "1").putExtra("idCiudadSeleccionada", "3"));
        esperar(() -> "Aracataca".equals(paso.spnCiudadPqrdI.getSelectedItem()));
        // Selecting another department replaces the city list, and its first city becomes
        // selected.
        paso.spnDepartamentoPqrdI.setSelection(1);
        esperar(() -> "Barranquilla".equals(paso.spnCiudadPqrdI.getSelectedItem()));
    }

    @Test
    public void sinRadioMovilLosPasosAbrenPorWifi() {
        soloWifi();
        // soloWifi leaves no mobile network info, which the steps must accept.
        assertNull(((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE));

        PqrdIdentificacion uno = pasoUno(new Intent());
        assertEquals(PqrdIdentificacionPasoDos.class.getName(), siguienteDeUno(uno).getComponent().getClassName());
        pasoDos(new Intent().putExtra("CodigoEntidad", "8917800451"));
        pasoTres(new Intent());
        // The acceptance screen keeps its finish button enabled when only Wi-Fi is available.
        assertTrue(abrir(PqrdIdentificacionAceptacion.class).findViewById(R.id.btnFinalizarPqrd).isEnabled());
    }

    @Test
    public void aceptacionExigeLasCasillasYOfreceLasPoliticas() {
        PqrdIdentificacionAceptacion aceptacion = abrir(PqrdIdentificacionAceptacion.class);
        // The two boxes are checked in turn: the data box error shows first, and the privacy error
        // shows only once the data box is checked.
        aceptacion.findViewById(R.id.btnFinalizarPqrd).performClick();
        assertEquals("Acepta la política de tratamiento de datos personales.", error(aceptacion, R.id.cbxTratamientoDatosPqrdI));
        ((CheckBox) aceptacion.findViewById(R.id.cbxTratamientoDatosPqrdI)).setChecked(true);
        aceptacion.findViewById(R.id.btnFinalizarPqrd).performClick();
        assertEquals("Acepta las Condiciones de Uso y las políticas de privacidad.", error(aceptacion, R.id.cbxPoliticasPrivacidadPqrdI));

        tocarTexto(aceptacion, "Ver política de tratamiento de datos");
        // The data policy is fetched through DownloadManager, so no activity starts when its link
        // is tapped.
        DownloadManager descargas = (DownloadManager) aceptacion.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("http://www.portal-municipal.example/Documents/AVISO%20DE%20TRATAMIENTO%20DE%20DATOS%20PERSONALES%20101%20-%20BANCOLOMBIA.pdf",
                shadowOf(shadowOf(descargas).getRequest(0)).getUri().toString());
        assertNull(siguiente(aceptacion));
        // Once the download finishes, the screen opens the downloaded file as a PDF through its
        // content URI.
        Intent visor = terminarDescarga(aceptacion, 0);
        assertEquals("content://downloads/all_downloads/0", visor.getDataString());
        assertEquals("application/pdf", visor.getType());

        tocarTexto(aceptacion, "Ver política de privacidad");
        // The privacy policy opens directly as a VIEW Intent on its page.
        assertEquals("http://www.portal-municipal.example/Paginas/Politicas-de-Privacidad-y-Condiciones-de-Uso.aspx",
                siguiente(aceptacion).getDataString());
    }

    @Test
    public void volverLlevaCadaValorAlPasoAnterior() {
        Intent haciaAceptacion = hastaAceptacion();
        PqrdIdentificacionAceptacion aceptacion = abrir(PqrdIdentificacionAceptacion.class, haciaAceptacion);
        ((CheckBox) aceptacion.findViewById(R.id.cbxTratamientoDatosPqrdI)).setChecked(true);
        tocarTexto(aceptacion, "Volver");
        Intent haciaTres = siguiente(aceptacion);
        // A checked data box is sent back to step three as the string "1".
        assertEquals("1", haciaTres.getStringExtra("tratamientoDatos"));

        PqrdIdentificacionPasoTres tres = pasoTres(haciaTres);
        assertEquals("Ana Pérez", ((EditText) tres.findViewById(R.id.etRazonSocialPqrdI)).getText().toString());
        // Step three restores both the typed text and the department position. The city is
        // restored once the reloaded list selects Barranquilla.
        assertEquals(1, tres.spnDepartamentoPqrdI.getSelectedItemPosition());
        esperar(() -> "Barranquilla".equals(tres.spnCiudadPqrdI.getSelectedItem()));
        tocarTexto(tres, "Volver");

        PqrdIdentificacionPasoDos dos = pasoDos(siguiente(tres));
        assertEquals("María", ((EditText) dos.findViewById(R.id.etSegundoNombrePqrdI)).getText().toString());
        // Step two restores the gender by its spinner position.
        assertEquals(2, dos.spnGeneroPqrdI.getSelectedItemPosition());
        tocarTexto(dos, "Volver");

        PqrdIdentificacion uno = pasoUno(siguiente(dos));
        assertEquals(1, uno.spnSecretariaPqrdI.getSelectedItemPosition());
        // Step one keeps values from later steps and passes them forward again on Siguiente.
        assertEquals("Ana", siguienteDeUno(uno).getStringExtra("primerNombre"));

        // Salir on step one and Cancelar on the later screens each lead to the Pqrd screen. The
        // earlier step screens are reused here because they are still open.
        tocarTexto(uno, "Salir");
        assertEquals(Pqrd.class.getName(), siguiente(uno).getComponent().getClassName());
        tocarTexto(dos, "Cancelar");
        assertEquals(Pqrd.class.getName(), siguiente(dos).getComponent().getClassName());
        tocarTexto(tres, "Cancelar");
        assertEquals(Pqrd.class.getName(), siguiente(tres).getComponent().getClassName());
        tocarTexto(aceptacion, "Cancelar");
        assertEquals(Pqrd.class.getName(), siguiente(aceptacion).getComponent().getClassName());
    }

    /**
     * Taps Siguiente on step one and returns the Intent it started, or null if validation stopped
     * it.
     */
    static Intent siguienteDeUno(PqrdIdentificacion uno) {
        uno.findViewById(R.id.btnSiguientePaso1Pqrd).performClick();
        return siguiente(uno);
    }
}
