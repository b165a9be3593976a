/*
 * The final screen of a multi-step request form: it takes the values gathered by the earlier steps
 * from its launching intent, asks for acceptance of the data-treatment and privacy terms, and
 * posts the whole request as JSON to the server. onCreate copies every extra into fields and sets
 * up the two checkboxes and the submit button, and every click handler later reads those same
 * fields. FinalizarPqrdI passes 37 string values to the inner PqrdI task. That task parses them
 * back by position on a worker thread, builds the entity objects, sends them with OkHttp, and
 * posts a success dialog or an error toast to the UI thread. The back paths rebuild an intent for
 * step three from the same fields plus the checkbox state, while the two terms links download a
 * PDF or open a web page.
 */
package com.jalbetro.alcaldiadefundacion;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Implements the dialog listener so ModalRegistroOk can report back through applyTextsOk. All
 * request state lives in instance fields that are shared by the click handlers, the back paths and
 * the inner PqrdI task.
 */
public class PqrdIdentificacionAceptacion extends AppCompatActivity implements ModalRegistroOk.ExampleDialogListener {

    TextView tvCopyright;
    Button btnFinalizarPqrd;
    Calendar cal;
    /**
     * Both boxes must be checked before FinalizarPqrdI sends anything. Their state also travels
     * back to step three as "1" flags and returns from there as the extras read in onCreate.
     */
    CheckBox cbxTratamientoDatosPqrdI, cbxPoliticasPrivacidadPqrdI;

    // url forms
    final String urlPqrdI = Services.InsertPQRDIdentificacion;

    //Parametros pqrdIdentificacionPasoUno
    String idTipoDocumentoSeleccionado, identificacion, primerNombre, segundoNombre, primerApellido, segundoApellido, idPaisSeleccionado, idDepartamentoSeleccionado, idCiudadSeleccionada,
            razonSocial, correo, direccion, celular, fijo, nombrePaisSeleccionado, nombreDepartamentoSeleccionado, nombreCiudadSeleccionada;

    //Parametros pqrdIdentificacionPasoDos
    String idSecretariaSeleccionada, idAsuntoInteresSeleccionado, idClasificacionSolicitudSeleccionada, idTipoSolicitanteSeleccionado, idTipoAtencionPreferencialSeleccionada, idMedioRespuestaSeleccionado;

    //Parametros pqrdIdentificacionPasoTres
    String idGrupoInteresSeleccionado, idCondicionDiscapacidadSeleccionada, idGrupoEtnicoSeleccionado, idGeneroSeleccionado, idRangoEdadSeleccionado, idActividadEconomicaSeleccionada,
            idNivelEstratoSeleccionado, idNivelSisbenSeleccionado, idEscolaridadSeleccionada, idVulnerabilidadSeleccionada, descripcion, nombreArchivo, mimeType, tamanoArchivo;
    /**
     * Content URI of the attached file, not its bytes. Received from the earlier step only so it
     * can be passed back to step three. It is not among the values sent by FinalizarPqrdI.
     */
    String uriArchivoAdjunto;

    //Parametros pqrdIdentificacionAceptacion
    Boolean AtencionEspecial;

    /**
     * CodigoEntidad arrives as an extra and is the first value sent. Ticket and recepcion get
     * fixed values in onCreate. Ticket, EstadoResult and textoMostrar are rewritten by the
     * background task from the server reply. textoMostrar is written on the worker thread and read
     * by the runnable posted to the UI thread.
     */
    String CodigoEntidad, Archivo, Ticket, recepcion, EstadoResult, textoMostrar;

    //parametros recuperados
    String tratamientoDatos, politicasPrivacidad, tratamientoDatosNew, politicasPrivacidadNew;


