/*
 * Tests the anonymous PQRD form against the test server: the three lists loaded into spinners,
 * checks on the description and the attachment, the JSON posted to InsertPQRDAnonima, and the
 * ticket dialog. abrirFormulario waits until cargadas finds every given spinner filled, because
 * the lists arrive asynchronously and any earlier setSelection would have nothing to select. The
 * request count is read before each submit, so only bodies that arrive later are inspected. The
 * failure test points one static Services address at local port 9 and restores it in finally.
 */
package com.jalbetro.alcaldiadefundacion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;

public class PqrdAnonimaTest extends Prueba {

    static final String INSERTAR = "/ApiTramites/api/PQRD/InsertPQRDAnonima";

    /**
     * Returns false as soon as one spinner is empty. A call with no spinners returns true.
     */
    static boolean cargadas(Spinner... listas) {
        for (Spinner lista : listas) {
            if (lista.getCount() == 0) {
                return false;
            }
        }
        return true;
    }

    static PqrdAnonima abrirFormulario() {
        PqrdAnonima formulario = abrir(PqrdAnonima.class);
        esperar(() -> cargadas(formulario.spnSecretariaPqrdA, formulario.spnAsuntoInteresPqrdA,
                formulario.spnClasificacionSolicitudPqrdA));
        return formulario;
    }

    static AlertDialog dialogo() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void radicaLaSolicitudConSuAdjuntoYMuestraElTicket() throws Exception {
        // soloWifi leaves only a Wi-Fi network, so submission is checked without a mobile
        // connection.
        soloWifi();
        PqrdAnonima formulario = abrirFormulario();
        assertEquals("Secretaría de Hacienda", formulario.spnSecretariaPqrdA.getItemAtPosition(0));
        // The spinner positions chosen here are matched against the id arrays at the same index.
        // For example, position 1 of the secretaría spinner must be sent as
        // Integer.parseInt(idSecretaria[1]).
        formulario.spnSecretariaPqrdA.setSelection(1);
        formulario.spnAsuntoInteresPqrdA.setSelection(2);
        formulario.spnClasificacionSolicitudPqrdA.setSelection(1);
        ((EditText) formulario.findViewById(R.id.etDescripcionPqrdA)).setText("Hueco en la calle 5");

        formulario.findViewById(R.id.btnAdjuntarPqrdA).performClick();
        // These bytes go in as the attachment and must come back unchanged after the Base64 decode
        // of Documentos.Documentos.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n', 0, (byte) 0xFF};
        ArchivoPrueba.elegir(formulario, "foto.png", "image/png", png, png.length);
        // The chosen file's display name is shown beside the attach button.
        assertEquals("foto.png", ((TextView) formulario.findViewById(R.id.tvNombreAdjuntoPqrdA)).getText().toString());

        int antes = servidor.recibidos(INSERTAR).size();
        formulario.findViewById(R.id.btnFinalizarPqrdA).performClick();
        esperar(() -> servidor.recibidos(INSERTAR).size() > antes);
        // get(antes) is the first body received after the tap, which is the one this submit
        // produced.
        JSONObject solicitud = new JSONObject(servidor.recibidos(INSERTAR).get(antes));
        assertEquals("8917800451", solicitud.getString("CodigoEntidad"));
        assertEquals(Integer.parseInt(formulario.idSecretaria[1]), solicitud.getInt("IDSecretaria"));
        assertEquals(Integer.parseInt(formulario.idAsuntoInteres[2]), solicitud.getInt("IDAsuntoInteres"));
        assertEquals(Integer.parseInt(formulario.idClasificacionSolicitud[1]), solicitud.getInt("IDCLasificacion"));
        assertEquals("Hueco en la calle 5", solicitud.getString("Descripcion"));
        // Documentos is a nested object carrying the file name, its content type and the Base64
        // data.
        assertEquals("foto.png", solicitud.getJSONObject("Documentos").getString("NombreArchivo"));
        assertEquals("image/png", solicitud.getJSONObject("Documentos").getString("ContentType"));
        assertArrayEquals(png, Base64.getDecoder().decode(solicitud.getJSONObject("Documentos").getString("Documentos")));

        esperar(() -> dialogo() != null && dialogo().isShowing());
        String mensaje = ((TextView) dialogo().findViewById(android.R.id.message)).getText().toString();
        // The ticket number the form kept must end the dialog message.
        assertTrue(mensaje, mensaje.endsWith("Su número de radicado es: " + formulario.Ticket));
        dialogo().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the ticket opens a fresh anonymous form.
        assertEquals(PqrdAnonima.class.getName(), siguiente(formulario).getComponent().getClassName());
    }

