/*
 * Second identification step of a PQRD form: it fills eleven dropdowns with catalog lists
 * downloaded for one entity code, restores earlier answers into them and five text fields, then
 * passes everything on. onCreate stores the known incoming extras in fields, then starts one
 * AsyncTask per list; each downloads JSON text off the main thread and hands it to a matching
 * generarLista method, which builds parallel description and ID arrays and fills the spinner. On
 * leaving, spinner positions are mapped back to IDs through those arrays. Next validates and opens
 * PqrdIdentificacionPasoTres; back opens PqrdIdentificacion unvalidated, both forwarding every
 * extra under the keys read here.
 */
package com.jalbetro.alcaldiadefundacion;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

import org.json.JSONArray;

public class PqrdIdentificacionPasoDos extends AppCompatActivity {

    /**
     * Root scroll container; touching it hides the soft keyboard through the listener set in
     * onCreate.
     */
    private ScrollView svPqrdIdentificacionPasoDos;

    Calendar cal;

    /**
     * One dropdown per catalog list. Each is filled only after its own download and parse succeed;
     * until then it has no adapter and reports selected position -1, which the leave handlers test
     * before indexing the ID arrays.
     */
    Spinner spnTipoDocumentoPqrdI, spnGrupoInteresPqrdI, spnCondicionDiscapacidadPqrdI, spnGrupoEtnicoPqrdI, spnGeneroPqrdI, spnRangoEdadPqrdI, spnActividadEcoPqrdI, spnNivelEstratoPqrdI, spnNivelSisbenPqrdI, spnEscolaridadPqrdI, spnVulnerabilidadPqrdI;
    /**
     * Parallel arrays per list: the name array holds each entry's Descripcion, shown by the
     * spinner, and the id array holds the ID at the same index, so spinner position p maps to
     * id[p]. Each pair stays null until the matching generarLista method parses a response.
     */
    String[] tipoDocumento, idTipoDocumento, grupoInteres, idGrupoInteres, condicionDiscapacidad, idCondicionDiscapacidad, grupoEtnico, idGrupoEtnico, genero, idGenero, rangoEdad, idRangoEdad, actividadEconomica, idActividadEconomica, nivelEstrato, idNivelEstrato, nivelSisben, idNivelSisben, escolaridad, idEscolaridad, vulnerabilidad, idVulnerabilidad;
    /**
     * IDs and texts read from the widgets when the user leaves the screen; these, not the fields
     * ending in New, are what the outgoing intents carry under this screen's keys.
     */
    String idTipoDocumentoSeleccionado, idGrupoInteresSeleccionado, idCondicionDiscapacidadSeleccionada, idGrupoEtnicoSeleccionado, idGeneroSeleccionado, idRangoEdadSeleccionado, idActividadEconomicaSeleccionada, idNivelEstratoSeleccionado, idNivelSisbenSeleccionado, idEscolaridadSeleccionada, idVulnerabilidadSeleccionada, identificacion, primerNombre, segundoNombre, primerApellido, segundoApellido;
    /**
     * Spinner positions shared by two paths: each generarLista method stores here the index where
     * the incoming ID was found before calling setSelection, and the leave handlers overwrite them
     * with the current positions. When no ID matches, the value already held is reused, which is 0
     * before any assignment.
     */
    int capturarIdTipoDocumentoSeleccionado, capturarIdGrupoInteresSeleccionado, capturarIdCondicionDiscapacidadSeleccionada, capturarIdGrupoEtnicoSeleccionado, capturarIdGeneroSeleccionado, capturarIdRangoEdadSeleccionado, capturarIdActividadEconomicaSeleccionada, capturarIdNivelEstratoSeleccionado, capturarIdNivelSisbenSeleccionado, capturarIdEscolaridadSeleccionada, capturarIdVulnerabilidadSeleccionada;
    EditText etIdentificacionPqrdI, etPrimerNombrePqrdI, etSegundoNombrePqrdI, etPrimerApellidoPqrdI, etSegundoApellidoPqrdI;
    /**
     * Next button; onCreate sets its enabled state from the connectivity check.
     */
    Button btnSiguientePaso2Pqrd;

    /**
     * Values from earlier steps that this screen never edits; they are read from the intent and
     * written back unchanged in both directions. CodigoEntidad is also appended to every catalog
     * URL.
     */
    String idSecretariaSeleccionada, idAsuntoInteresSeleccionado, idClasificacionSolicitudSeleccionada, idTipoSolicitanteSeleccionado, idTipoAtencionPreferencialSeleccionada, idMedioRespuestaSeleccionado, CodigoEntidad;

    /**
     * Incoming values for this screen's own inputs, used only to prefill: the texts go straight
     * into the EditTexts in onCreate, and each ID chooses a spinner position once its list
     * arrives.
     */
    String idTipoDocumentoSeleccionadoNew, idGrupoInteresSeleccionadoNew, idCondicionDiscapacidadSeleccionadaNew, idGrupoEtnicoSeleccionadoNew, idGeneroSeleccionadoNew, idRangoEdadSeleccionadoNew, idActividadEconomicaSeleccionadaNew, idNivelEstratoSeleccionadoNew, idNivelSisbenSeleccionadoNew, idEscolaridadSeleccionadaNew, idVulnerabilidadSeleccionadaNew, identificacionNew, primerNombreNew, segundoNombreNew, primerApellidoNew, segundoApellidoNew;
    /**
     * Pass-through values for other parts of the form, forwarded unchanged by the next, back and
     * system back paths.
     */
    String idPaisSeleccionado, idDepartamentoSeleccionado, idCiudadSeleccionada, razonSocial, correo, direccion, celular, fijo, descripcion, tratamientoDatos, politicasPrivacidad;
    /**
     * Attachment data from an earlier step (the file's content URI, not its bytes), forwarded as
     * received in both directions.
     */
    String uriArchivoAdjunto;
    /**
     * Attachment name, MIME type and size as strings, carried alongside uriArchivoAdjunto and
     * forwarded untouched.
     */
    String nombreArchivo, mimeType, tamanoArchivo;

    /**
     * Most recent parsed response per list, replaced on each successful parse; the display and ID
     * string arrays are built from these.
     */
    public JSONArray tipoDocumentoAr, grupoInteresAr, condicionDiscapacidadAr, grupoEtnicoAr, generoAr, rangoEdadAr, actividadEconomicaAr, nivelEstratoAr, nivelSisbenAr, escolaridadAr, vulnerabilidadAr;

    TextView tvCopyright;