    /**
     * Copies every extra into fields before any handler can run. A missing extra leaves its field
     * null, and the numeric ids among them are only parsed later, inside PqrdI.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which return null until the layout is
        // inflated.
        setContentView(R.layout.activity_pqrd_identificacion_aceptacion);

        // getSupportActionBar returns null when the theme supplies no action bar, so this call
        // relies on the activity's theme providing one.
        getSupportActionBar().hide();

        //Se recuperan los Id de las cajas de texto y link
        cbxTratamientoDatosPqrdI = findViewById(R.id.cbxTratamientoDatosPqrdI);
        cbxPoliticasPrivacidadPqrdI = findViewById(R.id.cbxPoliticasPrivacidadPqrdI);
        btnFinalizarPqrd = findViewById(R.id.btnFinalizarPqrd);

        cal = Calendar.getInstance(); // creates calendar

        // The permission request runs when the screen opens, before TratamientoDatos can enqueue a
        // download into public storage. Its boolean result is not used here.
        isStoragePermissionGranted();

        //Se recuperan parametros pqrdIdentificacionPasoDos
        idSecretariaSeleccionada = getIntent().getStringExtra("idSecretariaSeleccionada");
        idAsuntoInteresSeleccionado = getIntent().getStringExtra("idAsuntoInteresSeleccionado");
        idClasificacionSolicitudSeleccionada = getIntent().getStringExtra("idClasificacionSolicitudSeleccionada");
        idTipoSolicitanteSeleccionado = getIntent().getStringExtra("idTipoSolicitanteSeleccionado");
        idTipoAtencionPreferencialSeleccionada = getIntent().getStringExtra("idTipoAtencionPreferencialSeleccionada");
        idMedioRespuestaSeleccionado = getIntent().getStringExtra("idMedioRespuestaSeleccionado");
        CodigoEntidad = getIntent().getStringExtra("CodigoEntidad");

        //Se recuperan parametros pqrdIdentificacionPasoUno
        idTipoDocumentoSeleccionado = getIntent().getStringExtra("idTipoDocumentoSeleccionado");
        identificacion = getIntent().getStringExtra("identificacion");
        primerNombre = getIntent().getStringExtra("primerNombre");
        segundoNombre = getIntent().getStringExtra("segundoNombre");
        primerApellido = getIntent().getStringExtra("primerApellido");
        segundoApellido = getIntent().getStringExtra("segundoApellido");
        idPaisSeleccionado = getIntent().getStringExtra("idPaisSeleccionado");
        idDepartamentoSeleccionado = getIntent().getStringExtra("idDepartamentoSeleccionado");
        idCiudadSeleccionada = getIntent().getStringExtra("idCiudadSeleccionada");
        nombrePaisSeleccionado = getIntent().getStringExtra("nombrePaisSeleccionado");
        nombreDepartamentoSeleccionado = getIntent().getStringExtra("nombreDepartamentoSeleccionado");
        nombreCiudadSeleccionada = getIntent().getStringExtra("nombreCiudadSeleccionada");
        razonSocial = getIntent().getStringExtra("razonSocial");
        correo = getIntent().getStringExtra("correo");
        direccion = getIntent().getStringExtra("direccion");
        celular = getIntent().getStringExtra("celular");
        fijo = getIntent().getStringExtra("fijo");

        //Se recuperan parametros pqrdIdentificacionPasoTres
        idGrupoInteresSeleccionado = getIntent().getStringExtra("idGrupoInteresSeleccionado");
        idCondicionDiscapacidadSeleccionada = getIntent().getStringExtra("idCondicionDiscapacidadSeleccionada");
        idGrupoEtnicoSeleccionado = getIntent().getStringExtra("idGrupoEtnicoSeleccionado");
        idGeneroSeleccionado = getIntent().getStringExtra("idGeneroSeleccionado");
        idRangoEdadSeleccionado = getIntent().getStringExtra("idRangoEdadSeleccionado");
        idActividadEconomicaSeleccionada = getIntent().getStringExtra("idActividadEconomicaSeleccionada");
        idNivelEstratoSeleccionado = getIntent().getStringExtra("idNivelEstratoSeleccionado");
        idNivelSisbenSeleccionado = getIntent().getStringExtra("idNivelSisbenSeleccionado");
        idEscolaridadSeleccionada = getIntent().getStringExtra("idEscolaridadSeleccionada");
        idVulnerabilidadSeleccionada = getIntent().getStringExtra("idVulnerabilidadSeleccionada");
        descripcion = getIntent().getStringExtra("descripcion");
        uriArchivoAdjunto = getIntent().getStringExtra("uriArchivoAdjunto");
        nombreArchivo = getIntent().getStringExtra("nombreArchivo");
        mimeType = getIntent().getStringExtra("mimeType");
        tamanoArchivo = getIntent().getStringExtra("tamanoArchivo");

        //Se recuperan criterios aceptados
        tratamientoDatosNew = getIntent().getStringExtra("tratamientoDatos");
        politicasPrivacidadNew = getIntent().getStringExtra("politicasPrivacidad");
        // Ticket is replaced by the server's value after a successful submit. recepcion "2" is
        // sent as the last value, at index 36.
        Ticket = "Ticket";
        recepcion = "2";
        // Always true on this screen. FinalizarPqrdI turns it into the string "true", and PqrdI
        // parses it back to the boolean true.
        AtencionEspecial = true;

        // The match is exact, so values such as "true" or " 1" also leave a box unchecked.
        try
        {
            // An absent extra leaves its checkbox unchecked.
            if("1".equals(tratamientoDatosNew))
            {
                cbxTratamientoDatosPqrdI.setChecked(true);
            }
            else
            {
                cbxTratamientoDatosPqrdI.setChecked(false);
            }

            if("1".equals(politicasPrivacidadNew))
            {
                cbxPoliticasPrivacidadPqrdI.setChecked(true);
            }
            else
            {
                cbxPoliticasPrivacidadPqrdI.setChecked(false);
            }
        }
        catch (Exception exception)
        {

        }

        //Validacion conectividad
        ConnectivityManager CM = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        // With no active network, the button is disabled and a toast explains why. When a network
        // is active but neither Wi-Fi nor mobile reports connected, neither branch touches the
        // button, so it keeps the state the layout gives it.
        if (CM.getActiveNetworkInfo() != null)
        {
            NetworkInfo networkInfoWifi = CM.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo networkInfoMobile = CM.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            boolean wifi = networkInfoWifi != null && networkInfoWifi.isConnected();
            boolean datos = networkInfoMobile != null && networkInfoMobile.isConnected();

            if (wifi == true || datos== true){
                btnFinalizarPqrd.setEnabled(true);
            }
        }
        else
        {
            Toast msg = Toast.makeText(PqrdIdentificacionAceptacion.this,
                    "No se detecta conexión a internet, presione el botón atrás o cancelar, revise su conexión e intente nuevamente", Toast.LENGTH_LONG);
            msg.show();
            btnFinalizarPqrd.setEnabled(false);
        }
    }


    // Metodo cuando da clic al texto de tratamiento de datos
    public void TratamientoDatos (View v){

        // Enqueues a system download of the data-treatment PDF into the public Downloads folder as
        // TratamientoDatos.pdf. The download runs outside this activity, and its completion is
        // observed only through the receiver registered below.
        DownloadManager downloadManager = (DownloadManager) getSystemService(PqrdIdentificacionAceptacion.DOWNLOAD_SERVICE);
        Uri Download_Uri = Uri.parse("http://www.portal-municipal.example/Documents/AVISO%20DE%20TRATAMIENTO%20DE%20DATOS%20PERSONALES%20101%20-%20BANCOLOMBIA.pdf");
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);

        //Set the title of this download, to be displayed in notifications (if enabled).
        request.setTitle("Downloading");

        //Set a description of this download, to be displayed in notifications (if enabled)
        request.setDescription("Downloading file TratamientoDatos.pdf");

        //Set the local destination for the downloaded file to the public downloads directory
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "TratamientoDatos.pdf");

        //Enqueue a new download
        downloadManager.enqueue(request);

        // A receiver is registered on each tap of the text; it unregisters itself once a
        // download completes.
        DonwloadCompleteReceiver donwloadCompleteReceiver = new DonwloadCompleteReceiver();
        this.registerReceiver(donwloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Inner receiver that shows a confirmation toast when the system reports a finished download,
     * then opens the downloaded file in a viewer.
     */
    public class DonwloadCompleteReceiver extends BroadcastReceiver {
        /**
         * Runs on the main thread for each completion broadcast while registered. The id comes
         * from the broadcast and is not matched against the id that enqueue returned, so whichever
         * download finishes first is the one opened.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                Toast.makeText(context, "Descarga Completada", Toast.LENGTH_LONG).show();
                // Unregistering inside onReceive limits each registration to one handled
                // completion. unregisterReceiver here is the outer activity's method, reached
                // through the inner-class reference.
                unregisterReceiver(this);
                // The completed download's own content URI, readable by the viewer.
                Uri uri = ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).getUriForDownloadedFile(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
                // getUriForDownloadedFile yields null for an unknown id, including the -1 default
                // when the extra is absent, and for an unsuccessful download. In those cases no
                // viewer is started.
                if (uri != null) {
                    Intent newIntent = new Intent(Intent.ACTION_VIEW);
                    newIntent.setDataAndType(uri, "application/pdf");
                    // The read grant lets the external PDF viewer open a content URI owned by the
                    // download provider.
                    newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(newIntent);
                }
            }
        }
    }

    // Metodo cuando da clic al texto de la politica de privacidad
    public void PoliticaPrivacidad (View v){
        // Opens the privacy page in whatever app handles the link. Unlike TratamientoDatos,
        // nothing is downloaded or tracked.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("http://www.portal-municipal.example/Paginas/Politicas-de-Privacidad-y-Condiciones-de-Uso.aspx"));
        startActivity(i);
    }


    //Metodo cuando se da clic al boton finalizar
    public void FinalizarPqrdI(View v) {

        // Validation stops at the first unchecked box: setError marks it, focus moves there, and
        // the request starts only when both boxes are checked. For example, with data treatment
        // checked and privacy unchecked, only the privacy box shows its error.
        if (!cbxTratamientoDatosPqrdI.isChecked()) {
            cbxTratamientoDatosPqrdI.setError("Acepta la política de tratamiento de datos personales.");
            cbxTratamientoDatosPqrdI.requestFocus();
            return;
        }

        if (!cbxPoliticasPrivacidadPqrdI.isChecked()) {
            cbxPoliticasPrivacidadPqrdI.setError("Acepta las Condiciones de Uso y las políticas de privacidad.");
            cbxPoliticasPrivacidadPqrdI.requestFocus();
            return;
        }

        // The attachment is cleared before sending: Archivo "" becomes an empty byte array in
        // PqrdI, and the name and type are sent as empty strings. Because nombreArchivo and
        // mimeType are fields, a later return to step three also carries these empty values.
        Archivo = "";
        nombreArchivo = "";
        mimeType = "";

        try {

            // Values are positional and must match the indices read in PqrdI.doInBackground, 0
            // through 36, 37 in all. idTipoAtencionPreferencialSeleccionada fills both positions
            // 15 and 24. fijo, tamanoArchivo and the country, department and city ids are not
            // sent; the place names are, at 33 to 35. The catch covers only starting the task,
            // because doInBackground runs later on a worker thread.
            new PqrdIdentificacionAceptacion.PqrdI().execute(CodigoEntidad, idTipoDocumentoSeleccionado, identificacion,
                    primerNombre, segundoNombre, primerApellido, segundoApellido, correo, celular, direccion, idSecretariaSeleccionada,
                    idAsuntoInteresSeleccionado, idClasificacionSolicitudSeleccionada, idTipoSolicitanteSeleccionado, String.valueOf(AtencionEspecial),
                    idTipoAtencionPreferencialSeleccionada, idMedioRespuestaSeleccionado, descripcion, razonSocial, Archivo, nombreArchivo, mimeType,
                    idGrupoEtnicoSeleccionado, idGrupoInteresSeleccionado, idTipoAtencionPreferencialSeleccionada, idCondicionDiscapacidadSeleccionada,
                    idGeneroSeleccionado, idRangoEdadSeleccionado, idActividadEconomicaSeleccionada, idNivelEstratoSeleccionado, idNivelSisbenSeleccionado,
                    idEscolaridadSeleccionada, idVulnerabilidadSeleccionada, nombrePaisSeleccionado, nombreDepartamentoSeleccionado, nombreCiudadSeleccionada,
                    recepcion);


        } catch (Exception exception) {

        }

    }


    //Metodo cuando se da clic al boton atras
    public void VolverPqrdIdentificacionPasoTres(View v) {

        // A flag is set to "1" only when its box is checked. An unchecked box leaves the field as
        // it was, which is null unless an earlier back action already set it.
        if(cbxTratamientoDatosPqrdI.isChecked())
        {
            tratamientoDatos = "1";
        }

        if(cbxPoliticasPrivacidadPqrdI.isChecked())
        {
            politicasPrivacidad = "1";
        }

        // Envio de parametros a la activity anterior
        Intent nextScreen = new Intent(PqrdIdentificacionAceptacion.this, PqrdIdentificacionPasoTres.class);

        // Carries every value from steps one to three back so step three can rebuild its screen.
        // Only the country, department and city ids are included; their three display names are
        // not put in the intent.
        nextScreen.putExtra("idSecretariaSeleccionada", idSecretariaSeleccionada);
        nextScreen.putExtra("idAsuntoInteresSeleccionado", idAsuntoInteresSeleccionado);
        nextScreen.putExtra("idClasificacionSolicitudSeleccionada", idClasificacionSolicitudSeleccionada);
        nextScreen.putExtra("idTipoSolicitanteSeleccionado", idTipoSolicitanteSeleccionado);
        nextScreen.putExtra("idTipoAtencionPreferencialSeleccionada", idTipoAtencionPreferencialSeleccionada);
        nextScreen.putExtra("idMedioRespuestaSeleccionado", idMedioRespuestaSeleccionado);
        nextScreen.putExtra("CodigoEntidad", CodigoEntidad);

        nextScreen.putExtra("idTipoDocumentoSeleccionado", idTipoDocumentoSeleccionado);
        nextScreen.putExtra("idGrupoInteresSeleccionado", idGrupoInteresSeleccionado);
        nextScreen.putExtra("idCondicionDiscapacidadSeleccionada", idCondicionDiscapacidadSeleccionada);
        nextScreen.putExtra("idGrupoEtnicoSeleccionado", idGrupoEtnicoSeleccionado);
        nextScreen.putExtra("idGeneroSeleccionado", idGeneroSeleccionado);
        nextScreen.putExtra("idRangoEdadSeleccionado", idRangoEdadSeleccionado);
        nextScreen.putExtra("idActividadEconomicaSeleccionada", idActividadEconomicaSeleccionada);
        nextScreen.putExtra("idNivelEstratoSeleccionado", idNivelEstratoSeleccionado);
        nextScreen.putExtra("idNivelSisbenSeleccionado", idNivelSisbenSeleccionado);
        nextScreen.putExtra("idEscolaridadSeleccionada", idEscolaridadSeleccionada);
        nextScreen.putExtra("idVulnerabilidadSeleccionada", idVulnerabilidadSeleccionada);
        nextScreen.putExtra("identificacion", identificacion);
        nextScreen.putExtra("primerNombre", primerNombre);
        nextScreen.putExtra("segundoNombre", segundoNombre);
        nextScreen.putExtra("primerApellido", primerApellido);
        nextScreen.putExtra("segundoApellido", segundoApellido);
        nextScreen.putExtra("idPaisSeleccionado", idPaisSeleccionado);
        nextScreen.putExtra("idDepartamentoSeleccionado", idDepartamentoSeleccionado);
        nextScreen.putExtra("idCiudadSeleccionada", idCiudadSeleccionada);
        nextScreen.putExtra("razonSocial", razonSocial);
        nextScreen.putExtra("correo", correo);
        nextScreen.putExtra("direccion", direccion);
        nextScreen.putExtra("celular", celular);
        nextScreen.putExtra("fijo", fijo);

        nextScreen.putExtra("descripcion", descripcion);
        nextScreen.putExtra("uriArchivoAdjunto", uriArchivoAdjunto);
        nextScreen.putExtra("nombreArchivo", nombreArchivo);
        nextScreen.putExtra("mimeType", mimeType);
        nextScreen.putExtra("tamanoArchivo", tamanoArchivo);

        //Criterios aceptados
        nextScreen.putExtra("tratamientoDatos", tratamientoDatos);
        nextScreen.putExtra("politicasPrivacidad", politicasPrivacidad);

        startActivity(nextScreen);
        // finish removes this screen, so step three replaces it instead of stacking on top of it.
        finish();
    }


    //Metodo cuando se da clic al boton cancelar
    public void CancelarPqrdIdentificacionAceptacion(View v) {
        // Opens the Pqrd screen without calling finish, so this activity and its values stay
        // underneath in the back stack.
        Intent nextScreen = new Intent(PqrdIdentificacionAceptacion.this, Pqrd.class);
        startActivity(nextScreen);
    }


    // Muestra el dialogo de registro exitoso
    public void openDialogOk(String text){
        // Shows the dialog through the support fragment manager, which must happen on the UI
        // thread. PqrdI reaches this method through runOnUiThread.
        ModalRegistroOk modalRegistroOk = new ModalRegistroOk(text);
        modalRegistroOk.show(getSupportFragmentManager(), "example dialog");
    }
    @Override
    public void applyTextsOk(String texto, String tipo) {
        // Only the "RegistroOk" type navigates to PqrdIdentificacion. Any other tipo is ignored
        // and the user stays here; the received texto is not used.
        if (tipo.equals("RegistroOk"))
        {
            Intent nextScreen = new Intent(PqrdIdentificacionAceptacion.this, PqrdIdentificacion.class);
            startActivity(nextScreen);
        }
    }


    /**
     * An inner AsyncTask, so it can read urlPqrdI and call the activity's runOnUiThread and
     * openDialogOk, and use the outer activity as the Toast context. Its result is always null and
     * no onPostExecute is defined, so all user feedback is posted from doInBackground.
     */
    public class PqrdI extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {

