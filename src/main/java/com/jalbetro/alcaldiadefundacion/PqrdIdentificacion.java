/*
 * Collects the six classification choices for a PQRD request on one screen and hands them,
 * together with every value received from the caller, to the next step. onCreate reads all
 * incoming extras and, when Wi-Fi or mobile data is connected, starts six AsyncTasks. Each task
 * downloads one JSON list for the entity code and passes the text to its matching generarLista
 * method. That method fills a label array for the spinner and a parallel id array, then reselects
 * any id passed in. PqrdIdentificacionPasoDos turns each spinner position back into an id through
 * those arrays and starts PqrdIdentificacionPasoDos with every value forwarded.
 */
package com.jalbetro.alcaldiadefundacion;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

import org.json.JSONArray;

public class PqrdIdentificacion extends AppCompatActivity {

    /**
     * For each of the six lists, a JSONArray keeps the parsed response, a String array holds the
     * labels shown in the spinner, and a second String array holds the id at the same index. Index
     * i of both arrays describes the same entry, and the spinner position equals that index. The
     * arrays stay null until their list parses successfully.
     */
    public JSONArray secretariaAr;
    String[] secretaria;
    String[] idSecretaria;

    public JSONArray asuntoInteresAr;
    String[] asuntoInteres;
    String[] idAsuntoInteres;

    public JSONArray clasificacionSolicitudAr;
    String[] clasificacionSolicitud;
    String[] idClasificacionSolicitud;

    public JSONArray tipoSolicitanteAr;
    String[] tipoSolicitante;
    String[] idTipoSolicitante;

    public JSONArray tipoAtencionPreferencialAr;
    String[] tipoAtencionPreferencial;
    String[] idTipoAtencionPreferencial;

    public JSONArray medioRespuestaAr;
    String[] medioRespuesta;
    String[] idMedioRespuesta;

    /**
     * One spinner per list; each gets its adapter only after its download parses, so until then
     * getSelectedItemPosition reports -1.
     */
    Spinner spnSecretariaPqrdI, spnAsuntoInteresPqrdI, spnClasificacionSolicitudPqrdI, spnTipoSolicitantePqrdI, spnTipoAtencionPreferencialPqrdI, spnMedioRespuestaPqrdI;

    /**
     * Ids received from the caller, used only to preselect the matching spinner entry once each
     * list arrives.
     */
    String idSecretariaSeleccionadaNew, idAsuntoInteresSeleccionadoNew, idClasificacionSolicitudSeleccionadaNew, idTipoSolicitanteSeleccionadoNew, idTipoAtencionPreferencialSeleccionadaNew, idMedioRespuestaSeleccionadoNew;

    /**
     * Spinner positions: first set by the preselection search in the generarLista methods, then
     * overwritten with the user's actual selection when moving on.
     */
    int capturarIdSecretariaSeleccionada, capturarIdAsuntoInteresSeleccionado, capturarIdClasificacionSolicitudSeleccionada, capturarIdTipoSolicitanteSeleccionado, capturarIdTipoAtencionPreferencialSeleccionada, capturarIdMedioRespuestaSeleccionado;

    /**
     * Ids that match the user's final spinner selections, looked up through the parallel id arrays
     * and sent to the next step.
     */
    String idSecretariaSeleccionada, idAsuntoInteresSeleccionado, idClasificacionSolicitudSeleccionada, idTipoSolicitanteSeleccionado, idTipoAtencionPreferencialSeleccionada, idMedioRespuestaSeleccionado;

    Calendar cal;
    TextView tvCopyright;
    Button btnSiguientePaso1Pqrd;

    /**
     * Entity code appended to every list URL and forwarded to the next step; all six requests use
     * this one value.
     */
    String CodigoEntidad="8917800451";

    /**
     * Values from earlier steps that this screen never shows or changes; they are read from the
     * incoming Intent and passed on under the same keys.
     */
    String idTipoDocumentoSeleccionado, idGrupoInteresSeleccionado, idCondicionDiscapacidadSeleccionada, idGrupoEtnicoSeleccionado, idGeneroSeleccionado, idRangoEdadSeleccionado, idActividadEconomicaSeleccionada, idNivelEstratoSeleccionado, idNivelSisbenSeleccionado, idEscolaridadSeleccionada, idVulnerabilidadSeleccionada, identificacion, primerNombre, segundoNombre, primerApellido, segundoApellido, idPaisSeleccionado, idDepartamentoSeleccionado, idCiudadSeleccionada, razonSocial, correo, direccion, celular, fijo, descripcion, nombreArchivo, mimeType, tamanoArchivo, tratamientoDatos, politicasPrivacidad;