    /**
     * Builds the screen, reads the incoming extras and starts the list downloads. The extras are
     * stored before any task is queued because each task reads CodigoEntidad when it builds its
     * URL, and each parse reads the New ID fields to restore a selection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pqrd_identificacion_paso_dos);
        getSupportActionBar().hide();
        // ADJUST_PAN shifts the window so the focused field stays visible above the keyboard,
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        svPqrdIdentificacionPasoDos = findViewById(R.id.svPqrdIdentificacionPasoDos);

        spnTipoDocumentoPqrdI = findViewById(R.id.spnTipoDocumentoPqrdI);
        spnGrupoInteresPqrdI = findViewById(R.id.spnGrupoInteresPqrdI);
        spnCondicionDiscapacidadPqrdI = findViewById(R.id.spnCondicionDiscapacidadPqrdI);
        spnGrupoEtnicoPqrdI = findViewById(R.id.spnGrupoEtnicoPqrdI);
        spnGeneroPqrdI = findViewById(R.id.spnGeneroPqrdI);
        spnRangoEdadPqrdI = findViewById(R.id.spnRangoEdadPqrdI);
        spnActividadEcoPqrdI = findViewById(R.id.spnActividadEcoPqrdI);
        spnNivelEstratoPqrdI = findViewById(R.id.spnNivelEstratoPqrdI);
        spnNivelSisbenPqrdI = findViewById(R.id.spnNivelSisbenPqrdI);
        spnEscolaridadPqrdI = findViewById(R.id.spnEscolaridadPqrdI);
        spnVulnerabilidadPqrdI = findViewById(R.id.spnVulnerabilidadPqrdI);

        etIdentificacionPqrdI = findViewById(R.id.etIdentificacionPqrdI);
        etPrimerNombrePqrdI = findViewById(R.id.etPrimerNombrePqrdI);
        etSegundoNombrePqrdI = findViewById(R.id.etSegundoNombrePqrdI);
        etPrimerApellidoPqrdI = findViewById(R.id.etPrimerApellidoPqrdI);
        etSegundoApellidoPqrdI = findViewById(R.id.etSegundoApellidoPqrdI);

        btnSiguientePaso2Pqrd = findViewById(R.id.btnSiguientePaso2Pqrd);

        this.cal = Calendar.getInstance();

        // Any touch on the scroll view hides the keyboard; returning false leaves the event
        // unconsumed, so the scroll view still scrolls.
        svPqrdIdentificacionPasoDos.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });

        // Each key must match what the opening screen put in its intent; a missing key yields
        // null, which is stored and later forwarded as null under the same key.
        idSecretariaSeleccionada = getIntent().getStringExtra("idSecretariaSeleccionada");
        idAsuntoInteresSeleccionado = getIntent().getStringExtra("idAsuntoInteresSeleccionado");
        idClasificacionSolicitudSeleccionada = getIntent().getStringExtra("idClasificacionSolicitudSeleccionada");
        idTipoSolicitanteSeleccionado = getIntent().getStringExtra("idTipoSolicitanteSeleccionado");
        idTipoAtencionPreferencialSeleccionada = getIntent().getStringExtra("idTipoAtencionPreferencialSeleccionada");
        idMedioRespuestaSeleccionado = getIntent().getStringExtra("idMedioRespuestaSeleccionado");
        CodigoEntidad = getIntent().getStringExtra("CodigoEntidad");

        // These keys are the same ones this screen writes for its own answers, so an intent
        // carrying this screen's output restores those answers here.
        idTipoDocumentoSeleccionadoNew = getIntent().getStringExtra("idTipoDocumentoSeleccionado");
        idGrupoInteresSeleccionadoNew = getIntent().getStringExtra("idGrupoInteresSeleccionado");
        idCondicionDiscapacidadSeleccionadaNew = getIntent().getStringExtra("idCondicionDiscapacidadSeleccionada");
        idGrupoEtnicoSeleccionadoNew = getIntent().getStringExtra("idGrupoEtnicoSeleccionado");
        idGeneroSeleccionadoNew = getIntent().getStringExtra("idGeneroSeleccionado");
        idRangoEdadSeleccionadoNew = getIntent().getStringExtra("idRangoEdadSeleccionado");
        idActividadEconomicaSeleccionadaNew = getIntent().getStringExtra("idActividadEconomicaSeleccionada");
        idNivelEstratoSeleccionadoNew = getIntent().getStringExtra("idNivelEstratoSeleccionado");
        idNivelSisbenSeleccionadoNew = getIntent().getStringExtra("idNivelSisbenSeleccionado");
        idEscolaridadSeleccionadaNew = getIntent().getStringExtra("idEscolaridadSeleccionada");
        idVulnerabilidadSeleccionadaNew = getIntent().getStringExtra("idVulnerabilidadSeleccionada");
        identificacionNew = getIntent().getStringExtra("identificacion");
        primerNombreNew = getIntent().getStringExtra("primerNombre");
        segundoNombreNew = getIntent().getStringExtra("segundoNombre");
        primerApellidoNew = getIntent().getStringExtra("primerApellido");
        segundoApellidoNew = getIntent().getStringExtra("segundoApellido");

        idPaisSeleccionado = getIntent().getStringExtra("idPaisSeleccionado");
        idDepartamentoSeleccionado = getIntent().getStringExtra("idDepartamentoSeleccionado");
        idCiudadSeleccionada = getIntent().getStringExtra("idCiudadSeleccionada");
        razonSocial = getIntent().getStringExtra("razonSocial");
        correo = getIntent().getStringExtra("correo");
        direccion = getIntent().getStringExtra("direccion");
        celular = getIntent().getStringExtra("celular");
        fijo = getIntent().getStringExtra("fijo");
        descripcion = getIntent().getStringExtra("descripcion");

        uriArchivoAdjunto = getIntent().getStringExtra("uriArchivoAdjunto");
        nombreArchivo = getIntent().getStringExtra("nombreArchivo");
        mimeType = getIntent().getStringExtra("mimeType");
        tamanoArchivo = getIntent().getStringExtra("tamanoArchivo");

        tratamientoDatos = getIntent().getStringExtra("tratamientoDatos");
        politicasPrivacidad = getIntent().getStringExtra("politicasPrivacidad");

        // Prefills the text fields; a null extra leaves the field empty, since a TextView shows
        // null text as empty.
        etIdentificacionPqrdI.setText(identificacionNew);
        etPrimerNombrePqrdI.setText(primerNombreNew);
        etSegundoNombrePqrdI.setText(segundoNombreNew);
        etPrimerApellidoPqrdI.setText(primerApellidoNew);
        etSegundoApellidoPqrdI.setText(segundoApellidoNew);

        // Lists load only when an active network exists and Wi-Fi or mobile data is connected.
        // With no active network a toast is shown and the Next button is disabled; with an active
        // network of another kind neither happens, no list loads and the button keeps its current
        // state.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo networkInfo2 = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            boolean isWifiConn = networkInfo != null && networkInfo.isConnected();
            boolean isMobileConn = networkInfo2 != null && networkInfo2.isConnected();
            if (isWifiConn || isMobileConn) {
                // execute() uses AsyncTask's default serial executor, so these eleven downloads
                // run one after another in this order, and each result reaches its generarLista
                // method on the main thread; lists therefore appear at different moments.
                new ObtenerListaTipoDocumento().execute();
                new ObtenerListaGrupoInteres().execute();
                new ObtenerListaCondicionDiscapacidad().execute();
                new ObtenerListaGrupoEtnico().execute();
                new ObtenerListaGenero().execute();
                new ObtenerListaRangoEdad().execute();
                new ObtenerListaActividadEconomica().execute();
                new ObtenerListaNivelEstrato().execute();
                new ObtenerListaNivelSisben().execute();
                new ObtenerListaEscolaridad().execute();
                new ObtenerListaVulnerabilidad().execute();

                // Enabled as soon as the downloads are queued, before any list is filled;
                // PqrdIdentificacionPasoTres therefore checks every spinner for a selection before
                // reading the ID arrays.
                btnSiguientePaso2Pqrd.setEnabled(true);
            }
        } else { Toast.makeText(this, "No se detecta conexión a internet, presione el botón atrás o cancelar, revise su conexión e intente nuevamente", Toast.LENGTH_LONG).show(); btnSiguientePaso2Pqrd.setEnabled(false); }
    }

    /**
     * Downloads the document-type catalog for the current entity and hands the raw text to
     * generarListaTipoDocumento. The other ten list tasks below follow this same shape and differ
     * only in their Services URL and the parse method they call.
     */
    private class ObtenerListaTipoDocumento extends AsyncTask<String, String, String> {
        /**
         * Kept as a field so the finally block can reach the connection opened inside the try
         * block.
         */
        HttpURLConnection urlConnection;
        private String resp;