            // Each index matches a position in FinalizarPqrdI's execute call. Inserting or
            // reordering a value on either side shifts every value after it.
            String codigoEntidad = strings[0];

            String tipoDocumento = strings[1];
            // Integer.parseInt runs before the try block below, so a null or non-numeric id throws
            // here rather than reaching the failure toast. For example, "7" parses to 7, while a
            // missing extra throws NumberFormatException.
            int idTipoDocumento = Integer.parseInt(tipoDocumento);

            String identificacion = strings[2];
            String primerNombre = strings[3];
            String segundoNombre = strings[4];
            String primerApellido = strings[5];
            String segundoApellido = strings[6];
            String correo = strings[7];
            String celular = strings[8];
            String direccion = strings[9];

            String idSecretaria = strings[10];
            int SecretariaId = Integer.parseInt(idSecretaria);

            String idAsuntoInteres = strings[11];
            int AsuntoInteresId = Integer.parseInt(idAsuntoInteres);

            String idClasificacionSolicitud = strings[12];
            int ClasificacionSolicitudId = Integer.parseInt(idClasificacionSolicitud);

            String idTipoSolicitante = strings[13];
            int TipoSolicitanteId = Integer.parseInt(idTipoSolicitante);

            // Always true with the current caller, which passes String.valueOf(true).
            boolean atencionEspecial = Boolean.parseBoolean(strings[14]);