    @Test
    public void revisaLaDescripcionYElArchivo() {
        PqrdAnonima formulario = abrirFormulario();
        EditText descripcion = formulario.findViewById(R.id.etDescripcionPqrdA);
        formulario.findViewById(R.id.btnFinalizarPqrdA).performClick();
        // An empty description is reported on the field itself and stops the submit.
        assertEquals("Ingrese descripción", descripcion.getError().toString());

        descripcion.setText("Solicitud");
        formulario.findViewById(R.id.btnAdjuntarPqrdA).performClick();
        // A plain-text file is accepted by the picker but refused when the form is submitted.
        ArchivoPrueba.elegir(formulario, "notas.txt", "text/plain", new byte[]{1}, 1);
        formulario.findViewById(R.id.btnFinalizarPqrdA).performClick();
        esperar(() -> formulario.modalErrorArchivo.isAdded());
        // The refused file puts its error on the attach button and also shows modalErrorArchivo.
        assertEquals("Adjunta un archivo valido", ((TextView) formulario.findViewById(R.id.btnAdjuntarPqrdA)).getError().toString());
        dialogo().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The modal is dismissed and awaited so the next isAdded wait cannot pass on this old
        // modal.
        esperar(() -> !formulario.modalErrorArchivo.isAdded());

        formulario.findViewById(R.id.btnAdjuntarPqrdA).performClick();
        // elegir passes one byte but reports a size of 10485761, one byte over 10 * 1024 * 1024,
        // so the reported size alone causes the refusal.
        ArchivoPrueba.elegir(formulario, "grande.pdf", "application/pdf", new byte[]{1}, 10485761);
        int antes = servidor.recibidos(INSERTAR).size();
        formulario.findViewById(R.id.btnFinalizarPqrdA).performClick();
        esperar(() -> formulario.modalErrorArchivo.isAdded());
        // The refused file must not reach the server.
        assertEquals(antes, servidor.recibidos(INSERTAR).size());
    }

    @Test
    public void avisaCuandoElServidorFallaSinCerrarse() {
        String direccion = Services.ListSecretariaEntidad;
        Services.ListSecretariaEntidad = "http://127.0.0.1:9/ListSecretariaEntidad?CodigoEntidad=";
        try {
            PqrdAnonima formulario = abrir(PqrdAnonima.class);
            // The wait matches the prefix, since only the start of the list-failure message is
            // fixed here.
            esperar(() -> ultimoToast() != null && ultimoToast().startsWith("Error cargar lista"));
            assertEquals(0, formulario.spnSecretariaPqrdA.getCount());
            ((EditText) formulario.findViewById(R.id.etDescripcionPqrdA)).setText("Solicitud");
            int antes = servidor.recibidos(INSERTAR).size();
            formulario.findViewById(R.id.btnFinalizarPqrdA).performClick();
            // Submitting with an empty list is stopped with the list-error toast, and no request
            // is sent.
            assertEquals("Error cargar lista", ultimoToast());
            assertEquals(antes, servidor.recibidos(INSERTAR).size());
        } finally {
            Services.ListSecretariaEntidad = direccion;
        }

        PqrdAnonima formulario = abrirFormulario();
        // An empty entity code makes the submission fail with the transaction error toast.
        formulario.CodigoEntidad = "";
        ((EditText) formulario.findViewById(R.id.etDescripcionPqrdA)).setText("Solicitud");
        formulario.findViewById(R.id.btnFinalizarPqrdA).performClick();
        esperar(() -> "En el momento no es posible realizar transaccion, comuniquese con la alcaldia municipal y reporte el error.".equals(ultimoToast()));

        String insertar = Services.InsertPQRDAnonima;
        Services.InsertPQRDAnonima = "http://127.0.0.1:9/InsertPQRDAnonima";
        try {
            PqrdAnonima sinServidor = abrirFormulario();
            // The previous part left the same transaction toast behind. Resetting toasts makes the
            // wait below see only the toast from this form.
            ShadowToast.reset();
            ((EditText) sinServidor.findViewById(R.id.etDescripcionPqrdA)).setText("Solicitud");
            sinServidor.findViewById(R.id.btnFinalizarPqrdA).performClick();
            esperar(() -> "En el momento no es posible realizar transaccion, comuniquese con la alcaldia municipal y reporte el error.".equals(ultimoToast()));
        } finally {
            Services.InsertPQRDAnonima = insertar;
        }
    }
}