    String uriArchivoAdjunto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pqrd_identificacion);

        getSupportActionBar().hide();

        spnSecretariaPqrdI = findViewById(R.id.spnSecretariaPqrdI);
        spnAsuntoInteresPqrdI = findViewById(R.id.spnAsuntoInteresPqrdI);
        spnClasificacionSolicitudPqrdI = findViewById(R.id.spnClasificacionSolicitudPqrdI);
        spnTipoSolicitantePqrdI = findViewById(R.id.spnTipoSolicitantePqrdI);
        spnTipoAtencionPreferencialPqrdI = findViewById(R.id.spnTipoAtencionPreferencialPqrdI);
        spnMedioRespuestaPqrdI = findViewById(R.id.spnMedioRespuestaPqrdI);

        btnSiguientePaso1Pqrd = findViewById(R.id.btnSiguientePaso1Pqrd);

        cal=Calendar.getInstance();

        // getStringExtra returns null for a key the caller did not set; the preselection code
        // below treats null differently from an empty string.
        idSecretariaSeleccionadaNew=getIntent().getStringExtra("idSecretariaSeleccionada");
        idAsuntoInteresSeleccionadoNew=getIntent().getStringExtra("idAsuntoInteresSeleccionado");
        idClasificacionSolicitudSeleccionadaNew=getIntent().getStringExtra("idClasificacionSolicitudSeleccionada");
        idTipoSolicitanteSeleccionadoNew=getIntent().getStringExtra("idTipoSolicitanteSeleccionado");
        idTipoAtencionPreferencialSeleccionadaNew=getIntent().getStringExtra("idTipoAtencionPreferencialSeleccionada");
        idMedioRespuestaSeleccionadoNew=getIntent().getStringExtra("idMedioRespuestaSeleccionado");

        // Pass-through values: each key read here is written back with the same name in
        // PqrdIdentificacionPasoDos, so renaming one side alone makes the next step receive null.
        idTipoDocumentoSeleccionado=getIntent().getStringExtra("idTipoDocumentoSeleccionado");
        idGrupoInteresSeleccionado=getIntent().getStringExtra("idGrupoInteresSeleccionado");
        idCondicionDiscapacidadSeleccionada=getIntent().getStringExtra("idCondicionDiscapacidadSeleccionada");
        idGrupoEtnicoSeleccionado=getIntent().getStringExtra("idGrupoEtnicoSeleccionado");
        idGeneroSeleccionado=getIntent().getStringExtra("idGeneroSeleccionado");
        idRangoEdadSeleccionado=getIntent().getStringExtra("idRangoEdadSeleccionado");
        idActividadEconomicaSeleccionada=getIntent().getStringExtra("idActividadEconomicaSeleccionada");
        idNivelEstratoSeleccionado=getIntent().getStringExtra("idNivelEstratoSeleccionado");
        idNivelSisbenSeleccionado=getIntent().getStringExtra("idNivelSisbenSeleccionado");
        idEscolaridadSeleccionada=getIntent().getStringExtra("idEscolaridadSeleccionada");
        idVulnerabilidadSeleccionada=getIntent().getStringExtra("idVulnerabilidadSeleccionada");
        identificacion=getIntent().getStringExtra("identificacion");
        primerNombre=getIntent().getStringExtra("primerNombre");
        segundoNombre=getIntent().getStringExtra("segundoNombre");
        primerApellido=getIntent().getStringExtra("primerApellido");
        segundoApellido=getIntent().getStringExtra("segundoApellido");
        idPaisSeleccionado=getIntent().getStringExtra("idPaisSeleccionado");
        idDepartamentoSeleccionado=getIntent().getStringExtra("idDepartamentoSeleccionado");
        idCiudadSeleccionada=getIntent().getStringExtra("idCiudadSeleccionada");
        razonSocial=getIntent().getStringExtra("razonSocial");
        correo=getIntent().getStringExtra("correo");
        direccion=getIntent().getStringExtra("direccion");
        celular=getIntent().getStringExtra("celular");
        fijo=getIntent().getStringExtra("fijo");
        descripcion=getIntent().getStringExtra("descripcion");
        // The attachment travels as its content URI, not its bytes, so the Intent passed between
        // activities stays small.
        uriArchivoAdjunto=getIntent().getStringExtra("uriArchivoAdjunto");
        nombreArchivo=getIntent().getStringExtra("nombreArchivo");
        mimeType=getIntent().getStringExtra("mimeType");
        tamanoArchivo=getIntent().getStringExtra("tamanoArchivo");
        tratamientoDatos=getIntent().getStringExtra("tratamientoDatos");
        politicasPrivacidad=getIntent().getStringExtra("politicasPrivacidad");

        // A null active network means no connection at all: the user is told to check the
        // connection and the continue button is disabled. getSystemService is called again for
        // each query, and each call returns the same manager.
        if (((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null) {
            NetworkInfo datosWifi = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo datosMovil = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            boolean conexionWifi = datosWifi != null && datosWifi.isConnected();
            boolean conexionMovil = datosMovil != null && datosMovil.isConnected();

            // Lists load and the button is enabled only when Wi-Fi or mobile data reports
            // connected. With an active network of any other type, neither branch runs, so no list
            // is requested and the button keeps the enabled state set in its layout.
            if (conexionWifi==true || conexionMovil==true)
            {
                // AsyncTask.execute runs tasks one at a time on a shared background executor, so
                // the six requests go out in this order. Each result is handled on the main thread
                // as its task finishes.
                ObtenerListaSecretaria ListaSecretaria=new ObtenerListaSecretaria();
                ListaSecretaria.execute();

                ObtenerListaAsuntoInteres ListaAsuntoInteres=new ObtenerListaAsuntoInteres();
                ListaAsuntoInteres.execute();

                ObtenerListaClasificacionSolicitud ListaClasificacionSolicitud=new ObtenerListaClasificacionSolicitud();
                ListaClasificacionSolicitud.execute();

                ObtenerListaTipoSolicitante ListaTipoSolicitante=new ObtenerListaTipoSolicitante();
                ListaTipoSolicitante.execute();

                ObtenerListaTipoAtencionPreferencial ListaTipoAtencionPreferencial=new ObtenerListaTipoAtencionPreferencial();
                ListaTipoAtencionPreferencial.execute();

                ObtenerListaMedioRespuesta ListaMedioRespuesta=new ObtenerListaMedioRespuesta();
                ListaMedioRespuesta.execute();

                // The button is enabled before any list has arrived; the position check at the
                // start of PqrdIdentificacionPasoDos is what stops the user from continuing with a
                // list still empty.
                btnSiguientePaso1Pqrd.setEnabled(true);
            }
        }
        else
        {
            Toast.makeText(this, "No se detecta conexión a internet, presione el botón salir, revise su conexión e intente nuevamente", Toast.LENGTH_LONG).show();
            btnSiguientePaso1Pqrd.setEnabled(false);
        }
    }

    /**
     * Downloads the list of secretariats for the entity as raw text and hands it to
     * generarListaSecretaria. The other five tasks below follow the same pattern and differ only
     * in their endpoint and callback.
     */
    private class ObtenerListaSecretaria extends AsyncTask<String, String, String> {

        private String resp;
        HttpURLConnection urlConnection;

        @Override
        protected String doInBackground(String... params) {

            StringBuilder result = new StringBuilder();

            try
            {
                // The entity code is concatenated directly onto the Services constant with no
                // separator or encoding added here.
                URL url = new URL(Services.ListSecretariaEntidad + CodigoEntidad);
                urlConnection= (HttpURLConnection) url.openConnection();
                // getInputStream sends the GET request. For an HTTP error status,
                // HttpURLConnection throws an IOException here instead of returning the error
                // body, so control goes to the catch block.
                BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                // Lines are joined without separators. JSON cannot hold a raw newline inside a
                // string, so dropping the newlines leaves the document's meaning unchanged.
                while ((line=reader.readLine())!=null)
                {
                    result.append(line);
                }
            }
            catch(Exception e)
            {
                // doInBackground runs off the main thread, so the Toast is posted through
                // runOnUiThread. Execution then continues to return whatever text was read, often
                // nothing.
                runOnUiThread(() -> Toast.makeText(PqrdIdentificacion.this, "Error:"+e.getMessage(), Toast.LENGTH_SHORT).show());
            }
            finally
            {
                // The connection is released whether or not reading succeeded.
                urlConnection.disconnect();
            }
            // On failure this may be empty or partial text. new JSONArray then rejects it in the
            // callback, which shows a second message and leaves the spinner without an adapter.
            return result.toString();
        }

        /**
         * Pass-through overrides: no progress is published and nothing is prepared before the
         * request.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread, so the callback may set the spinner's adapter
            // directly.
            generarListaSecretaria(result);
        }
    }

    /**
     * Downloads the subject-of-interest list from Services.ListAsuntoInteres and passes the text
     * to generarListaAsuntoInteres.
     */
    private class ObtenerListaAsuntoInteres extends AsyncTask<String, String, String> {

        private String resp;
        HttpURLConnection urlConnection;

        @Override
        protected String doInBackground(String... params) {

            StringBuilder result = new StringBuilder();

            try
            {
                // Endpoint for subjects of interest, with the entity code appended directly.
                URL url = new URL(Services.ListAsuntoInteres + CodigoEntidad);
                urlConnection= (HttpURLConnection) url.openConnection();
                BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line=reader.readLine())!=null)
                {
                    result.append(line);
                }
            }
            catch(Exception e)
            {
                // Posted to the main thread because this catch runs on the background thread; the
                // returned text is then empty or partial.
                runOnUiThread(() -> Toast.makeText(PqrdIdentificacion.this, "Error:"+e.getMessage(), Toast.LENGTH_SHORT).show());
            }
            finally
            {
                urlConnection.disconnect();
            }
            return result.toString();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            // Main-thread hand-off of the downloaded text.
            generarListaAsuntoInteres(result);
        }
    }

    /**
     * Downloads the request-classification list from Services.ListClasificacionSolicitud and
     * passes the text to generarListaClasificacionSolicitud.
     */
    private class ObtenerListaClasificacionSolicitud extends AsyncTask<String, String, String> {

        private String resp;
        HttpURLConnection urlConnection;

        @Override
        protected String doInBackground(String... params) {

            StringBuilder result = new StringBuilder();

            try
            {
                // Endpoint for request classifications.
                URL url = new URL(Services.ListClasificacionSolicitud + CodigoEntidad);
                urlConnection= (HttpURLConnection) url.openConnection();
                BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line=reader.readLine())!=null)
                {
                    result.append(line);
                }
            }
            catch(Exception e)
            {
                runOnUiThread(() -> Toast.makeText(PqrdIdentificacion.this, "Error:"+e.getMessage(), Toast.LENGTH_SHORT).show());
            }
            finally
            {
                urlConnection.disconnect();
            }
            return result.toString();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            // Main-thread hand-off to the classification parser.
            generarListaClasificacionSolicitud(result);
        }
    }

    /**
     * Downloads the requester-type list from Services.ListTipoSolicitante and passes the text to
     * generarListaTipoSolicitante.
     */
    private class ObtenerListaTipoSolicitante extends AsyncTask<String, String, String> {

        private String resp;
        HttpURLConnection urlConnection;

        @Override
        protected String doInBackground(String... params) {

            StringBuilder result = new StringBuilder();

            try
            {
                // Endpoint for requester types.
                URL url = new URL(Services.ListTipoSolicitante + CodigoEntidad);
                urlConnection= (HttpURLConnection) url.openConnection();
                BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line=reader.readLine())!=null)
                {
                    result.append(line);
                }
            }
            catch(Exception e)
            {
                runOnUiThread(() -> Toast.makeText(PqrdIdentificacion.this, "Error:"+e.getMessage(), Toast.LENGTH_SHORT).show());
            }
            finally
            {
                urlConnection.disconnect();
            }
            return result.toString();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            // Main-thread hand-off to the requester-type parser.
            generarListaTipoSolicitante(result);
        }
    }

    /**
     * Downloads the preferential-attention list from Services.ListAtencionPreferencial and passes
     * the text to generarListaTipoAtencionPreferencial.
     */
    private class ObtenerListaTipoAtencionPreferencial extends AsyncTask<String, String, String> {

        private String resp;
        HttpURLConnection urlConnection;

        @Override
        protected String doInBackground(String... params) {

            StringBuilder result = new StringBuilder();

            try
            {
                // The constant used here is ListAtencionPreferencial, without the Tipo prefix the
                // other names carry.
                URL url = new URL(Services.ListAtencionPreferencial + CodigoEntidad);
                urlConnection= (HttpURLConnection) url.openConnection();
                BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line=reader.readLine())!=null)
                {
                    result.append(line);
                }
            }
            catch(Exception e)
            {
                runOnUiThread(() -> Toast.makeText(PqrdIdentificacion.this, "Error:"+e.getMessage(), Toast.LENGTH_SHORT).show());
            }
            finally
            {
                urlConnection.disconnect();
            }
            return result.toString();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            // Main-thread hand-off to the preferential-attention parser.
            generarListaTipoAtencionPreferencial(result);
        }
    }

    /**
     * Downloads the response-channel list from Services.ListMedioRespuesta and passes the text to
     * generarListaMedioRespuesta.
     */
    private class ObtenerListaMedioRespuesta extends AsyncTask<String, String, String> {

        private String resp;
        HttpURLConnection urlConnection;

        @Override
        protected String doInBackground(String... params) {

            StringBuilder result = new StringBuilder();

            try
            {
                // Endpoint for response channels.
                URL url = new URL(Services.ListMedioRespuesta + CodigoEntidad);
                urlConnection= (HttpURLConnection) url.openConnection();
                BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line=reader.readLine())!=null)
                {
                    result.append(line);
                }
            }
            catch(Exception e)
            {
                runOnUiThread(() -> Toast.makeText(PqrdIdentificacion.this, "Error:"+e.getMessage(), Toast.LENGTH_SHORT).show());
            }
            finally
            {
                urlConnection.disconnect();
            }
            return result.toString();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            // Main-thread hand-off to the response-channel parser.
            generarListaMedioRespuesta(result);
        }
    }

    /**
     * Parses the secretariat response, which must be a JSON array of objects with Secretaria and
     * IDSecretaria keys, unlike the Descripcion/ID keys the other five lists use. It fills the
     * parallel label and id arrays, binds the labels to the spinner, and then selects the entry
     * whose id the caller supplied.
     */
    private void generarListaSecretaria(String result)
    {
        try
        {
            secretariaAr= new JSONArray(result);

            // Both arrays are sized from the same JSONArray, which keeps label i and id i aligned
            // with spinner position i.
            secretaria = new String[secretariaAr.length()];
            idSecretaria = new String[secretariaAr.length()];

            if (secretaria!=null)
            {
                for (int i=0;i<secretariaAr.length();i++)
                {
                    // getString throws if an object lacks the key. In that case the catch is
                    // reached before setAdapter, so the spinner stays empty even though the arrays
                    // were already allocated.
                    secretaria[i] = secretariaAr.getJSONObject(i).getString("Secretaria");
                    idSecretaria[i] = secretariaAr.getJSONObject(i).getString("IDSecretaria");
                }

                // The adapter shows only the labels; the ids are recovered later by position, so
                // the order of the two arrays must not change after this point.
                ArrayAdapter<String> adaptador = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, secretaria);
                spnSecretariaPqrdI.setAdapter(adaptador);

                // "".equals(null) is false, so a missing extra still runs the search. An
                // empty-string extra skips it, leaving the spinner on position 0.
                if (!"".equals(idSecretariaSeleccionadaNew))
                {
                    for (int x=0;x<idSecretaria.length;x++)
                    {
                        // String.valueOf on a null String yields "null", so a missing extra cannot
                        // throw here and simply matches nothing. Example: ids ["3","7","9"] with
                        // incoming "7" matches at x = 1.
                        if (String.valueOf(idSecretaria[x]).equals(String.valueOf(idSecretariaSeleccionadaNew)))
                        {
                            capturarIdSecretariaSeleccionada=x;
                            // Pushing x far past any array length ends the loop after the first
                            // match. x++ then gives 1,000,000,000, which is still within int
                            // range.
                            x=999999999;
                        }
                    }
                    // With no match, the field keeps its earlier value, 0 for a fresh activity, so
                    // the first entry is selected. With the "7" example above, position 1 is
                    // selected.
                    spnSecretariaPqrdI.setSelection(capturarIdSecretariaSeleccionada);
                }
            }
        }
        catch (Exception err)
        {
            // Runs on the main thread, so the Toast is shown directly. Invalid or empty JSON and
            // missing keys all end here, and the message carries the parser's text.
            Toast.makeText(this, "Error cargar lista"+err.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same parse, bind and preselect sequence as the secretariat list, reading the Descripcion
     * label and ID key of each object.
     */
    private void generarListaAsuntoInteres(String result)
    {
        try
        {
            asuntoInteresAr= new JSONArray(result);

            asuntoInteres = new String[asuntoInteresAr.length()];
            idAsuntoInteres = new String[asuntoInteresAr.length()];

            if (asuntoInteres!=null)
            {
                for (int i=0;i<asuntoInteresAr.length();i++)
                {
                    asuntoInteres[i] = asuntoInteresAr.getJSONObject(i).getString("Descripcion");
                    idAsuntoInteres[i] = asuntoInteresAr.getJSONObject(i).getString("ID");
                }

                ArrayAdapter<String> adaptador = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, asuntoInteres);
                spnAsuntoInteresPqrdI.setAdapter(adaptador);

                // The search is skipped only for an empty-string id; a null id searches, finds
                // nothing and falls back to the stored position.
                if (!"".equals(idAsuntoInteresSeleccionadoNew))
                {
                    for (int x=0;x<idAsuntoInteres.length;x++)
                    {
                        if (String.valueOf(idAsuntoInteres[x]).equals(String.valueOf(idAsuntoInteresSeleccionadoNew)))
                        {
                            capturarIdAsuntoInteresSeleccionado=x;
                            // Ends the scan at the first matching id.
                            x=999999999;
                        }
                    }
                    spnAsuntoInteresPqrdI.setSelection(capturarIdAsuntoInteresSeleccionado);
                }
            }
        }
        catch (Exception err)
        {
            Toast.makeText(this, "Error cargar lista"+err.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the classification spinner from Descripcion/ID objects and reselects the incoming
     * classification id.
     */
    private void generarListaClasificacionSolicitud(String result)
    {
        try
        {
            clasificacionSolicitudAr= new JSONArray(result);

            clasificacionSolicitud = new String[clasificacionSolicitudAr.length()];
            idClasificacionSolicitud = new String[clasificacionSolicitudAr.length()];

            if (clasificacionSolicitud!=null)
            {
                for (int i=0;i<clasificacionSolicitudAr.length();i++)
                {
                    clasificacionSolicitud[i] = clasificacionSolicitudAr.getJSONObject(i).getString("Descripcion");
                    idClasificacionSolicitud[i] = clasificacionSolicitudAr.getJSONObject(i).getString("ID");
                }

                ArrayAdapter<String> adaptador = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, clasificacionSolicitud);
                spnClasificacionSolicitudPqrdI.setAdapter(adaptador);

                if (!"".equals(idClasificacionSolicitudSeleccionadaNew))
                {
                    for (int x=0;x<idClasificacionSolicitud.length;x++)
                    {
                        if (String.valueOf(idClasificacionSolicitud[x]).equals(String.valueOf(idClasificacionSolicitudSeleccionadaNew)))
                        {
                            // Index of the match in the id array, which is also its spinner
                            // position.
                            capturarIdClasificacionSolicitudSeleccionada=x;
                            x=999999999;
                        }
                    }
                    // Without a match, the previously stored position is used, 0 on first load.
                    spnClasificacionSolicitudPqrdI.setSelection(capturarIdClasificacionSolicitudSeleccionada);
                }
            }
        }
        catch (Exception err)
        {
            Toast.makeText(this, "Error cargar lista"+err.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the requester-type spinner from Descripcion/ID objects and reselects the incoming
     * requester-type id.
     */
    private void generarListaTipoSolicitante(String result)
    {
        try
        {
            tipoSolicitanteAr= new JSONArray(result);

            tipoSolicitante = new String[tipoSolicitanteAr.length()];
            idTipoSolicitante = new String[tipoSolicitanteAr.length()];

            if (tipoSolicitante!=null)
            {
                for (int i=0;i<tipoSolicitanteAr.length();i++)
                {
                    tipoSolicitante[i] = tipoSolicitanteAr.getJSONObject(i).getString("Descripcion");
                    idTipoSolicitante[i] = tipoSolicitanteAr.getJSONObject(i).getString("ID");
                }

                ArrayAdapter<String> adaptador = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, tipoSolicitante);
                spnTipoSolicitantePqrdI.setAdapter(adaptador);

                // An empty-string id leaves the adapter's default first entry selected.
                if (!"".equals(idTipoSolicitanteSeleccionadoNew))
                {
                    for (int x=0;x<idTipoSolicitante.length;x++)
                    {
                        if (String.valueOf(idTipoSolicitante[x]).equals(String.valueOf(idTipoSolicitanteSeleccionadoNew)))
                        {
                            capturarIdTipoSolicitanteSeleccionado=x;
                            x=999999999;
                        }
                    }
                    spnTipoSolicitantePqrdI.setSelection(capturarIdTipoSolicitanteSeleccionado);
                }
            }
        }
        catch (Exception err)
        {
            Toast.makeText(this, "Error cargar lista"+err.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the preferential-attention spinner from Descripcion/ID objects and reselects the
     * incoming id.
     */
    private void generarListaTipoAtencionPreferencial(String result)
    {
        try
        {
            tipoAtencionPreferencialAr= new JSONArray(result);

            tipoAtencionPreferencial = new String[tipoAtencionPreferencialAr.length()];
            idTipoAtencionPreferencial = new String[tipoAtencionPreferencialAr.length()];

            if (tipoAtencionPreferencial!=null)
            {
                for (int i=0;i<tipoAtencionPreferencialAr.length();i++)
                {
                    tipoAtencionPreferencial[i] = tipoAtencionPreferencialAr.getJSONObject(i).getString("Descripcion");
                    idTipoAtencionPreferencial[i] = tipoAtencionPreferencialAr.getJSONObject(i).getString("ID");
                }

                ArrayAdapter<String> adaptador = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, tipoAtencionPreferencial);
                spnTipoAtencionPreferencialPqrdI.setAdapter(adaptador);

                if (!"".equals(idTipoAtencionPreferencialSeleccionadaNew))
                {
                    for (int x=0;x<idTipoAtencionPreferencial.length;x++)
                    {
                        // Both sides go through String.valueOf, so a null incoming id compares as
                        // "null" instead of throwing.
                        if (String.valueOf(idTipoAtencionPreferencial[x]).equals(String.valueOf(idTipoAtencionPreferencialSeleccionadaNew)))
                        {
                            capturarIdTipoAtencionPreferencialSeleccionada=x;
                            x=999999999;
                        }
                    }
                    spnTipoAtencionPreferencialPqrdI.setSelection(capturarIdTipoAtencionPreferencialSeleccionada);
                }
            }
        }
        catch (Exception err)
        {
            Toast.makeText(this, "Error cargar lista"+err.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the response-channel spinner from Descripcion/ID objects and reselects the incoming
     * id.
     */
    private void generarListaMedioRespuesta(String result)
    {
        try
        {
            medioRespuestaAr= new JSONArray(result);

            medioRespuesta = new String[medioRespuestaAr.length()];
            idMedioRespuesta = new String[medioRespuestaAr.length()];

            if (medioRespuesta!=null)
            {
                for (int i=0;i<medioRespuestaAr.length();i++)
                {
                    medioRespuesta[i] = medioRespuestaAr.getJSONObject(i).getString("Descripcion");
                    idMedioRespuesta[i] = medioRespuestaAr.getJSONObject(i).getString("ID");
                }

                ArrayAdapter<String> adaptador = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, medioRespuesta);
                spnMedioRespuestaPqrdI.setAdapter(adaptador);

                // The id array's index matches the label array's, so the position found below can
                // be passed straight to setSelection.
                if (!"".equals(idMedioRespuestaSeleccionadoNew))
                {
                    for (int x=0;x<idMedioRespuesta.length;x++)
                    {
                        if (String.valueOf(idMedioRespuesta[x]).equals(String.valueOf(idMedioRespuestaSeleccionadoNew)))
                        {
                            capturarIdMedioRespuestaSeleccionado=x;
                            x=999999999;
                        }
                    }
                    spnMedioRespuestaPqrdI.setSelection(capturarIdMedioRespuestaSeleccionado);
                }
            }
        }
        catch (Exception err)
        {
            // A failed response leaves this spinner at position -1, which blocks the continue
            // step.
            Toast.makeText(this, "Error cargar lista"+err.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void PqrdIdentificacionPasoDos(View view)
    {
        // All six lists must have loaded before this goes on. A spinner with no adapter or no items
        // reports position -1 (Spinner.INVALID_POSITION), and if a list never parsed its id array
        // is still null, so the user only gets the list message.
        if (spnSecretariaPqrdI.getSelectedItemPosition()<0 || spnAsuntoInteresPqrdI.getSelectedItemPosition()<0
                || spnClasificacionSolicitudPqrdI.getSelectedItemPosition()<0 || spnTipoSolicitantePqrdI.getSelectedItemPosition()<0
                || spnTipoAtencionPreferencialPqrdI.getSelectedItemPosition()<0 || spnMedioRespuestaPqrdI.getSelectedItemPosition()<0)
        {
            Toast.makeText(this, "Error cargar lista", Toast.LENGTH_SHORT).show();
            return;
        }
        // The spinner position indexes the parallel id array built from the same response. For
        // example, position 2 in a list with ids ["3","7","9"] yields "9".
        capturarIdSecretariaSeleccionada=spnSecretariaPqrdI.getSelectedItemPosition();
        // The array elements are already Strings; String.valueOf only turns a null element into
        // "null".
        idSecretariaSeleccionada=String.valueOf((idSecretaria[capturarIdSecretariaSeleccionada]));

        capturarIdAsuntoInteresSeleccionado=spnAsuntoInteresPqrdI.getSelectedItemPosition();
        idAsuntoInteresSeleccionado=String.valueOf((idAsuntoInteres[capturarIdAsuntoInteresSeleccionado]));

        capturarIdClasificacionSolicitudSeleccionada=spnClasificacionSolicitudPqrdI.getSelectedItemPosition();
        idClasificacionSolicitudSeleccionada=String.valueOf((idClasificacionSolicitud[capturarIdClasificacionSolicitudSeleccionada]));

        capturarIdTipoSolicitanteSeleccionado=spnTipoSolicitantePqrdI.getSelectedItemPosition();
        idTipoSolicitanteSeleccionado=String.valueOf((idTipoSolicitante[capturarIdTipoSolicitanteSeleccionado]));

        capturarIdTipoAtencionPreferencialSeleccionada=spnTipoAtencionPreferencialPqrdI.getSelectedItemPosition();
        idTipoAtencionPreferencialSeleccionada=String.valueOf((idTipoAtencionPreferencial[capturarIdTipoAtencionPreferencialSeleccionada]));

        capturarIdMedioRespuestaSeleccionado=spnMedioRespuestaPqrdI.getSelectedItemPosition();
        idMedioRespuestaSeleccionado=String.valueOf((idMedioRespuesta[capturarIdMedioRespuestaSeleccionado]));

        // Moves to the second step, carrying this screen's six ids plus every value received from
        // the caller.
        Intent siguiente=new Intent(PqrdIdentificacion.this, PqrdIdentificacionPasoDos.class);

        siguiente.putExtra("idSecretariaSeleccionada", idSecretariaSeleccionada);
        siguiente.putExtra("idAsuntoInteresSeleccionado", idAsuntoInteresSeleccionado);
        siguiente.putExtra("idClasificacionSolicitudSeleccionada", idClasificacionSolicitudSeleccionada);
        siguiente.putExtra("idTipoSolicitanteSeleccionado", idTipoSolicitanteSeleccionado);
        siguiente.putExtra("idTipoAtencionPreferencialSeleccionada", idTipoAtencionPreferencialSeleccionada);
        siguiente.putExtra("idMedioRespuestaSeleccionado", idMedioRespuestaSeleccionado);
        // The entity code travels with the selections, so the next step uses the same code that
        // filtered these lists.
        siguiente.putExtra("CodigoEntidad", CodigoEntidad);

        // Forwarded unchanged under the keys read in onCreate; a value that arrived as null is
        // passed on as null.
        siguiente.putExtra("idTipoDocumentoSeleccionado", idTipoDocumentoSeleccionado);
        siguiente.putExtra("idGrupoInteresSeleccionado", idGrupoInteresSeleccionado);
        siguiente.putExtra("idCondicionDiscapacidadSeleccionada", idCondicionDiscapacidadSeleccionada);
        siguiente.putExtra("idGrupoEtnicoSeleccionado", idGrupoEtnicoSeleccionado);
        siguiente.putExtra("idGeneroSeleccionado", idGeneroSeleccionado);
        siguiente.putExtra("idRangoEdadSeleccionado", idRangoEdadSeleccionado);
        siguiente.putExtra("idActividadEconomicaSeleccionada", idActividadEconomicaSeleccionada);
        siguiente.putExtra("idNivelEstratoSeleccionado", idNivelEstratoSeleccionado);
        siguiente.putExtra("idNivelSisbenSeleccionado", idNivelSisbenSeleccionado);
        siguiente.putExtra("idEscolaridadSeleccionada", idEscolaridadSeleccionada);
        siguiente.putExtra("idVulnerabilidadSeleccionada", idVulnerabilidadSeleccionada);
        siguiente.putExtra("identificacion", identificacion);
        siguiente.putExtra("primerNombre", primerNombre);
        siguiente.putExtra("segundoNombre", segundoNombre);
        siguiente.putExtra("primerApellido", primerApellido);
        siguiente.putExtra("segundoApellido", segundoApellido);
        siguiente.putExtra("idPaisSeleccionado", idPaisSeleccionado);
        siguiente.putExtra("idDepartamentoSeleccionado", idDepartamentoSeleccionado);
        siguiente.putExtra("idCiudadSeleccionada", idCiudadSeleccionada);
        siguiente.putExtra("razonSocial", razonSocial);
        siguiente.putExtra("correo", correo);
        siguiente.putExtra("direccion", direccion);
        siguiente.putExtra("celular", celular);
        siguiente.putExtra("fijo", fijo);
        siguiente.putExtra("descripcion", descripcion);
        // Only the attachment's URI string and its metadata move on; the file content is not read
        // here.
        siguiente.putExtra("uriArchivoAdjunto", uriArchivoAdjunto);
        siguiente.putExtra("nombreArchivo", nombreArchivo);
        siguiente.putExtra("mimeType", mimeType);
        siguiente.putExtra("tamanoArchivo", tamanoArchivo);
        siguiente.putExtra("tratamientoDatos", tratamientoDatos);
        siguiente.putExtra("politicasPrivacidad", politicasPrivacidad);

        // Finishing after starting the next step removes this screen from the back stack, so Back
        // from step two does not return here.
        startActivity(siguiente);
        this.finish();
    }

    /**
     * Opens Pqrd without finishing this activity, so this screen stays on the back stack beneath
     * it.
     */
    public void SalirPqrdIdentificacion(View view)
    {
        Intent anterior=new Intent(PqrdIdentificacion.this, Pqrd.class);
        startActivity(anterior);
    }

    /**
     * super.onBackPressed finishes this activity first, then Pqrd is started as a new screen
     * instead of relying on whatever was below in the stack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent anterior=new Intent(PqrdIdentificacion.this, Pqrd.class);
        startActivity(anterior);
    }
}