            String idTipoAtencionPreferencial = strings[15];
            int TipoAtencionPreferencialId = Integer.parseInt(idTipoAtencionPreferencial);

            String idMedioRespuesta = strings[16];
            int MedioRespuestaId = Integer.parseInt(idMedioRespuesta);

            String descripcion = strings[17];
            String razonSocial = strings[18];

            String archivo = strings[19];
            byte[] Archivo;
            // getBytes uses the platform default charset. With the empty string set by
            // FinalizarPqrdI, it yields a zero-length array.
            Archivo = archivo.getBytes();
            String nombreArchivo = strings[20];
            String mimeType = strings[21];

            String idGrupoEtnico = strings[22];
            int GrupoEtnicoId = Integer.parseInt(idGrupoEtnico);

            String idGrupoInteres = strings[23];
            int GrupoInteresId = Integer.parseInt(idGrupoInteres);

            // Holds the same value as index 15 and fills a second attention-type slot in the
            // entity.
            String idTipoAtencionPreferencial2 = strings[24];
            int TipoAtencionPreferencialId2 = Integer.parseInt(idTipoAtencionPreferencial2);

            String idCondicionDiscapacidad = strings[25];
            int CondicionDiscapacidadId = Integer.parseInt(idCondicionDiscapacidad);

            String idGenero = strings[26];
            int GeneroId = Integer.parseInt(idGenero);

