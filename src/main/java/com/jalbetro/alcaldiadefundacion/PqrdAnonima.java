/*
 * Collects an anonymous request from a form and posts it as JSON to a remote service. On creation
 * it checks the network and, if wifi or mobile data is connected, starts three background
 * downloads whose JSON arrays fill three spinners, each with a parallel array of ids. Picking a
 * file reads it fully into memory along with its name, type and size. FinalizarPqrdA then
 * validates the form and the attachment and hands ten strings, in a fixed order, to the PqrdA
 * task, which builds the body, sends it and shows the returned ticket in a dialog. The list
 * loaders and the picker fill fields that FinalizarPqrdA reads later, so they must run first.
 */
package com.jalbetro.alcaldiadefundacion;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.jalbetro.alcaldiadefundacion.PqrdA.Documentos;
import com.jalbetro.alcaldiadefundacion.PqrdA.oPQRDAnonimaEntities;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the listener for both modal dialogs: applyTextsOk reacts to the success dialog, and
 * applyTexts does nothing.
 */
public class PqrdAnonima extends AppCompatActivity implements ModalErrorArchivo.ExampleDialogListener,
        ModalRegistroOk.ExampleDialogListener {

    /**
     * Text for the success dialog. It is built on the background thread from the returned ticket
     * and read by the UI-thread lambda that shows it.
     */
    String textoMostrar;
    /**
     * Stays empty in this class and goes out as the email field of every request.
     */
    String emailCiudadano;
    /**
     * Spinner positions captured in FinalizarPqrdA. Each one indexes the matching id array below.
     */
    int capturarIdSecretariaSeleccionada;
    int capturarIdAsuntoInteresSeleccionado;
    int capturarIdClasificacionSolicitudSeleccionada;
    /**
     * Ids looked up from those positions. They are sent as strings and parsed back to int in
     * PqrdA.
     */
    String idSecretariaSeleccionada;
    String idAsuntoInteresSeleccionado;
    String idClasificacionSolicitudSeleccionada;
    /**
     * Type the content resolver reports for the picked file. It is null when the provider gives
     * none, which sends FinalizarPqrdA into its catch.
     */
    String mimeType;
    /**
     * Both are filled from the service reply. Ticket holds the word "Ticket" until a reply
     * replaces it.
     */
    String EstadoResult, Ticket;
    /**
     * Size in bytes as text, taken from the provider's SIZE column or, failing that, from the
     * count of bytes read.
     */
    String tamanoArchivo;
    /**
     * Same value as Activity.RESULT_OK, and compared with resultCode in onActivityResult.
     */
    public static final int RESULT_OK = -1;
    /**
     * Request code passed with the file picker intent.
     */
    private static final int PICKFILE_RESULT_CODE = 1;
    private ScrollView svPqrdAnonima;
    EditText etDescripcionPqrdA;
    Button btnAdjuntarPqrdA;
    Button btnFinalizarPqrdA;
    Button btnCancelarPqrdA;
    Uri uri;
    String uriString;
    /**
     * bytes holds the latest read, and bytesArchivoAdjunto keeps it for FinalizarPqrdA.
     * bytesArchivoAdjunto stays null until a file is read, and that null is what marks "no
     * attachment".
     */
    byte[] bytes;
    byte[] bytesArchivoAdjunto;
    /**
     * Base64 text of the attachment without line breaks, or empty when nothing is attached.
     */
    String Archivo ;
    Spinner spnSecretariaPqrdA;
    Spinner spnAsuntoInteresPqrdA;
    Spinner spnClasificacionSolicitudPqrdA;
    /**
     * Raw arrays from the services. The String arrays below are filled from them index by index,
     * so a display name and its id share the same position.
     */
    public JSONArray secretariaAr, asuntoInteresAr, clasificacionSolicitudAr;
    String[] secretaria;
    String[] asuntoInteres;
    String[] clasificacionSolicitud;
    String[] idSecretaria;
    String[] idAsuntoInteres;
    String[] idClasificacionSolicitud;
    String ret;
    Calendar cal;
    TextView tvCopyright;
    TextView tvNombreAdjuntoPqrdA;
    /**
     * A single dialog instance, reused every time an attachment is refused.
     */
    ModalErrorArchivo modalErrorArchivo = new ModalErrorArchivo();
    /**
     * Endpoint that the PqrdA task posts to.
     */
    final String urlPqrdA = Services.InsertPQRDAnonima;
    String descripcion;
    String nombreArchivo = "";
    String recepcion;
    /**
     * checkPermissions checks and requests both storage permissions together.
     */
    String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Sent as the first request field and appended to each list URL.
     */
    String CodigoEntidad = "8917800451";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pqrd_anonima);
        getSupportActionBar().hide();
        // With ADJUST_PAN the window shifts instead of resizing, so the keyboard can appear over
        // the form without shrinking it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        btnAdjuntarPqrdA = findViewById(R.id.btnAdjuntarPqrdA);
        tvNombreAdjuntoPqrdA = findViewById(R.id.tvNombreAdjuntoPqrdA);
        svPqrdAnonima = findViewById(R.id.svPqrdAnonima);
        spnSecretariaPqrdA = findViewById(R.id.spnSecretariaPqrdA);
        spnAsuntoInteresPqrdA = findViewById(R.id.spnAsuntoInteresPqrdA);
        spnClasificacionSolicitudPqrdA = findViewById(R.id.spnClasificacionSolicitudPqrdA);
        etDescripcionPqrdA = findViewById(R.id.etDescripcionPqrdA);
        btnFinalizarPqrdA = findViewById(R.id.btnFinalizarPqrdA);
        btnCancelarPqrdA = findViewById(R.id.btnCancelarPqrdA);
        cal = Calendar.getInstance();
        // Fixed values sent with every request. Nothing in this class changes recepcion
        // afterwards.
        emailCiudadano = "";
        recepcion = "2";
        Ticket = "Ticket";

        // Evento onTouch para hacer scroll and hide keyboard
        svPqrdAnonima.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Returning false leaves the touch to the ScrollView, so it still scrolls after
                // the keyboard is hidden.
                return false;
            }
        });
        //VERIFICAR CONECTIVIDAD
        if (((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null){
            // An active network alone is not enough. The lists load only if the wifi or the mobile
            // network reports connected, and any other connected network type leaves both buttons
            // in whatever state the layout gives them.
            NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobilinfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            boolean WIFIisConnected = networkInfo != null && networkInfo.isConnected();
            boolean MobileisConnected = mobilinfo != null && mobilinfo.isConnected();
            if (WIFIisConnected || MobileisConnected){
                // The three tasks share no state. Each fills only its own arrays and spinner in
                // onPostExecute, on the UI thread.
                new ObtenerListaSecretaria().execute();
                new ObtenerListaAsuntoInteres().execute();
                new ObtenerListaClasificacionSolicitud().execute();
                btnFinalizarPqrdA.setEnabled(true);
                btnCancelarPqrdA.setEnabled(true);
            }
        } else {
            // Without a network the submit button is disabled so no form can be sent, while cancel
            // stays enabled to leave the screen.
            Toast toast = Toast.makeText(this, "No se detecta conexión a internet, presione el botón cancelar, revise su conexión e intente nuevamente", Toast.LENGTH_LONG);
            toast.show();
            btnFinalizarPqrdA.setEnabled(false);
            btnCancelarPqrdA.setEnabled(true);
        }
        //HASTA QUI VERIFICAR CONECTIVIDAD

        checkPermissions();
        // The boolean results of this call and of checkPermissions are ignored, and onCreate
        // carries on either way.
        isStoragePermissionGranted();
    }

    //HASTA AQUI EL OnCREATE

    //METODOS-GENERAR LISTA-----------------------------------------------------------------------------------------------
    private void generarListaSecretaria(String resp){
        // Runs on the UI thread from onPostExecute. Text that is not a JSON array, such as what a
        // failed download returns, or an item missing a key throws here; the catch shows a toast
        // and the spinner keeps no adapter. For example, [{"Secretaria":"A","IDSecretaria":"4"}]
        // gives secretaria[0]="A" and idSecretaria[0]="4".
        try {
            secretariaAr = new JSONArray(resp);
            secretaria = new String[secretariaAr.length()];
            idSecretaria = new String[secretariaAr.length()];
            if (secretaria != null){
                for (int i = 0; i < secretariaAr.length(); i++){
                    secretaria[i] = secretariaAr.getJSONObject(i).getString("Secretaria");
                    idSecretaria[i] = secretariaAr.getJSONObject(i).getString("IDSecretaria");
                }
                // The adapter shows names only. FinalizarPqrdA maps the chosen position back
                // through idSecretaria.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, secretaria);
                spnSecretariaPqrdA.setAdapter(adapter);
            }
        } catch (Exception ex) {
            String erroMsg = ex.getMessage();
            Toast.makeText(this, "Error cargar lista" + erroMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Works like generarListaSecretaria but reads the keys "Descripcion" and "ID", filling
     * asuntoInteres and idAsuntoInteres for spnAsuntoInteresPqrdA.
     */
    private void generarListaAsuntoInteres(String resp){
        try {
            asuntoInteresAr = new JSONArray(resp);
            asuntoInteres = new String[asuntoInteresAr.length()];
            idAsuntoInteres = new String[asuntoInteresAr.length()];
            if (asuntoInteres != null){
                for (int i = 0; i < asuntoInteresAr.length(); i++){
                    asuntoInteres[i] = asuntoInteresAr.getJSONObject(i).getString("Descripcion");
                    idAsuntoInteres[i] = asuntoInteresAr.getJSONObject(i).getString("ID");
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, asuntoInteres);
                spnAsuntoInteresPqrdA.setAdapter(adapter);
            }
        } catch (Exception ex) {
            String erroMsg = ex.getMessage();
            Toast.makeText(this, "Error cargar lista" + erroMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Works like generarListaAsuntoInteres, with the same keys, but fills the classification
     * arrays and spnClasificacionSolicitudPqrdA.
     */
    private void generarListaClasificacionSolicitud(String resp){
        try {
            clasificacionSolicitudAr = new JSONArray(resp);
            clasificacionSolicitud = new String[clasificacionSolicitudAr.length()];
            idClasificacionSolicitud = new String[clasificacionSolicitudAr.length()];
            if (clasificacionSolicitud != null){
                for (int i = 0; i < clasificacionSolicitudAr.length(); i++){
                    clasificacionSolicitud[i] = clasificacionSolicitudAr.getJSONObject(i).getString("Descripcion");
                    idClasificacionSolicitud[i] = clasificacionSolicitudAr.getJSONObject(i).getString("ID");
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, clasificacionSolicitud);
                spnClasificacionSolicitudPqrdA.setAdapter(adapter);
            }
        } catch (Exception ex) {
            String erroMsg = ex.getMessage();
            Toast.makeText(this, "Error cargar lista" + erroMsg, Toast.LENGTH_SHORT).show();
        }
    }

    //HASTA AQUI GENERAR LISTA--------------------------------------------------------------------

    //METODOS------------------------------------------------------------------------------------------------------
    public void AdjuntarPqrdA(View v){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent,PICKFILE_RESULT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any successful result is handled as a file pick.
        // AdjuntarPqrdA is the only caller of startActivityForResult here.
        if (resultCode == RESULT_OK) {
            //Aqui obtengo los datos del archivo---------------------------------------------------------------
            uri = data.getData();
            uriString = uri.toString();
            ContentResolver cR = getContentResolver();
            mimeType = cR.getType(uri);
            // The provider's cursor supplies the display name and the size. moveToFirst must run
            // before reading so that the first row is selected.
            Cursor returnCursor = getContentResolver().query(uri, null, null, null, null);
            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
            returnCursor.moveToFirst();
            nombreArchivo = returnCursor.getString(nameIndex);
            tvNombreAdjuntoPqrdA.setText(returnCursor.getString(nameIndex));
            // SIZE can come back null. In that case the fallback below uses the count of bytes
            // read.
            tamanoArchivo = returnCursor.getString(sizeIndex);
            returnCursor.close();
            Log.d("data", "onActivityResult: uri"+uriString);
            //Hasta aqui obtengo los datos del archivo---------------------------------------------------------------------------
            try {
                // Reads the whole file into memory, and a later pick replaces both the name and
                // the bytes. If the read fails, bytesArchivoAdjunto keeps its previous value.
                InputStream ins = getContentResolver().openInputStream(uri);
                bytes = getBytes(ins);
                ins.close();
                Log.d("data", "onActivityResult: bytes size="+bytes.length);
                Log.d("data", "onActivityResult: Base64string="+Base64.encodeToString(bytes,Base64.DEFAULT));
                bytesArchivoAdjunto = bytes;
                // When the provider gives no size, the count of the bytes read stands in.
                if (tamanoArchivo == null) tamanoArchivo = String.valueOf(bytes.length);
            }catch (Exception ex){
                ex.printStackTrace();
                Log.d("error", "onActivityResult: "+ex.toString());
            }
        }
    }

    //Metodo que convierte INPUSTREAM a BYTE[]...
    public byte[] getBytes(InputStream inputStream) throws IOException {
        // Copies in 1024-byte chunks until read returns -1. For example, a 2500-byte stream is
        // written as 1024, 1024 and 452 bytes. The stream is not closed here; the caller closes
        // it.
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    public void FinalizarPqrdA(View v){
        // A list that did not load leaves its spinner without items, at position -1.
        if (spnSecretariaPqrdA.getSelectedItemPosition() < 0 || spnAsuntoInteresPqrdA.getSelectedItemPosition() < 0
                || spnClasificacionSolicitudPqrdA.getSelectedItemPosition() < 0){
            Toast.makeText(this, "Error cargar lista", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each position indexes the id array filled alongside the names, so choosing position 2
        // sends idSecretaria[2].
        capturarIdSecretariaSeleccionada = spnSecretariaPqrdA.getSelectedItemPosition();
        idSecretariaSeleccionada = String.valueOf(idSecretaria[capturarIdSecretariaSeleccionada]);
        capturarIdAsuntoInteresSeleccionado = spnAsuntoInteresPqrdA.getSelectedItemPosition();
        idAsuntoInteresSeleccionado = String.valueOf(idAsuntoInteres[capturarIdAsuntoInteresSeleccionado]);
        capturarIdClasificacionSolicitudSeleccionada = spnClasificacionSolicitudPqrdA.getSelectedItemPosition();
        idClasificacionSolicitudSeleccionada = String.valueOf(idClasificacionSolicitud[capturarIdClasificacionSolicitudSeleccionada]);
        // The description is checked before the attachment. An empty box stops here and shows an
        // error on the field.
        if (etDescripcionPqrdA.getText().length() == 0){
            etDescripcionPqrdA.setError("Ingrese descripción");
            etDescripcionPqrdA.requestFocus();
            return;
        } else {
            descripcion = etDescripcionPqrdA.getText().toString();
            try {
                // There are three cases. If nothing was read, the file fields are cleared. If a
                // file has a name, its type is checked against the accepted list. If bytes were
                // read but the name is empty, Archivo is left as it was.
                if (bytesArchivoAdjunto == null){
                    Archivo = "";
                    nombreArchivo = "";
                    mimeType = "";
                } else if (!nombreArchivo.equals("")){
                    // Accepted types are xls, doc, xlsx, docx, JPEG, PNG, PDF, RAR and ZIP. Each
                    // accepted branch stores the bytes as Base64 without line breaks, and any
                    // other type opens the error dialog and stops. A null mimeType throws here and
                    // is handled by the catch.
                    if (!(mimeType.equals("application/vnd.ms-excel") || mimeType.equals("application/xls"))){
                        if(!(mimeType.equals("application/msword") || mimeType.equals("application/doc"))){
                            if(!(mimeType.equals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet") || mimeType.equals("application/xlsx"))){
                                if (!(mimeType.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document") || mimeType.equals("application/docx"))){
                                    if (!(mimeType.equals("image/jpeg") || mimeType.equals("image/jpg"))){
                                        if (!mimeType.equals("image/png")){
                                            if (!mimeType.equals("application/pdf")){
                                                if (!(mimeType.equals("application/rar") || mimeType.equals("application/zip"))){
                                                    openDialog();
                                                    btnAdjuntarPqrdA.setError("Adjunta un archivo valido");
                                                    btnAdjuntarPqrdA.requestFocus();
                                                    return;
                                                } else {
                                                    Archivo = Base64.encodeToString(bytesArchivoAdjunto, Base64.NO_WRAP);
                                                }
                                            } else {
                                                Archivo = Base64.encodeToString(bytesArchivoAdjunto, Base64.NO_WRAP);
                                            }
                                        } else {
                                            Archivo = Base64.encodeToString(bytesArchivoAdjunto, Base64.NO_WRAP);
                                        }
                                    } else {
                                        Archivo = Base64.encodeToString(bytesArchivoAdjunto, Base64.NO_WRAP);
                                    }
                                } else {
                                    Archivo = Base64.encodeToString(bytesArchivoAdjunto, Base64.NO_WRAP);
                                }
                            } else {
                                Archivo = Base64.encodeToString(bytesArchivoAdjunto, Base64.NO_WRAP);
                            }
                        } else {
                            Archivo = Base64.encodeToString(bytesArchivoAdjunto, Base64.NO_WRAP);
                        }
                    } else {
                        Archivo = Base64.encodeToString(bytesArchivoAdjunto, Base64.NO_WRAP);
                    }
                }
                //VERIFICO EL TAMAÑO DEL ARCHIVO (MAXIMO 10 MB)
                if (Integer.parseInt(tamanoArchivo) > 10485760){
                    openDialog();
                    btnAdjuntarPqrdA.setError("Adjunta un archivo valido");
                    btnAdjuntarPqrdA.requestFocus();
                    return;
                }
                //HASTA AQUI EL VERIFICADO DEL TAMAÑO
            } catch (Exception e){
                // A picked file that its provider gives no type for is refused, not sent without it.
                if (bytesArchivoAdjunto != null){
                    openDialog();
                    btnAdjuntarPqrdA.setError("Adjunta un archivo valido");
                    btnAdjuntarPqrdA.requestFocus();
                    return;
                }
                // Reached only when no bytes were read. The request then goes out with empty file
                // fields.
                Archivo = "";
                nombreArchivo = "";
                mimeType = "";
            }
            try {
                // The order of these ten strings must match the indexes that PqrdA.doInBackground
                // reads, from 0 (entity code) through 9 (reception).
                new PqrdA().execute(CodigoEntidad, idSecretariaSeleccionada, idAsuntoInteresSeleccionado, idClasificacionSolicitudSeleccionada,
                        descripcion, Archivo, nombreArchivo, mimeType, emailCiudadano, recepcion);
            } catch (Exception e){

            }
        }
    }

    /**
     * Shows the shared ModalErrorArchivo, which is used for a refused type as well as for an
     * oversized or unreadable attachment.
     */
    public void openDialog() {
        modalErrorArchivo.show(getSupportFragmentManager(), "example dialog");
    }

    public void openDialogOk(String texto){
        // Creates a new success dialog with the given text on each call.
        ModalRegistroOk modalRegistroOk = new ModalRegistroOk(texto);
        modalRegistroOk.show(getSupportFragmentManager(), "example dialog");
    }

    @Override
    public void applyTexts(String texto, String tipo) {

    }

    @Override
    public void applyTextsOk(String texto, String tipo) {
        // On "RegistroOk" this starts a fresh instance of the same activity, which shows an empty
        // form. The current instance is not finished.
        if (tipo.equals("RegistroOk")) {
            Intent intent = new Intent(PqrdAnonima.this, PqrdAnonima.class);
            startActivity(intent);
        }
    }

    public void SalirPqrdAnonima(View v){
        // Goes back to Pqrd by starting it as a new activity. This one is not finished, so it
        // stays on the back stack.
        Intent intent = new Intent(PqrdAnonima.this, Pqrd.class);
        startActivity(intent);
    }

    //METODOS para Obtener lista-------------------------------------------------------
    private class ObtenerListaSecretaria extends AsyncTask<String, String, String> {

        /**
         * Kept as a field so that both the try block and the finally block below can reach the
         * connection.
         */
        HttpURLConnection urlConnection;
        private String resp;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... args) {

            // On any error the partial or empty text is still returned, and generarListaSecretaria
            // then reports the parse failure.
            StringBuilder result = new StringBuilder();

            try {
                // The entity code is appended to the service URL. The body is read line by line
                // with the line breaks dropped, which JSON parsing does not need.
                URL url = new URL(Services.ListSecretariaEntidad + CodigoEntidad);
                urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());

                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;

                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }

            }catch( Exception e) {
                // doInBackground runs off the UI thread, so the toast has to be posted through
                // runOnUiThread.
                runOnUiThread(() -> Toast.makeText(PqrdAnonima.this, "Error:"+e.getMessage(), Toast.LENGTH_SHORT).show());
            }
            finally {
                urlConnection.disconnect();
            }
            return result.toString();
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }

        @Override
        protected void onPostExecute(String resp) {
            // onPostExecute runs on the UI thread, which is why it is the place to fill the
            // spinner.
            generarListaSecretaria(resp);
        }
    }

    //Obtener asunto de interes
    private class ObtenerListaAsuntoInteres extends AsyncTask<String, String, String> {

        /**
         * Follows the same pattern as ObtenerListaSecretaria.
         */
        HttpURLConnection urlConnection;
        private String resp;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... args) {

            StringBuilder result = new StringBuilder();

            try {
                // Same flow as ObtenerListaSecretaria, but against the ListAsuntoInteres service.
                URL url = new URL(Services.ListAsuntoInteres + CodigoEntidad);
                urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());

                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;

                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }

            }catch( Exception e) {
                runOnUiThread(() -> Toast.makeText(PqrdAnonima.this, "Error:"+e.getMessage(), Toast.LENGTH_SHORT).show());
            }
            finally {
                urlConnection.disconnect();
            }
            return result.toString();
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }

        @Override
        protected void onPostExecute(String resp) {
            // Fills the subject spinner on the UI thread.
            generarListaAsuntoInteres(resp);
        }
    }

    //Obtener clasificacion solicitud
    private class ObtenerListaClasificacionSolicitud extends AsyncTask<String, String, String> {

        /**
         * Follows the same pattern as the other two list tasks.
         */
        HttpURLConnection urlConnection;
        private String resp;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... args) {

            StringBuilder result = new StringBuilder();

            try {
                // Same flow as the other list tasks, but against the ListClasificacionSolicitud
                // service.
                URL url = new URL(Services.ListClasificacionSolicitud + CodigoEntidad);
                urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());

                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;

                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }

            }catch( Exception e) {
                runOnUiThread(() -> Toast.makeText(PqrdAnonima.this, "Error:"+e.getMessage(), Toast.LENGTH_SHORT).show());
            }
            finally {
                urlConnection.disconnect();
            }
            return result.toString();
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }

        @Override
        protected void onPostExecute(String resp) {
            // Fills the classification spinner on the UI thread.
            generarListaClasificacionSolicitud(resp);
        }
    }
    //HASTA AQUI METODOS para obtener lista---------------------------------------

    //INICIO DE METODO PQRD--------------------------------------------------------------------------
    public class PqrdA extends AsyncTask<String, Void, String> {

        /**
         * Runs entirely off the UI thread and reads params by position, in the order
         * FinalizarPqrdA passes them.
         */
        @Override
        protected String doInBackground(String... params) {
            String CodigoEntidad, Archivo, nombreArchivo, mimeType, Email, Recepcion, Descripcion;
            int idSecretaria, idAsuntoInteres, idClasificacionSolicitud;
            CodigoEntidad = params[0];
            // The three ids arrive as text taken from the service lists and are parsed to int for
            // the entity object.
            idSecretaria = Integer.parseInt(params[1]);
            idAsuntoInteres = Integer.parseInt(params[2]);
            idClasificacionSolicitud = Integer.parseInt(params[3]);
            Descripcion = params[4];
            Archivo= params[5];
            nombreArchivo = params[6];
            mimeType = params[7];
            Email = params[8];
            Recepcion = params[9];

            // Convierte los datos de la solicitud a JSON
            Documentos documentos = new Documentos(Base64.decode(Archivo, Base64.DEFAULT), nombreArchivo, mimeType);
            // The Base64 text from FinalizarPqrdA is decoded back into bytes for Documentos, and
            // the adapter below re-encodes them, so the wire form matches what FinalizarPqrdA
            // built. DEFAULT decoding also accepts text written with NO_WRAP.
            oPQRDAnonimaEntities oAnonimas = new oPQRDAnonimaEntities(CodigoEntidad, idSecretaria, idAsuntoInteres, idClasificacionSolicitud,
                    Descripcion, documentos, Email, Recepcion);
            // The file's bytes go in the JSON as one Base64 string.
            Gson gson = new GsonBuilder().registerTypeAdapter(byte[].class,
                    (JsonSerializer<byte[]>) (datos, tipo, contexto) -> new JsonPrimitive(Base64.encodeToString(datos, Base64.NO_WRAP))).create();
            // Gson serializes the entity object's fields, with every byte[] written as the
            // adapter's single string.
            String obj = gson.toJson(oAnonimas);

            MediaType JSON = MediaType.parse("application/json; charset=utf-8");

            // Each call builds its own client, allowing 60 seconds each for connecting, writing
            // and reading, which leaves time for a large attachment.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();

            RequestBody body = RequestBody.create(JSON, obj);
            Request request = new Request.Builder()
                    .url(urlPqrdA)
                    .post(body)
                    .build();
            try {
                // execute blocks until the reply arrives. That is allowed here because
                // doInBackground runs off the UI thread.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()){
                    String rspJson = response.body().string();
                    // The reply must be a JSON object with Estado and Ticket, and a missing key
                    // throws into the catch below. Estado is compared as the string "true"; only
                    // that value opens the success dialog, and any other value shows nothing.
                    JSONObject jsSite = new JSONObject(rspJson);
                    EstadoResult = jsSite.getString("Estado");
                    Ticket = jsSite.getString("Ticket");
                    if (EstadoResult.equals("true")) {
                        textoMostrar = "Señor ciudadano(a). Se le informa que su trámite ha iniciado correctamente. Su número de radicado es: " + Ticket;
                        // The lambda reads textoMostrar when it runs on the UI thread, after the
                        // field has been set here.
                        runOnUiThread(() -> openDialogOk(textoMostrar));
                    }
                } else {
                    runOnUiThread(() -> Toast.makeText(PqrdAnonima.this, "En el momento no es posible realizar transaccion, comuniquese con la alcaldia municipal y reporte el error.", Toast.LENGTH_LONG).show());
                }
            } catch (Exception e){
                e.printStackTrace();
                runOnUiThread(() -> Toast.makeText(PqrdAnonima.this, "En el momento no es posible realizar transaccion, comuniquese con la alcaldia municipal y reporte el error.", Toast.LENGTH_LONG).show());
            }
            // Returns null and onPostExecute is not overridden, so all feedback goes through the
            // runOnUiThread calls above.
            return null;
        }

        /**
         * Starts a short thread whose only job is to post a toast with the given context to the UI
         * thread, placed at the top center of the screen.
         */
        protected void ShowMessage(final String mensaje, final Context context) {
            // Aquí manda el mensaje que recibe, en un Toast.
            new Thread() {
                public void run() {
                    PqrdAnonima.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast toast = Toast.makeText(context, mensaje, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
                            toast.show();
                        }
                    });
                }
            }.start();
        }
    }


    //Metodo para validar el checkpermissions...
    private boolean checkPermissions() {
        // Collects only the permissions not yet granted and asks for them in one request with code
        // 100. It returns true only when both were already granted. The user's answer arrives
        // asynchronously, so the return value reflects the state before asking.
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p:permissions) {
            result = ContextCompat.checkSelfPermission(this,p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),100);
            return false;
        }
        return true;
    }

    //Metodo para pedir permiso isStoragePermissionGranted()
    public  boolean isStoragePermissionGranted() {
        // On API 23 and up it checks write access and asks for it alone with code 1. Below 23
        // there are no runtime grants, so it reports true.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then Pqrd is started as a new screen.
        super.onBackPressed();
        Intent intent = new Intent(PqrdAnonima.this, Pqrd.class);
        startActivity(intent);
    }
}