        /**
         * Runs off the main thread and returns the body as one string. Exceptions are not
         * rethrown, so onPostExecute always runs: with the full body on success, with an empty
         * string when the request fails before any line is read, or with the lines read so far
         * when it fails mid-stream.
         */
        @Override
        protected String doInBackground(String... args) {

            StringBuilder result = new StringBuilder();

            try {
                // The entity code is appended directly to the service URL, with no separator or
                // encoding; a null CodigoEntidad becomes the literal text null.
                URL url = new URL(Services.ListTipoDocumento+CodigoEntidad);
                urlConnection = (HttpURLConnection) url.openConnection();
                // getInputStream() sends the GET request and throws for HTTP error statuses such
                // as 404, which sends control to the catch block with result still empty.
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());

                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                // readLine strips line breaks, so lines are joined without separators; the JSON
                // still parses, because line breaks between tokens are only whitespace.
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
            }catch(Exception e){
                // Copied into a final local so the Runnable can capture it; a null message
                // produces the toast text Error:null.
                final String message = e.getMessage();
                // Toasts must be shown from the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PqrdIdentificacionPasoDos.this, "Error:" + message, Toast.LENGTH_SHORT).show();
                    }
                });
            } finally {
                urlConnection.disconnect();
            }


            // The builder is never null, so the caller always receives a string, possibly empty or
            // cut short.
            return result.toString();
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }

        /**
         * Runs on the main thread, which is why the parse method can set the adapter and show
         * toasts directly.
         */
        @Override
        protected void onPostExecute(String result) {
            generarListaTipoDocumento(result);
        }
    }

    /**
     * Parses the response as a JSON array of objects with Descripcion and ID, fills the parallel
     * arrays, attaches them to the spinner and restores the earlier choice. Any failure, such as
     * an empty body or a missing key, is caught and shown as a toast, and the spinner gets no new
     * adapter.
     */
    private void generarListaTipoDocumento(String response){
        try {
            // An empty or non-array body throws JSONException here, before either string array is
            // replaced, so earlier arrays (null on first load) remain.
            tipoDocumentoAr = new JSONArray(response);

            tipoDocumento = new String[tipoDocumentoAr.length()];
            idTipoDocumento = new String[tipoDocumentoAr.length()];

            if(tipoDocumento != null){
                // Index i writes both arrays, keeping description and ID aligned: for
                // [{"ID":"3","Descripcion":"A"},{"ID":"8","Descripcion":"B"}] the spinner shows A
                // then B, and position 1 maps to ID 8.
                for (int i = 0; i < tipoDocumentoAr.length(); i++) {
                    tipoDocumento[i] = tipoDocumentoAr.getJSONObject(i).getString("Descripcion");
                    idTipoDocumento[i] = tipoDocumentoAr.getJSONObject(i).getString("ID");
                }

                // The adapter shows the descriptions in array order, so spinner positions equal
                // indices into idTipoDocumento.
                ArrayAdapter <String> adp = new ArrayAdapter<String>(this,
                        R.layout.support_simple_spinner_dropdown_item,
                        tipoDocumento);

                spnTipoDocumentoPqrdI.setAdapter(adp);

                // The search is skipped only for an empty string; a null extra still runs it, and
                // String.valueOf turns null into the text null, which matches no ordinary ID.
                if(!"".equals(idTipoDocumentoSeleccionadoNew)){
                    // Linear search for the incoming ID; setting i to 999999999 ends the loop
                    // after the first match. With the example above, incoming ID 8 stores 1.
                    for (int i = 0; i < idTipoDocumento.length; i++){
                        if(String.valueOf(idTipoDocumento[i]).equals(String.valueOf(idTipoDocumentoSeleccionadoNew))){
                            capturarIdTipoDocumentoSeleccionado = i;
                            i = 999999999;
                        }
                    }
                    // With no match, the value already in the field is used: 0 on a first load, so
                    // the first entry is shown.
                    spnTipoDocumentoPqrdI.setSelection(capturarIdTipoDocumentoSeleccionado);
                }
            }
        } catch (Exception e) {
            // Shown directly because this runs on the main thread; the exception message is
            // appended with no space after the prefix.
            Toast.makeText(this, "Error cargar lista" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Interest-group catalog task: downloads from Services.GetListGrupoInteresPQRD plus the entity
     * code and calls generarListaGrupoInteres with the text.
     */
    private class ObtenerListaGrupoInteres extends AsyncTask<String, String, String> {
        HttpURLConnection urlConnection;
        private String resp;

        @Override
        protected String doInBackground(String... args) {

            StringBuilder result = new StringBuilder();

            try {
                URL url = new URL(Services.GetListGrupoInteresPQRD+CodigoEntidad);
                urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());

                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
            }catch(Exception e){
                final String message = e.getMessage();
                // Toasts must be shown from the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PqrdIdentificacionPasoDos.this, "Error:" + message, Toast.LENGTH_SHORT).show();
                    }
                });
            } finally {
                // Runs after both the read loop and the catch block, releasing the connection
                // before the text is returned.
                urlConnection.disconnect();
            }


            return result.toString();
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }

        @Override
        protected void onPostExecute(String result) {
            // A failed download still arrives here as a string, so generarListaGrupoInteres shows
            // its own parse error after the download error toast.
            generarListaGrupoInteres(result);
        }
    }

    /**
     * Fills grupoInteres and idGrupoInteres from Descripcion and ID, binds them to
     * spnGrupoInteresPqrdI and restores the incoming interest-group ID as the selected position; a
     * parse failure leaves both arrays and the spinner as they were.
     */
    private void generarListaGrupoInteres(String response){
        try {
            grupoInteresAr = new JSONArray(response);

            grupoInteres = new String[grupoInteresAr.length()];
            idGrupoInteres = new String[grupoInteresAr.length()];

            if(grupoInteres != null){
                for (int i = 0; i < grupoInteresAr.length(); i++) {
                    grupoInteres[i] = grupoInteresAr.getJSONObject(i).getString("Descripcion");
                    idGrupoInteres[i] = grupoInteresAr.getJSONObject(i).getString("ID");
                }

                ArrayAdapter <String> adp = new ArrayAdapter<String>(this,
                        R.layout.support_simple_spinner_dropdown_item,
                        grupoInteres);

                spnGrupoInteresPqrdI.setAdapter(adp);

                // Example: incoming ID 12 found at index 4 selects position 4; with no match, the
                // position already held in capturarIdGrupoInteresSeleccionado is used.
                if(!"".equals(idGrupoInteresSeleccionadoNew)){
                    for (int i = 0; i < idGrupoInteres.length; i++){
                        if(String.valueOf(idGrupoInteres[i]).equals(String.valueOf(idGrupoInteresSeleccionadoNew))){
                            capturarIdGrupoInteresSeleccionado = i;
                            i = 999999999;
                        }
                    }
                    spnGrupoInteresPqrdI.setSelection(capturarIdGrupoInteresSeleccionado);
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "Error cargar lista" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Disability-condition catalog task, reading Services.ListDiscapacidadPQRD plus the entity
     * code; like every list task, a failed request still calls its parse method, which then
     * reports a second error.
     */
    private class ObtenerListaCondicionDiscapacidad extends AsyncTask<String, String, String> {
        HttpURLConnection urlConnection;
        private String resp;

        @Override
        protected String doInBackground(String... args) {

            StringBuilder result = new StringBuilder();

            try {
                URL url = new URL(Services.ListDiscapacidadPQRD+CodigoEntidad);
                urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());

                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
            }catch(Exception e){
                final String message = e.getMessage();
                // Toasts must be shown from the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PqrdIdentificacionPasoDos.this, "Error:" + message, Toast.LENGTH_SHORT).show();
                    }
                });
            } finally {
                urlConnection.disconnect();
            }


            return result.toString();
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }

        @Override
        protected void onPostExecute(String result) {
            generarListaCondicionDiscapacidad(result);
        }
    }

    /**
     * Builds the disability-condition arrays and spinner;
     * capturarIdCondicionDiscapacidadSeleccionada holds the restored index until a leave handler
     * replaces it with the live position.
     */
    private void generarListaCondicionDiscapacidad(String response){
        try {
            condicionDiscapacidadAr = new JSONArray(response);

            condicionDiscapacidad = new String[condicionDiscapacidadAr.length()];
            idCondicionDiscapacidad = new String[condicionDiscapacidadAr.length()];

            if(condicionDiscapacidad != null){
                for (int i = 0; i < condicionDiscapacidadAr.length(); i++) {
                    condicionDiscapacidad[i] = condicionDiscapacidadAr.getJSONObject(i).getString("Descripcion");
                    idCondicionDiscapacidad[i] = condicionDiscapacidadAr.getJSONObject(i).getString("ID");
                }

                ArrayAdapter <String> adp = new ArrayAdapter<String>(this,
                        R.layout.support_simple_spinner_dropdown_item,
                        condicionDiscapacidad);

                spnCondicionDiscapacidadPqrdI.setAdapter(adp);

                // Only an exact, case-sensitive string match against idCondicionDiscapacidad
                // selects an entry; an ID sent with different spacing or case falls back to the
                // held position.
                if(!"".equals(idCondicionDiscapacidadSeleccionadaNew)){
                    for (int i = 0; i < idCondicionDiscapacidad.length; i++){
                        if(String.valueOf(idCondicionDiscapacidad[i]).equals(String.valueOf(idCondicionDiscapacidadSeleccionadaNew))){
                            capturarIdCondicionDiscapacidadSeleccionada = i;
                            i = 999999999;
                        }
                    }
                    spnCondicionDiscapacidadPqrdI.setSelection(capturarIdCondicionDiscapacidadSeleccionada);
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "Error cargar lista" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ethnic-group catalog task; the URL is Services.GetListGrupoEtnicoPQRD followed by the entity
     * code, and its result goes to generarListaGrupoEtnico.
     */
    private class ObtenerListaGrupoEtnico extends AsyncTask<String, String, String> {
        HttpURLConnection urlConnection;
        private String resp;

        @Override
        protected String doInBackground(String... args) {

            StringBuilder result = new StringBuilder();

            try {
                URL url = new URL(Services.GetListGrupoEtnicoPQRD+CodigoEntidad);
                urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());

                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
            }catch(Exception e){
                final String message = e.getMessage();
                // Toasts must be shown from the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PqrdIdentificacionPasoDos.this, "Error:" + message, Toast.LENGTH_SHORT).show();
                    }
                });
            } finally {
                urlConnection.disconnect();
            }


            return result.toString();
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }

        @Override
        protected void onPostExecute(String result) {
            generarListaGrupoEtnico(result);
        }
    }

    /**
     * Parallel ethnic-group arrays and spinner. A response of [] parses without error and produces
     * zero-length arrays and an empty adapter.
     */
    private void generarListaGrupoEtnico(String response){
        try {
            grupoEtnicoAr = new JSONArray(response);

            grupoEtnico = new String[grupoEtnicoAr.length()];
            idGrupoEtnico = new String[grupoEtnicoAr.length()];

            if(grupoEtnico != null){
                for (int i = 0; i < grupoEtnicoAr.length(); i++) {
                    grupoEtnico[i] = grupoEtnicoAr.getJSONObject(i).getString("Descripcion");
                    idGrupoEtnico[i] = grupoEtnicoAr.getJSONObject(i).getString("ID");
                }

                ArrayAdapter <String> adp = new ArrayAdapter<String>(this,
                        R.layout.support_simple_spinner_dropdown_item,
                        grupoEtnico);

                spnGrupoEtnicoPqrdI.setAdapter(adp);

                if(!"".equals(idGrupoEtnicoSeleccionadoNew)){
                    for (int i = 0; i < idGrupoEtnico.length; i++){
                        if(String.valueOf(idGrupoEtnico[i]).equals(String.valueOf(idGrupoEtnicoSeleccionadoNew))){
                            // Stores the first index whose ID equals the incoming value; later
                            // duplicates of the same ID are never reached.
                            capturarIdGrupoEtnicoSeleccionado = i;
                            i = 999999999;
                        }
                    }
                    spnGrupoEtnicoPqrdI.setSelection(capturarIdGrupoEtnicoSeleccionado);
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "Error cargar lista" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Gender catalog task; its onPostExecute passes the downloaded text to generarListaGenero on
     * the main thread.
     */
    private class ObtenerListaGenero extends AsyncTask<String, String, String> {
        HttpURLConnection urlConnection;
        private String resp;

        @Override
        protected String doInBackground(String... args) {

            StringBuilder result = new StringBuilder();

            try {
                URL url = new URL(Services.ListGeneroPQRD+CodigoEntidad);
                urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());

                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
            }catch(Exception e){
                final String message = e.getMessage();
                // Toasts must be shown from the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PqrdIdentificacionPasoDos.this, "Error:" + message, Toast.LENGTH_SHORT).show();
                    }
                });
            } finally {
                urlConnection.disconnect();
            }


            return result.toString();
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }

        @Override
        protected void onPostExecute(String result) {
            generarListaGenero(result);
        }
    }

    /**
     * Gender arrays and spinner. Each element is fetched with getJSONObject(i) once per key, and
     * an element that is not an object or lacks either key throws, so the whole gender list is
     * skipped.
     */
    private void generarListaGenero(String response){
        try {
            generoAr = new JSONArray(response);

            genero = new String[generoAr.length()];
            idGenero = new String[generoAr.length()];

            if(genero != null){
                for (int i = 0; i < generoAr.length(); i++) {
                    genero[i] = generoAr.getJSONObject(i).getString("Descripcion");
                    idGenero[i] = generoAr.getJSONObject(i).getString("ID");
                }

                ArrayAdapter <String> adp = new ArrayAdapter<String>(this,
                        R.layout.support_simple_spinner_dropdown_item,
                        genero);

                spnGeneroPqrdI.setAdapter(adp);

                // The incoming gender ID picks the spinner position; without it the first entry is
                // shown on a first load.
                if(!"".equals(idGeneroSeleccionadoNew)){
                    for (int i = 0; i < idGenero.length; i++){
                        if(String.valueOf(idGenero[i]).equals(String.valueOf(idGeneroSeleccionadoNew))){
                            capturarIdGeneroSeleccionado = i;
                            i = 999999999;
                        }
                    }
                    spnGeneroPqrdI.setSelection(capturarIdGeneroSeleccionado);
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "Error cargar lista" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Age-range catalog task using Services.ListRangoEdadPQRD plus the entity code.
     */
    private class ObtenerListaRangoEdad extends AsyncTask<String, String, String> {
        HttpURLConnection urlConnection;
        private String resp;

        @Override
        protected String doInBackground(String... args) {

            StringBuilder result = new StringBuilder();

            try {
                URL url = new URL(Services.ListRangoEdadPQRD+CodigoEntidad);
                urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());

                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
            }catch(Exception e){
                final String message = e.getMessage();
                // Toasts must be shown from the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PqrdIdentificacionPasoDos.this, "Error:" + message, Toast.LENGTH_SHORT).show();
                    }
                });
            } finally {
                urlConnection.disconnect();
            }


            return result.toString();
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }

        @Override
        protected void onPostExecute(String result) {
            generarListaRangoEdad(result);
        }
    }

    /**
     * Age-range arrays and spinner; idRangoEdad[p] is the value forwarded later for spinner
     * position p.
     */
    private void generarListaRangoEdad(String response){
        try {
            rangoEdadAr = new JSONArray(response);

            rangoEdad = new String[rangoEdadAr.length()];
            idRangoEdad = new String[rangoEdadAr.length()];

            if(rangoEdad != null){
                for (int i = 0; i < rangoEdadAr.length(); i++) {
                    rangoEdad[i] = rangoEdadAr.getJSONObject(i).getString("Descripcion");
                    idRangoEdad[i] = rangoEdadAr.getJSONObject(i).getString("ID");
                }

                ArrayAdapter <String> adp = new ArrayAdapter<String>(this,
                        R.layout.support_simple_spinner_dropdown_item,
                        rangoEdad);

                spnRangoEdadPqrdI.setAdapter(adp);

                if(!"".equals(idRangoEdadSeleccionadoNew)){
                    for (int i = 0; i < idRangoEdad.length; i++){
                        if(String.valueOf(idRangoEdad[i]).equals(String.valueOf(idRangoEdadSeleccionadoNew))){
                            capturarIdRangoEdadSeleccionado = i;
                            i = 999999999;
                        }
                    }
                    // Set after setAdapter, because a selection only refers to entries of the
                    // adapter already attached.
                    spnRangoEdadPqrdI.setSelection(capturarIdRangoEdadSeleccionado);
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "Error cargar lista" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Economic-activity catalog task using Services.ListActividadEconomicaPQRD plus the entity
     * code.
     */
    private class ObtenerListaActividadEconomica extends AsyncTask<String, String, String> {
        HttpURLConnection urlConnection;
        private String resp;

        @Override
        protected String doInBackground(String... args) {

            StringBuilder result = new StringBuilder();

            try {
                URL url = new URL(Services.ListActividadEconomicaPQRD+CodigoEntidad);
                urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());

                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
            }catch(Exception e){
                final String message = e.getMessage();
                // Toasts must be shown from the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PqrdIdentificacionPasoDos.this, "Error:" + message, Toast.LENGTH_SHORT).show();
                    }
                });
            } finally {
                urlConnection.disconnect();
            }


            return result.toString();
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }

        @Override
        protected void onPostExecute(String result) {
            generarListaActividadEconomica(result);
        }
    }

    /**
     * Economic-activity arrays bound to spnActividadEcoPqrdI; the ID to restore comes from
     * idActividadEconomicaSeleccionadaNew.
     */
    private void generarListaActividadEconomica(String response){
        try {
            actividadEconomicaAr = new JSONArray(response);

            actividadEconomica = new String[actividadEconomicaAr.length()];
            idActividadEconomica = new String[actividadEconomicaAr.length()];

            if(actividadEconomica != null){
                for (int i = 0; i < actividadEconomicaAr.length(); i++) {
                    actividadEconomica[i] = actividadEconomicaAr.getJSONObject(i).getString("Descripcion");
                    idActividadEconomica[i] = actividadEconomicaAr.getJSONObject(i).getString("ID");
                }

                ArrayAdapter <String> adp = new ArrayAdapter<String>(this,
                        R.layout.support_simple_spinner_dropdown_item,
                        actividadEconomica);

                spnActividadEcoPqrdI.setAdapter(adp);

                if(!"".equals(idActividadEconomicaSeleccionadaNew)){
                    for (int i = 0; i < idActividadEconomica.length; i++){
                        if(String.valueOf(idActividadEconomica[i]).equals(String.valueOf(idActividadEconomicaSeleccionadaNew))){
                            capturarIdActividadEconomicaSeleccionada = i;
                            i = 999999999;
                        }
                    }
                    spnActividadEcoPqrdI.setSelection(capturarIdActividadEconomicaSeleccionada);
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "Error cargar lista" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stratum-level catalog task; its URL constant is Services.ListNivelEstractoPQRD plus the
     * entity code.
     */
    private class ObtenerListaNivelEstrato extends AsyncTask<String, String, String> {
        HttpURLConnection urlConnection;
        private String resp;

        @Override
        protected String doInBackground(String... args) {

            StringBuilder result = new StringBuilder();

            try {
                URL url = new URL(Services.ListNivelEstractoPQRD+CodigoEntidad);
                urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());

                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
            }catch(Exception e){
                final String message = e.getMessage();
                // Toasts must be shown from the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PqrdIdentificacionPasoDos.this, "Error:" + message, Toast.LENGTH_SHORT).show();
                    }
                });
            } finally {
                urlConnection.disconnect();
            }


            return result.toString();
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }

        @Override
        protected void onPostExecute(String result) {
            generarListaNivelEstrato(result);
        }
    }

    /**
     * Stratum-level arrays and spinner; a reload replaces the arrays and adapter together, so
     * positions and IDs stay aligned.
     */
    private void generarListaNivelEstrato(String response){
        try {
            nivelEstratoAr = new JSONArray(response);

            nivelEstrato = new String[nivelEstratoAr.length()];
            idNivelEstrato = new String[nivelEstratoAr.length()];

            if(nivelEstrato != null){
                for (int i = 0; i < nivelEstratoAr.length(); i++) {
                    nivelEstrato[i] = nivelEstratoAr.getJSONObject(i).getString("Descripcion");
                    idNivelEstrato[i] = nivelEstratoAr.getJSONObject(i).getString("ID");
                }

                ArrayAdapter <String> adp = new ArrayAdapter<String>(this,
                        R.layout.support_simple_spinner_dropdown_item,
                        nivelEstrato);

                spnNivelEstratoPqrdI.setAdapter(adp);

                if(!"".equals(idNivelEstratoSeleccionadoNew)){
                    for (int i = 0; i < idNivelEstrato.length; i++){
                        if(String.valueOf(idNivelEstrato[i]).equals(String.valueOf(idNivelEstratoSeleccionadoNew))){
                            capturarIdNivelEstratoSeleccionado = i;
                            i = 999999999;
                        }
                    }
                    spnNivelEstratoPqrdI.setSelection(capturarIdNivelEstratoSeleccionado);
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "Error cargar lista" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sisben-level catalog task using Services.ListNivelSisbenPQRD plus the entity code.
     */
    private class ObtenerListaNivelSisben extends AsyncTask<String, String, String> {
        HttpURLConnection urlConnection;
        private String resp;

        @Override
        protected String doInBackground(String... args) {

            StringBuilder result = new StringBuilder();

            try {
                URL url = new URL(Services.ListNivelSisbenPQRD+CodigoEntidad);
                urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());

                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
            }catch(Exception e){
                final String message = e.getMessage();
                // Toasts must be shown from the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PqrdIdentificacionPasoDos.this, "Error:" + message, Toast.LENGTH_SHORT).show();
                    }
                });
            } finally {
                urlConnection.disconnect();
            }


            return result.toString();
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }

        @Override
        protected void onPostExecute(String result) {
            generarListaNivelSisben(result);
        }
    }

    /**
     * Sisben-level arrays and spinner, restored from idNivelSisbenSeleccionadoNew by the same
     * exact-match search as the other lists.
     */
    private void generarListaNivelSisben(String response){
        try {
            nivelSisbenAr = new JSONArray(response);

            nivelSisben = new String[nivelSisbenAr.length()];
            idNivelSisben = new String[nivelSisbenAr.length()];

            if(nivelSisben != null){
                for (int i = 0; i < nivelSisbenAr.length(); i++) {
                    nivelSisben[i] = nivelSisbenAr.getJSONObject(i).getString("Descripcion");
                    idNivelSisben[i] = nivelSisbenAr.getJSONObject(i).getString("ID");
                }

                ArrayAdapter <String> adp = new ArrayAdapter<String>(this,
                        R.layout.support_simple_spinner_dropdown_item,
                        nivelSisben);

                spnNivelSisbenPqrdI.setAdapter(adp);

                if(!"".equals(idNivelSisbenSeleccionadoNew)){
                    for (int i = 0; i < idNivelSisben.length; i++){
                        if(String.valueOf(idNivelSisben[i]).equals(String.valueOf(idNivelSisbenSeleccionadoNew))){
                            capturarIdNivelSisbenSeleccionado = i;
                            i = 999999999;
                        }
                    }
                    spnNivelSisbenPqrdI.setSelection(capturarIdNivelSisbenSeleccionado);
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "Error cargar lista" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Schooling catalog task using Services.ListEscolaridadPQRD plus the entity code.
     */
    private class ObtenerListaEscolaridad extends AsyncTask<String, String, String> {
        HttpURLConnection urlConnection;
        private String resp;

        @Override
        protected String doInBackground(String... args) {

            StringBuilder result = new StringBuilder();

            try {
                URL url = new URL(Services.ListEscolaridadPQRD+CodigoEntidad);
                urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());

                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
            }catch(Exception e){
                final String message = e.getMessage();
                // Toasts must be shown from the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PqrdIdentificacionPasoDos.this, "Error:" + message, Toast.LENGTH_SHORT).show();
                    }
                });
            } finally {
                urlConnection.disconnect();
            }


            return result.toString();
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }

        @Override
        protected void onPostExecute(String result) {
            generarListaEscolaridad(result);
        }
    }

    /**
     * Schooling arrays and spinner; capturarIdEscolaridadSeleccionada carries the matched index
     * into setSelection.
     */
    private void generarListaEscolaridad(String response){
        try {
            escolaridadAr = new JSONArray(response);

            escolaridad = new String[escolaridadAr.length()];
            idEscolaridad = new String[escolaridadAr.length()];

            if(escolaridad != null){
                for (int i = 0; i < escolaridadAr.length(); i++) {
                    escolaridad[i] = escolaridadAr.getJSONObject(i).getString("Descripcion");
                    idEscolaridad[i] = escolaridadAr.getJSONObject(i).getString("ID");
                }

                ArrayAdapter <String> adp = new ArrayAdapter<String>(this,
                        R.layout.support_simple_spinner_dropdown_item,
                        escolaridad);

                spnEscolaridadPqrdI.setAdapter(adp);

                if(!"".equals(idEscolaridadSeleccionadaNew)){
                    for (int i = 0; i < idEscolaridad.length; i++){
                        if(String.valueOf(idEscolaridad[i]).equals(String.valueOf(idEscolaridadSeleccionadaNew))){
                            capturarIdEscolaridadSeleccionada = i;
                            i = 999999999;
                        }
                    }
                    spnEscolaridadPqrdI.setSelection(capturarIdEscolaridadSeleccionada);
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "Error cargar lista" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Vulnerability catalog task, queued last in onCreate, so on the serial executor it starts
     * only after the ten downloads queued before it finish.
     */
    private class ObtenerListaVulnerabilidad extends AsyncTask<String, String, String> {
        HttpURLConnection urlConnection;
        private String resp;

        @Override
        protected String doInBackground(String... args) {

            StringBuilder result = new StringBuilder();

            try {
                URL url = new URL(Services.ListVulnerabilidadPQRD+CodigoEntidad);
                urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());

                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
            }catch(Exception e){
                final String message = e.getMessage();
                // Toasts must be shown from the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PqrdIdentificacionPasoDos.this, "Error:" + message, Toast.LENGTH_SHORT).show();
                    }
                });
            } finally {
                urlConnection.disconnect();
            }


            return result.toString();
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }

        @Override
        protected void onPostExecute(String result) {
            generarListaVulnerabilidad(result);
        }
    }

    /**
     * Vulnerability arrays and spinner; once this list is filled, all eleven spinners have
     * adapters if every download succeeded.
     */
    private void generarListaVulnerabilidad(String response){
        try {
            vulnerabilidadAr = new JSONArray(response);

            vulnerabilidad = new String[vulnerabilidadAr.length()];
            idVulnerabilidad = new String[vulnerabilidadAr.length()];

            if(vulnerabilidad != null){
                for (int i = 0; i < vulnerabilidadAr.length(); i++) {
                    vulnerabilidad[i] = vulnerabilidadAr.getJSONObject(i).getString("Descripcion");
                    idVulnerabilidad[i] = vulnerabilidadAr.getJSONObject(i).getString("ID");
                }

                ArrayAdapter <String> adp = new ArrayAdapter<String>(this,
                        R.layout.support_simple_spinner_dropdown_item,
                        vulnerabilidad);

                spnVulnerabilidadPqrdI.setAdapter(adp);

                if(!"".equals(idVulnerabilidadSeleccionadaNew)){
                    for (int i = 0; i < idVulnerabilidad.length; i++){
                        if(String.valueOf(idVulnerabilidad[i]).equals(String.valueOf(idVulnerabilidadSeleccionadaNew))){
                            capturarIdVulnerabilidadSeleccionada = i;
                            i = 999999999;
                        }
                    }
                    spnVulnerabilidadPqrdI.setSelection(capturarIdVulnerabilidadSeleccionada);
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "Error cargar lista" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Next button handler, with the View parameter an XML onClick binding needs. Checks the fields
     * in order and stops at the first problem, marking and focusing that field; only when all pass
     * does it read the spinners, build the intent for PqrdIdentificacionPasoTres and close this
     * screen.
     */
    public void PqrdIdentificacionPasoTres(View view){
        if(etIdentificacionPqrdI.getText().length() == 0){
            etIdentificacionPqrdI.setError("Ingrese número de documento");
            etIdentificacionPqrdI.requestFocus();
        } else {

            // Lengths 1 to 3 are rejected: 123 fails, 1234 passes. Only the length is checked, not
            // which characters were typed.
            if (etIdentificacionPqrdI.getText().length() > 0 && etIdentificacionPqrdI.getText().length() < 4) {
                etIdentificacionPqrdI.setError("Ingrese un número de documento valido");
                etIdentificacionPqrdI.requestFocus();
            } else {

                // Second name and second surname are optional and never checked.
                if (etPrimerNombrePqrdI.getText().length() == 0) {
                    etPrimerNombrePqrdI.setError("Ingrese primer nombre");
                    etPrimerNombrePqrdI.requestFocus();
                } else {

                    if (etPrimerApellidoPqrdI.getText().length() == 0) {
                        etPrimerApellidoPqrdI.setError("Ingrese primer apellido");
                        etPrimerApellidoPqrdI.requestFocus();
                    } else {

                        // A list that did not load has no selected position and no IDs to read.
                        for (Spinner lista : new Spinner[]{spnTipoDocumentoPqrdI, spnGrupoInteresPqrdI, spnCondicionDiscapacidadPqrdI, spnGrupoEtnicoPqrdI, spnGeneroPqrdI, spnRangoEdadPqrdI, spnActividadEcoPqrdI, spnNivelEstratoPqrdI, spnNivelSisbenPqrdI, spnEscolaridadPqrdI, spnVulnerabilidadPqrdI}) {
                            // Stops at the first such spinner with a single toast, so the array
                            // reads below always receive an index of 0 or more within the list
                            // that filled that spinner.
                            if (lista.getSelectedItemPosition() < 0) {
                                Toast.makeText(this, "Error cargar lista", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        // spinner
                        capturarIdTipoDocumentoSeleccionado = spnTipoDocumentoPqrdI.getSelectedItemPosition();
                        // The position indexes the ID array built from the same response as the
                        // spinner's adapter, so it is in range; it also overwrites the index the
                        // restore step stored.
                        idTipoDocumentoSeleccionado = String.valueOf(idTipoDocumento[capturarIdTipoDocumentoSeleccionado]);

                        capturarIdGrupoInteresSeleccionado = spnGrupoInteresPqrdI.getSelectedItemPosition();
                        idGrupoInteresSeleccionado = String.valueOf(idGrupoInteres[capturarIdGrupoInteresSeleccionado]);

                        capturarIdCondicionDiscapacidadSeleccionada = spnCondicionDiscapacidadPqrdI.getSelectedItemPosition();
                        idCondicionDiscapacidadSeleccionada = String.valueOf(idCondicionDiscapacidad[capturarIdCondicionDiscapacidadSeleccionada]);

                        capturarIdGrupoEtnicoSeleccionado = spnGrupoEtnicoPqrdI.getSelectedItemPosition();
                        idGrupoEtnicoSeleccionado = String.valueOf(idGrupoEtnico[capturarIdGrupoEtnicoSeleccionado]);

                        capturarIdGeneroSeleccionado = spnGeneroPqrdI.getSelectedItemPosition();
                        idGeneroSeleccionado = String.valueOf(idGenero[capturarIdGeneroSeleccionado]);

                        capturarIdRangoEdadSeleccionado = spnRangoEdadPqrdI.getSelectedItemPosition();
                        idRangoEdadSeleccionado = String.valueOf(idRangoEdad[capturarIdRangoEdadSeleccionado]);

                        capturarIdActividadEconomicaSeleccionada = spnActividadEcoPqrdI.getSelectedItemPosition();
                        idActividadEconomicaSeleccionada = String.valueOf(idActividadEconomica[capturarIdActividadEconomicaSeleccionada]);

                        capturarIdNivelEstratoSeleccionado = spnNivelEstratoPqrdI.getSelectedItemPosition();
                        idNivelEstratoSeleccionado = String.valueOf(idNivelEstrato[capturarIdNivelEstratoSeleccionado]);

                        capturarIdNivelSisbenSeleccionado = spnNivelSisbenPqrdI.getSelectedItemPosition();
                        idNivelSisbenSeleccionado = String.valueOf(idNivelSisben[capturarIdNivelSisbenSeleccionado]);

                        capturarIdEscolaridadSeleccionada = spnEscolaridadPqrdI.getSelectedItemPosition();
                        idEscolaridadSeleccionada = String.valueOf(idEscolaridad[capturarIdEscolaridadSeleccionada]);

                        capturarIdVulnerabilidadSeleccionada = spnVulnerabilidadPqrdI.getSelectedItemPosition();
                        idVulnerabilidadSeleccionada = String.valueOf(idVulnerabilidad[capturarIdVulnerabilidadSeleccionada]);

                        // edittext
                        identificacion = etIdentificacionPqrdI.getText().toString();
                        // Texts are taken as typed, including surrounding spaces; empty optional
                        // fields are sent as empty strings.
                        primerNombre = etPrimerNombrePqrdI.getText().toString();
                        segundoNombre = etSegundoNombrePqrdI.getText().toString();
                        primerApellido = etPrimerApellidoPqrdI.getText().toString();
                        segundoApellido = etSegundoApellidoPqrdI.getText().toString();

                        // Every extra read in onCreate is written again under the same key, with
                        // this screen's current answers replacing the New values.
                        Intent PqrdIdentificacion = new Intent(this, PqrdIdentificacionPasoTres.class);

                        PqrdIdentificacion.putExtra("idSecretariaSeleccionada", idSecretariaSeleccionada);
                        PqrdIdentificacion.putExtra("idAsuntoInteresSeleccionado", idAsuntoInteresSeleccionado);
                        PqrdIdentificacion.putExtra("idClasificacionSolicitudSeleccionada", idClasificacionSolicitudSeleccionada);
                        PqrdIdentificacion.putExtra("idTipoSolicitanteSeleccionado", idTipoSolicitanteSeleccionado);
                        PqrdIdentificacion.putExtra("idTipoAtencionPreferencialSeleccionada", idTipoAtencionPreferencialSeleccionada);
                        PqrdIdentificacion.putExtra("idMedioRespuestaSeleccionado", idMedioRespuestaSeleccionado);
                        PqrdIdentificacion.putExtra("CodigoEntidad", CodigoEntidad);

                        // These IDs come from the spinners' current positions, not from the values
                        // received in onCreate.
                        PqrdIdentificacion.putExtra("idTipoDocumentoSeleccionado", idTipoDocumentoSeleccionado);
                        PqrdIdentificacion.putExtra("idGrupoInteresSeleccionado", idGrupoInteresSeleccionado);
                        PqrdIdentificacion.putExtra("idCondicionDiscapacidadSeleccionada", idCondicionDiscapacidadSeleccionada);
                        PqrdIdentificacion.putExtra("idGrupoEtnicoSeleccionado", idGrupoEtnicoSeleccionado);
                        PqrdIdentificacion.putExtra("idGeneroSeleccionado", idGeneroSeleccionado);
                        PqrdIdentificacion.putExtra("idRangoEdadSeleccionado", idRangoEdadSeleccionado);
                        PqrdIdentificacion.putExtra("idActividadEconomicaSeleccionada", idActividadEconomicaSeleccionada);
                        PqrdIdentificacion.putExtra("idNivelEstratoSeleccionado", idNivelEstratoSeleccionado);
                        PqrdIdentificacion.putExtra("idNivelSisbenSeleccionado", idNivelSisbenSeleccionado);
                        PqrdIdentificacion.putExtra("idEscolaridadSeleccionada", idEscolaridadSeleccionada);
                        PqrdIdentificacion.putExtra("idVulnerabilidadSeleccionada", idVulnerabilidadSeleccionada);
                        PqrdIdentificacion.putExtra("identificacion", identificacion);
                        PqrdIdentificacion.putExtra("primerNombre", primerNombre);
                        PqrdIdentificacion.putExtra("segundoNombre", segundoNombre);
                        PqrdIdentificacion.putExtra("primerApellido", primerApellido);
                        PqrdIdentificacion.putExtra("segundoApellido", segundoApellido);

                        PqrdIdentificacion.putExtra("idPaisSeleccionado", idPaisSeleccionado);
                        PqrdIdentificacion.putExtra("idDepartamentoSeleccionado", idDepartamentoSeleccionado);
                        PqrdIdentificacion.putExtra("idCiudadSeleccionada", idCiudadSeleccionada);
                        PqrdIdentificacion.putExtra("razonSocial", razonSocial);
                        PqrdIdentificacion.putExtra("correo", correo);
                        PqrdIdentificacion.putExtra("direccion", direccion);
                        PqrdIdentificacion.putExtra("celular", celular);
                        PqrdIdentificacion.putExtra("fijo", fijo);
                        PqrdIdentificacion.putExtra("descripcion", descripcion);

                        // The attachment reference is forwarded exactly as it arrived.
                        PqrdIdentificacion.putExtra("uriArchivoAdjunto", uriArchivoAdjunto);
                        PqrdIdentificacion.putExtra("nombreArchivo", nombreArchivo);
                        PqrdIdentificacion.putExtra("mimeType", mimeType);
                        PqrdIdentificacion.putExtra("tamanoArchivo", tamanoArchivo);

                        PqrdIdentificacion.putExtra("tratamientoDatos", tratamientoDatos);
                        PqrdIdentificacion.putExtra("politicasPrivacidad", politicasPrivacidad);

                        startActivity(PqrdIdentificacion);

                        // Closes this screen after starting the next one, so it is no longer in
                        // the task's back stack.
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Back button handler: captures the current answers without validation and returns to
     * PqrdIdentificacion with the full set of extras. A spinner with no selection leaves its ID
     * field unchanged, null unless a previous pass set it, and that value is forwarded under its
     * key.
     */
    public void VolverPqrdIdentificacionPasoUno(View view){
        // spinner
        capturarIdTipoDocumentoSeleccionado = spnTipoDocumentoPqrdI.getSelectedItemPosition();
        // The guard matters because an unloaded list gives -1 here with a null array; indexing
        // either would throw.
        if (capturarIdTipoDocumentoSeleccionado >= 0) { idTipoDocumentoSeleccionado = String.valueOf(idTipoDocumento[capturarIdTipoDocumentoSeleccionado]); }

        capturarIdGrupoInteresSeleccionado = spnGrupoInteresPqrdI.getSelectedItemPosition();
        if (capturarIdGrupoInteresSeleccionado >= 0) { idGrupoInteresSeleccionado = String.valueOf(idGrupoInteres[capturarIdGrupoInteresSeleccionado]); }

        capturarIdCondicionDiscapacidadSeleccionada = spnCondicionDiscapacidadPqrdI.getSelectedItemPosition();
        if (capturarIdCondicionDiscapacidadSeleccionada >= 0) { idCondicionDiscapacidadSeleccionada = String.valueOf(idCondicionDiscapacidad[capturarIdCondicionDiscapacidadSeleccionada]); }

        capturarIdGrupoEtnicoSeleccionado = spnGrupoEtnicoPqrdI.getSelectedItemPosition();
        if (capturarIdGrupoEtnicoSeleccionado >= 0) { idGrupoEtnicoSeleccionado = String.valueOf(idGrupoEtnico[capturarIdGrupoEtnicoSeleccionado]); }

        capturarIdGeneroSeleccionado = spnGeneroPqrdI.getSelectedItemPosition();
        if (capturarIdGeneroSeleccionado >= 0) { idGeneroSeleccionado = String.valueOf(idGenero[capturarIdGeneroSeleccionado]); }

        capturarIdRangoEdadSeleccionado = spnRangoEdadPqrdI.getSelectedItemPosition();
        if (capturarIdRangoEdadSeleccionado >= 0) { idRangoEdadSeleccionado = String.valueOf(idRangoEdad[capturarIdRangoEdadSeleccionado]); }

        capturarIdActividadEconomicaSeleccionada = spnActividadEcoPqrdI.getSelectedItemPosition();
        if (capturarIdActividadEconomicaSeleccionada >= 0) { idActividadEconomicaSeleccionada = String.valueOf(idActividadEconomica[capturarIdActividadEconomicaSeleccionada]); }

        capturarIdNivelEstratoSeleccionado = spnNivelEstratoPqrdI.getSelectedItemPosition();
        if (capturarIdNivelEstratoSeleccionado >= 0) { idNivelEstratoSeleccionado = String.valueOf(idNivelEstrato[capturarIdNivelEstratoSeleccionado]); }

        capturarIdNivelSisbenSeleccionado = spnNivelSisbenPqrdI.getSelectedItemPosition();
        if (capturarIdNivelSisbenSeleccionado >= 0) { idNivelSisbenSeleccionado = String.valueOf(idNivelSisben[capturarIdNivelSisbenSeleccionado]); }

        capturarIdEscolaridadSeleccionada = spnEscolaridadPqrdI.getSelectedItemPosition();
        if (capturarIdEscolaridadSeleccionada >= 0) { idEscolaridadSeleccionada = String.valueOf(idEscolaridad[capturarIdEscolaridadSeleccionada]); }

        capturarIdVulnerabilidadSeleccionada = spnVulnerabilidadPqrdI.getSelectedItemPosition();
        if (capturarIdVulnerabilidadSeleccionada >= 0) { idVulnerabilidadSeleccionada = String.valueOf(idVulnerabilidad[capturarIdVulnerabilidadSeleccionada]); }

        // edittext
        identificacion = etIdentificacionPqrdI.getText().toString();
        // Saved as they are, even when they would fail the Next checks.
        primerNombre = etPrimerNombrePqrdI.getText().toString();
        segundoNombre = etSegundoNombrePqrdI.getText().toString();
        primerApellido = etPrimerApellidoPqrdI.getText().toString();
        segundoApellido = etSegundoApellidoPqrdI.getText().toString();

        // The local variable shares the name PqrdIdentificacion with the target class;
        // PqrdIdentificacion.class still denotes the class, because a class literal needs a type,
        // while the putExtra calls below use the variable.
        Intent PqrdIdentificacion = new Intent(this, PqrdIdentificacion.class);

        PqrdIdentificacion.putExtra("idSecretariaSeleccionada", idSecretariaSeleccionada);
        PqrdIdentificacion.putExtra("idAsuntoInteresSeleccionado", idAsuntoInteresSeleccionado);
        PqrdIdentificacion.putExtra("idClasificacionSolicitudSeleccionada", idClasificacionSolicitudSeleccionada);
        PqrdIdentificacion.putExtra("idTipoSolicitanteSeleccionado", idTipoSolicitanteSeleccionado);
        PqrdIdentificacion.putExtra("idTipoAtencionPreferencialSeleccionada", idTipoAtencionPreferencialSeleccionada);
        PqrdIdentificacion.putExtra("idMedioRespuestaSeleccionado", idMedioRespuestaSeleccionado);
        PqrdIdentificacion.putExtra("CodigoEntidad", CodigoEntidad);

        PqrdIdentificacion.putExtra("idTipoDocumentoSeleccionado", idTipoDocumentoSeleccionado);
        PqrdIdentificacion.putExtra("idGrupoInteresSeleccionado", idGrupoInteresSeleccionado);
        PqrdIdentificacion.putExtra("idCondicionDiscapacidadSeleccionada", idCondicionDiscapacidadSeleccionada);
        PqrdIdentificacion.putExtra("idGrupoEtnicoSeleccionado", idGrupoEtnicoSeleccionado);
        PqrdIdentificacion.putExtra("idGeneroSeleccionado", idGeneroSeleccionado);
        PqrdIdentificacion.putExtra("idRangoEdadSeleccionado", idRangoEdadSeleccionado);
        PqrdIdentificacion.putExtra("idActividadEconomicaSeleccionada", idActividadEconomicaSeleccionada);
        PqrdIdentificacion.putExtra("idNivelEstratoSeleccionado", idNivelEstratoSeleccionado);
        PqrdIdentificacion.putExtra("idNivelSisbenSeleccionado", idNivelSisbenSeleccionado);
        PqrdIdentificacion.putExtra("idEscolaridadSeleccionada", idEscolaridadSeleccionada);
        PqrdIdentificacion.putExtra("idVulnerabilidadSeleccionada", idVulnerabilidadSeleccionada);
        PqrdIdentificacion.putExtra("identificacion", identificacion);
        PqrdIdentificacion.putExtra("primerNombre", primerNombre);
        PqrdIdentificacion.putExtra("segundoNombre", segundoNombre);
        PqrdIdentificacion.putExtra("primerApellido", primerApellido);
        PqrdIdentificacion.putExtra("segundoApellido", segundoApellido);

        PqrdIdentificacion.putExtra("idPaisSeleccionado", idPaisSeleccionado);
        PqrdIdentificacion.putExtra("idDepartamentoSeleccionado", idDepartamentoSeleccionado);
        PqrdIdentificacion.putExtra("idCiudadSeleccionada", idCiudadSeleccionada);
        PqrdIdentificacion.putExtra("razonSocial", razonSocial);
        PqrdIdentificacion.putExtra("correo", correo);
        PqrdIdentificacion.putExtra("direccion", direccion);
        PqrdIdentificacion.putExtra("celular", celular);
        PqrdIdentificacion.putExtra("fijo", fijo);
        PqrdIdentificacion.putExtra("descripcion", descripcion);

        PqrdIdentificacion.putExtra("uriArchivoAdjunto", uriArchivoAdjunto);
        PqrdIdentificacion.putExtra("nombreArchivo", nombreArchivo);
        PqrdIdentificacion.putExtra("mimeType", mimeType);
        PqrdIdentificacion.putExtra("tamanoArchivo", tamanoArchivo);

        PqrdIdentificacion.putExtra("tratamientoDatos", tratamientoDatos);
        PqrdIdentificacion.putExtra("politicasPrivacidad", politicasPrivacidad);

        startActivity(PqrdIdentificacion);

        // Removes this screen from the back stack once the previous step has been started.
        finish();
    }

    /**
     * Cancel handler: opens Pqrd with no extras, so nothing entered is carried over, and it does
     * not call finish(), so this screen stays in the back stack.
     */
    public void CancelarPqrdIdentificacionPasoDos(View view){
        Intent Pqrd = new Intent(this, Pqrd.class);
        startActivity(Pqrd);
    }

    /**
     * System back: super.onBackPressed() runs first and by default finishes this activity; the
     * code after it still runs while the views remain readable, and opens PqrdIdentificacion with
     * the same extras as the back button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // spinner
        capturarIdTipoDocumentoSeleccionado = spnTipoDocumentoPqrdI.getSelectedItemPosition();
        // Same guarded read as the back button, since back can be pressed while some lists are
        // still loading.
        if (capturarIdTipoDocumentoSeleccionado >= 0) { idTipoDocumentoSeleccionado = String.valueOf(idTipoDocumento[capturarIdTipoDocumentoSeleccionado]); }

        capturarIdGrupoInteresSeleccionado = spnGrupoInteresPqrdI.getSelectedItemPosition();
        if (capturarIdGrupoInteresSeleccionado >= 0) { idGrupoInteresSeleccionado = String.valueOf(idGrupoInteres[capturarIdGrupoInteresSeleccionado]); }

        capturarIdCondicionDiscapacidadSeleccionada = spnCondicionDiscapacidadPqrdI.getSelectedItemPosition();
        if (capturarIdCondicionDiscapacidadSeleccionada >= 0) { idCondicionDiscapacidadSeleccionada = String.valueOf(idCondicionDiscapacidad[capturarIdCondicionDiscapacidadSeleccionada]); }

        capturarIdGrupoEtnicoSeleccionado = spnGrupoEtnicoPqrdI.getSelectedItemPosition();
        if (capturarIdGrupoEtnicoSeleccionado >= 0) { idGrupoEtnicoSeleccionado = String.valueOf(idGrupoEtnico[capturarIdGrupoEtnicoSeleccionado]); }

        capturarIdGeneroSeleccionado = spnGeneroPqrdI.getSelectedItemPosition();
        if (capturarIdGeneroSeleccionado >= 0) { idGeneroSeleccionado = String.valueOf(idGenero[capturarIdGeneroSeleccionado]); }

        capturarIdRangoEdadSeleccionado = spnRangoEdadPqrdI.getSelectedItemPosition();
        if (capturarIdRangoEdadSeleccionado >= 0) { idRangoEdadSeleccionado = String.valueOf(idRangoEdad[capturarIdRangoEdadSeleccionado]); }

        capturarIdActividadEconomicaSeleccionada = spnActividadEcoPqrdI.getSelectedItemPosition();
        if (capturarIdActividadEconomicaSeleccionada >= 0) { idActividadEconomicaSeleccionada = String.valueOf(idActividadEconomica[capturarIdActividadEconomicaSeleccionada]); }

        capturarIdNivelEstratoSeleccionado = spnNivelEstratoPqrdI.getSelectedItemPosition();
        if (capturarIdNivelEstratoSeleccionado >= 0) { idNivelEstratoSeleccionado = String.valueOf(idNivelEstrato[capturarIdNivelEstratoSeleccionado]); }

        capturarIdNivelSisbenSeleccionado = spnNivelSisbenPqrdI.getSelectedItemPosition();
        if (capturarIdNivelSisbenSeleccionado >= 0) { idNivelSisbenSeleccionado = String.valueOf(idNivelSisben[capturarIdNivelSisbenSeleccionado]); }

        capturarIdEscolaridadSeleccionada = spnEscolaridadPqrdI.getSelectedItemPosition();
        if (capturarIdEscolaridadSeleccionada >= 0) { idEscolaridadSeleccionada = String.valueOf(idEscolaridad[capturarIdEscolaridadSeleccionada]); }

        capturarIdVulnerabilidadSeleccionada = spnVulnerabilidadPqrdI.getSelectedItemPosition();
        if (capturarIdVulnerabilidadSeleccionada >= 0) { idVulnerabilidadSeleccionada = String.valueOf(idVulnerabilidad[capturarIdVulnerabilidadSeleccionada]); }

        // edittext
        identificacion = etIdentificacionPqrdI.getText().toString();
        // Texts are read from the EditTexts, which still hold their content after the default back
        // handling.
        primerNombre = etPrimerNombrePqrdI.getText().toString();
        segundoNombre = etSegundoNombrePqrdI.getText().toString();
        primerApellido = etPrimerApellidoPqrdI.getText().toString();
        segundoApellido = etSegundoApellidoPqrdI.getText().toString();

        Intent PqrdIdentificacion = new Intent(this, PqrdIdentificacion.class);

        PqrdIdentificacion.putExtra("idSecretariaSeleccionada", idSecretariaSeleccionada);
        PqrdIdentificacion.putExtra("idAsuntoInteresSeleccionado", idAsuntoInteresSeleccionado);
        PqrdIdentificacion.putExtra("idClasificacionSolicitudSeleccionada", idClasificacionSolicitudSeleccionada);
        PqrdIdentificacion.putExtra("idTipoSolicitanteSeleccionado", idTipoSolicitanteSeleccionado);
        PqrdIdentificacion.putExtra("idTipoAtencionPreferencialSeleccionada", idTipoAtencionPreferencialSeleccionada);
        PqrdIdentificacion.putExtra("idMedioRespuestaSeleccionado", idMedioRespuestaSeleccionado);
        PqrdIdentificacion.putExtra("CodigoEntidad", CodigoEntidad);

        PqrdIdentificacion.putExtra("idTipoDocumentoSeleccionado", idTipoDocumentoSeleccionado);
        PqrdIdentificacion.putExtra("idGrupoInteresSeleccionado", idGrupoInteresSeleccionado);
        PqrdIdentificacion.putExtra("idCondicionDiscapacidadSeleccionada", idCondicionDiscapacidadSeleccionada);
        PqrdIdentificacion.putExtra("idGrupoEtnicoSeleccionado", idGrupoEtnicoSeleccionado);
        PqrdIdentificacion.putExtra("idGeneroSeleccionado", idGeneroSeleccionado);
        PqrdIdentificacion.putExtra("idRangoEdadSeleccionado", idRangoEdadSeleccionado);
        PqrdIdentificacion.putExtra("idActividadEconomicaSeleccionada", idActividadEconomicaSeleccionada);
        PqrdIdentificacion.putExtra("idNivelEstratoSeleccionado", idNivelEstratoSeleccionado);
        PqrdIdentificacion.putExtra("idNivelSisbenSeleccionado", idNivelSisbenSeleccionado);
        PqrdIdentificacion.putExtra("idEscolaridadSeleccionada", idEscolaridadSeleccionada);
        PqrdIdentificacion.putExtra("idVulnerabilidadSeleccionada", idVulnerabilidadSeleccionada);
        PqrdIdentificacion.putExtra("identificacion", identificacion);
        PqrdIdentificacion.putExtra("primerNombre", primerNombre);
        PqrdIdentificacion.putExtra("segundoNombre", segundoNombre);
        PqrdIdentificacion.putExtra("primerApellido", primerApellido);
        PqrdIdentificacion.putExtra("segundoApellido", segundoApellido);

        PqrdIdentificacion.putExtra("idPaisSeleccionado", idPaisSeleccionado);
        PqrdIdentificacion.putExtra("idDepartamentoSeleccionado", idDepartamentoSeleccionado);
        PqrdIdentificacion.putExtra("idCiudadSeleccionada", idCiudadSeleccionada);
        PqrdIdentificacion.putExtra("razonSocial", razonSocial);
        PqrdIdentificacion.putExtra("correo", correo);
        PqrdIdentificacion.putExtra("direccion", direccion);
        PqrdIdentificacion.putExtra("celular", celular);
        PqrdIdentificacion.putExtra("fijo", fijo);
        PqrdIdentificacion.putExtra("descripcion", descripcion);

        PqrdIdentificacion.putExtra("uriArchivoAdjunto", uriArchivoAdjunto);
        PqrdIdentificacion.putExtra("nombreArchivo", nombreArchivo);
        PqrdIdentificacion.putExtra("mimeType", mimeType);
        PqrdIdentificacion.putExtra("tamanoArchivo", tamanoArchivo);

        PqrdIdentificacion.putExtra("tratamientoDatos", tratamientoDatos);
        PqrdIdentificacion.putExtra("politicasPrivacidad", politicasPrivacidad);

        // Started after the default back handling, so the previous step opens as a new activity
        // carrying the current answers.
        startActivity(PqrdIdentificacion);

        finish();
    }
}