            String idRangoEdad = strings[27];
            int RangoEdadId = Integer.parseInt(idRangoEdad);

            String idActividadEconomica = strings[28];
            int ActividadEconomicaId = Integer.parseInt(idActividadEconomica);

            String idNivelEstrato = strings[29];
            int NivelEstratoId = Integer.parseInt(idNivelEstrato);

            String idNivelSisben = strings[30];
            int NivelSisbenId = Integer.parseInt(idNivelSisben);

            String idEscolaridad = strings[31];
            int EscolaridadId = Integer.parseInt(idEscolaridad);

            String idVulnerabilidad = strings[32];
            int VulnerabilidadId = Integer.parseInt(idVulnerabilidad);

            String nombrePaisSeleccionado = strings[33];
            String nombreDepartamentoSeleccionado = strings[34];
            String nombreCiudadSeleccionada = strings[35];

            String recepcion = strings[36];


            // Ciudadano receives the identity and contact values and Documentos the attachment.
            // Both are then passed into oPQRDIdentificacionEntities together with the parsed
            // selection ids and place names.
            com.jalbetro.alcaldiadefundacion.PqrdI.Ciudadano oCiudadano = new com.jalbetro.alcaldiadefundacion.PqrdI.Ciudadano(idTipoDocumento, identificacion, primerNombre, segundoNombre, primerApellido, segundoApellido, correo, celular, direccion);

            com.jalbetro.alcaldiadefundacion.PqrdI.Documentos oDocumentos = new com.jalbetro.alcaldiadefundacion.PqrdI.Documentos(Archivo, nombreArchivo, mimeType);

            com.jalbetro.alcaldiadefundacion.PqrdI.oPQRDIdentificacionEntities oPQRDI = new com.jalbetro.alcaldiadefundacion.PqrdI.oPQRDIdentificacionEntities(codigoEntidad, oCiudadano,
                    SecretariaId, AsuntoInteresId, ClasificacionSolicitudId, TipoSolicitanteId, atencionEspecial, TipoAtencionPreferencialId, MedioRespuestaId,
                    descripcion, razonSocial, oDocumentos, GrupoEtnicoId, GrupoInteresId, TipoAtencionPreferencialId2, CondicionDiscapacidadId, GeneroId, RangoEdadId, ActividadEconomicaId, NivelEstratoId, NivelSisbenId,
                    EscolaridadId, VulnerabilidadId, nombrePaisSeleccionado, nombreDepartamentoSeleccionado,
                    nombreCiudadSeleccionada, recepcion);

            //Creacion del objeto json
            Gson gson = new Gson();
            // Gson serializes the object's fields by reflection, so the JSON keys follow the field
            // names declared in those entity classes.
            String json = gson.toJson(oPQRDI);

            //Envio de mensaje json al servidor mediante POST
            final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            // It allows 60 seconds each for connect, write and read.
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();

            RequestBody body = RequestBody.create(JSON, json);
            // Posts to urlPqrdI, the Services.InsertPQRDIdentificacion value held in a final field
            // of the activity.
            okhttp3.Request request = new okhttp3.Request.Builder().url(urlPqrdI).post(body).build();

            try {
                // execute blocks this worker thread until a response arrives or one of the
                // 60-second timeouts expires.
                Response response = client.newCall(request).execute();
                // isSuccessful covers HTTP 2xx statuses only; any other status takes the else
                // branch.
                if (response.isSuccessful()) {
                    // A response body can be read only once, so its text is kept in a string and
                    // parsed from that copy.
                    String responseBodyCopy = response.body().string();
                    JSONObject completion = new JSONObject(responseBodyCopy);
                    // If "Estado" or "Ticket" is missing, getString throws a JSONException. That
                    // lands in the catch below, which shows the failure toast.
                    EstadoResult = completion.getString("Estado");
                    Ticket = completion.getString("Ticket");

                    // Estado is compared as the string "true"; any other value shows neither the
                    // dialog nor a toast. For example, a reply of {"Estado":"true","Ticket":"123"}
                    // shows the dialog ending with radicado 123.
                    if(EstadoResult.equals("true"))
                    {
                        // Built on the worker thread and stored in a field so the runnable posted
                        // below can read it on the UI thread.
                        textoMostrar = "Señor ciudadano(a). Se le informa que su trámite ha iniciado correctamente. Su número de radicado es: " + Ticket;
                        // El dialogo debe mostrarse en el hilo de la interfaz
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                openDialogOk(textoMostrar);
                            }
                        });
                    }

                } else {
                    // Closes the unread body to release the connection before reporting the
                    // failure.
                    response.close();
                    // El Toast debe mostrarse en el hilo de la interfaz
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PqrdIdentificacionAceptacion.this,
                                    "En el momento no es posible realizar transaccion, comuniquese con la alcaldia municipal y reporte el error.", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } catch (Exception e) {
                // Network, timeout and parsing failures are logged and shown to the user.
                e.printStackTrace();
                // Shows the same message as the non-2xx branch, posted to the UI thread because
                // doInBackground runs on a worker thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PqrdIdentificacionAceptacion.this,
                                "En el momento no es posible realizar transaccion, comuniquese con la alcaldia municipal y reporte el error.", Toast.LENGTH_LONG).show();
                    }
                });
            }
            // The return value is unused; success and failure are signalled only through the
            // posted dialog or toasts.
            return null;
        }


        /**
         * Starts a new thread whose only job is to post a short toast to the UI thread through
         * runOnUiThread, placed at the top center of the screen. It can therefore be called from
         * any thread.
         */
        protected void ShowMessage (final String Message, final Context context){
            new Thread(){
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast toast = Toast.makeText(context, Message, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0,0);
                            toast.show();
                        }
                    });
                }
            }.start();
        }

    }



    //Proceso para la descarga
    public boolean isStoragePermissionGranted() {
        // Runtime permission checks apply from API 23. Below that, the manifest grant made at
        // install time is enough, so true is returned.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // Requests the permission with request code 1 and returns false at once. The
                // user's answer arrives later through the activity's permission result callback.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    //Metodo cuando se da clic al boton atras del dispositivo
    @Override
    public void onBackPressed()
    {
        // super runs first. The same hand-off as VolverPqrdIdentificacionPasoTres is then built:
        // "1" flags from the checked boxes and every step value except the three place names.
        super.onBackPressed();

        if(cbxTratamientoDatosPqrdI.isChecked())
        {
            tratamientoDatos = "1";
        }

        if(cbxPoliticasPrivacidadPqrdI.isChecked())
        {
            politicasPrivacidad = "1";
        }

        // Envio de parametros a la activity anterior
        Intent nextScreen = new Intent(PqrdIdentificacionAceptacion.this, PqrdIdentificacionPasoTres.class);

        nextScreen.putExtra("idSecretariaSeleccionada", idSecretariaSeleccionada);
        nextScreen.putExtra("idAsuntoInteresSeleccionado", idAsuntoInteresSeleccionado);
        nextScreen.putExtra("idClasificacionSolicitudSeleccionada", idClasificacionSolicitudSeleccionada);
        nextScreen.putExtra("idTipoSolicitanteSeleccionado", idTipoSolicitanteSeleccionado);
        nextScreen.putExtra("idTipoAtencionPreferencialSeleccionada", idTipoAtencionPreferencialSeleccionada);
        nextScreen.putExtra("idMedioRespuestaSeleccionado", idMedioRespuestaSeleccionado);
        nextScreen.putExtra("CodigoEntidad", CodigoEntidad);

        nextScreen.putExtra("idTipoDocumentoSeleccionado", idTipoDocumentoSeleccionado);
        nextScreen.putExtra("idGrupoInteresSeleccionado", idGrupoInteresSeleccionado);
        nextScreen.putExtra("idCondicionDiscapacidadSeleccionada", idCondicionDiscapacidadSeleccionada);
        nextScreen.putExtra("idGrupoEtnicoSeleccionado", idGrupoEtnicoSeleccionado);
        nextScreen.putExtra("idGeneroSeleccionado", idGeneroSeleccionado);
        nextScreen.putExtra("idRangoEdadSeleccionado", idRangoEdadSeleccionado);
        nextScreen.putExtra("idActividadEconomicaSeleccionada", idActividadEconomicaSeleccionada);
        nextScreen.putExtra("idNivelEstratoSeleccionado", idNivelEstratoSeleccionado);
        nextScreen.putExtra("idNivelSisbenSeleccionado", idNivelSisbenSeleccionado);
        nextScreen.putExtra("idEscolaridadSeleccionada", idEscolaridadSeleccionada);
        nextScreen.putExtra("idVulnerabilidadSeleccionada", idVulnerabilidadSeleccionada);
        nextScreen.putExtra("identificacion", identificacion);
        nextScreen.putExtra("primerNombre", primerNombre);
        nextScreen.putExtra("segundoNombre", segundoNombre);
        nextScreen.putExtra("primerApellido", primerApellido);
        nextScreen.putExtra("segundoApellido", segundoApellido);
        nextScreen.putExtra("idPaisSeleccionado", idPaisSeleccionado);
        nextScreen.putExtra("idDepartamentoSeleccionado", idDepartamentoSeleccionado);
        nextScreen.putExtra("idCiudadSeleccionada", idCiudadSeleccionada);
        nextScreen.putExtra("razonSocial", razonSocial);
        nextScreen.putExtra("correo", correo);
        nextScreen.putExtra("direccion", direccion);
        nextScreen.putExtra("celular", celular);
        nextScreen.putExtra("fijo", fijo);

        nextScreen.putExtra("descripcion", descripcion);
        nextScreen.putExtra("uriArchivoAdjunto", uriArchivoAdjunto);
        nextScreen.putExtra("nombreArchivo", nombreArchivo);
        nextScreen.putExtra("mimeType", mimeType);
        nextScreen.putExtra("tamanoArchivo", tamanoArchivo);

        //Criterios aceptados
        nextScreen.putExtra("tratamientoDatos", tratamientoDatos);
        nextScreen.putExtra("politicasPrivacidad", politicasPrivacidad);

        // finish is called here as well. This method and VolverPqrdIdentificacionPasoTres send the
        // same extras, so a key added to one must also be added to the other for step three to
        // receive it on both paths.
        startActivity(nextScreen);
        finish();
    }

}
