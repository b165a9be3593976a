/*
 * Collects the contact details for the third step of a multi-screen Pqrd form: company name,
 * email, address, mobile and landline numbers, a description, a department and city, and an
 * optional attached file. Values from earlier steps arrive as Intent extras and are kept in
 * fields. They are then forwarded, together with this step's input, either on to
 * PqrdIdentificacionAceptacion or back to PqrdIdentificacionPasoDos. At start, when Wi-Fi or
 * mobile data is connected, ObtenerListaDepartamento fetches the departments. Selecting one runs
 * ObtenerListaCiudad, and each list fills its spinner from JSON and restores an earlier choice by
 * Id. Moving forward validates the fields and the attachment, then starts Gel in the background to
 * log in and post a Ciudadano record, without waiting for it before changing screens.
 */
package com.jalbetro.alcaldiadefundacion;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.jalbetro.alcaldiadefundacion.Gel.Ciudadano;
import com.jalbetro.alcaldiadefundacion.Gel.Correo;
import com.jalbetro.alcaldiadefundacion.Gel.DetalleContribuyente;
import com.jalbetro.alcaldiadefundacion.Gel.Direccion;
import com.jalbetro.alcaldiadefundacion.Gel.Telefono;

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

/**
 * Implements ModalErrorArchivo.ExampleDialogListener so the file-error dialog can call back into
 * this screen; applyTexts does nothing here.
 */
public class PqrdIdentificacionPasoTres extends AppCompatActivity implements ModalErrorArchivo.ExampleDialogListener {

    private ScrollView svPqrdIdentificacionPasoTres;
    Button btnAdjuntarPqrdI, btnSiguientePaso3Pqrd;
    TextView tvCopyright, tvNombreAdjuntoPqrdI;
    /**
     * One dialog instance, reused by openDialog for every invalid-file warning.
     */
    ModalErrorArchivo modalErrorArchivo = new ModalErrorArchivo();
    Spinner spnPaisPqrdI, spnDepartamentoPqrdI, spnCiudadPqrdI;
    EditText etRazonSocialPqrdI, etCorreoPqrdI, etDireccionPqrdI, etCelularPqrdI, etFijoPqrdI, etDescripcionPqrdI;
    Calendar cal;
    /**
     * nombreArchivo starts empty, so the MIME check in PqrdIdentificacionTerminos is skipped when
     * no file was chosen. mimeType and tamanoArchivo describe the chosen file and travel between
     * screens as strings.
     */
    String nombreArchivo = "", mimeType, tamanoArchivo, mimeTypeNew, tratamientoDatos, politicasPrivacidad;
    /**
     * Request code sent with the file picker. onActivityResult does not compare against it, so any
     * successful result is treated as a picked file.
     */
    private final static int PICKFILE_RESULT_CODE = 1;
    /**
     * Same value as the framework's Activity.RESULT_OK (-1), which this field hides inside the
     * class.
     */
    public static final int RESULT_OK = -1;
    /**
     * Full contents of the picked file, also kept in bytes. Neither array is put into the outgoing
     * intents, which carry only the Uri string and the file metadata.
     */
    byte[] bytesArchivoAdjunto;

    /**
     * Storage permissions that checkPermissions requests at startup if they are not yet granted.
     */
    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.
            permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Values received from earlier steps. Most are only passed through to the next screen, while
     * idTipoDocumentoSeleccionado, identificacion and the name parts also feed Gel.
     */
    String  idSecretariaSeleccionada, idAsuntoInteresSeleccionado, idClasificacionSolicitudSeleccionada,
            idTipoSolicitanteSeleccionado, idTipoAtencionPreferencialSeleccionada, idMedioRespuestaSeleccionado,
            CodigoEntidad, idTipoDocumentoSeleccionado, idGrupoInteresSeleccionado, idCondicionDiscapacidadSeleccionada,
            idGrupoEtnicoSeleccionado, idGeneroSeleccionado, idRangoEdadSeleccionado, idActividadEconomicaSeleccionada,
            idNivelEstratoSeleccionado, idNivelSisbenSeleccionado, idEscolaridadSeleccionada, idVulnerabilidadSeleccionada,
            identificacion, primerNombre, segundoNombre, primerApellido, segundoApellido, correo, celular, direccion, fijo,
            descripcion;

    byte[] bytes;
    /**
     * uriString holds the attachment Uri as text so it can travel as an extra. It starts from the
     * incoming extra and is replaced when a new file is picked.
     */
    String uriString, ret;
    Uri uri;

    /**
     * Parsed server lists. departamento with idDepartamento, and ciudad with idCiudad, are
     * parallel arrays, so a spinner position indexes both the shown name and its server Id.
     */
    public JSONArray paisAr, departamentoAr, ciudadAr;
    String[] pais, departamento, ciudades;
    String[] idPais, idDepartamento, ciudad, idCiudad;
    /**
     * The ...New values are what an earlier visit handed back and are used only to pre-select
     * entries. The plain values are read from the spinners when leaving the screen.
     */
    String idPaisSeleccionado, idDepartamentoSeleccionado, idCiudadSeleccionada, idPaisSeleccionadoNew,
            idDepartamentoSeleccionadoNew, idCiudadSeleccionadaNew,
            nombrePaisSeleccionado, nombreDepartamentoSeleccionado, nombreCiudadSeleccionada,
            razonSocial;
    /**
     * Spinner positions, not server Ids; -1 means nothing is selected.
     */
    int capturarIdPaisSeleccionado, capturarIdDepartamentoSeleccionado, capturarIdCiudadSeleccionada;
    /**
     * Field texts received from a previous visit, used to pre-fill the inputs.
     */
    String razonSocialNew, correoNew, direccionNew, celularNew, fijoNew, descripcionNew;
    String nombreArchivoNew;

    /**
     * Wires the views, restores earlier input from the extras, loads the department list when
     * online and sets up the department-to-city chain. Permissions are requested last, and
     * onCreate does not use the result of checkPermissions.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pqrd_identificacion_paso_tres);
        getSupportActionBar().hide();
        // Resizes the window when the keyboard opens so the lower fields stay reachable inside the
        // scroll view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        svPqrdIdentificacionPasoTres = findViewById(R.id.svPqrdIdentificacionPasoTres);
        btnAdjuntarPqrdI = findViewById(R.id.btnAdjuntarPqrdI);
        tvNombreAdjuntoPqrdI = findViewById(R.id.tvNombreAdjuntoPqrdI);
        spnPaisPqrdI = findViewById(R.id.spnPaisPqrdI);
        spnDepartamentoPqrdI = findViewById(R.id.spnDepartamentoPqrdI);
        spnCiudadPqrdI = findViewById(R.id.spnCiudadPqrdI);
        etRazonSocialPqrdI = findViewById(R.id.etRazonSocialPqrdI);
        etCorreoPqrdI = findViewById(R.id.etCorreoPqrdI);
        etDireccionPqrdI = findViewById(R.id.etDireccionPqrdI);
        etCelularPqrdI = findViewById(R.id.etCelularPqrdI);
        etFijoPqrdI = findViewById(R.id.etFijoPqrdI);
        etDescripcionPqrdI = findViewById(R.id.etDescripcionPqrdI);
        btnSiguientePaso3Pqrd = findViewById(R.id.btnSiguientePaso3Pqrd);

        cal = Calendar.getInstance();

        // Any touch on the scroll area hides the keyboard. Returning false lets the ScrollView
        // still handle the touch, so scrolling keeps working.
        svPqrdIdentificacionPasoTres.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });

        //Capturando información de la clase anterior
        idSecretariaSeleccionada = getIntent().getStringExtra("idSecretariaSeleccionada");
        idAsuntoInteresSeleccionado = getIntent().getStringExtra("idAsuntoInteresSeleccionado");
        idClasificacionSolicitudSeleccionada = getIntent().getStringExtra("idClasificacionSolicitudSeleccionada");
        idTipoSolicitanteSeleccionado = getIntent().getStringExtra("idTipoSolicitanteSeleccionado");
        idTipoAtencionPreferencialSeleccionada = getIntent().getStringExtra("idTipoAtencionPreferencialSeleccionada");
        idMedioRespuestaSeleccionado = getIntent().getStringExtra("idMedioRespuestaSeleccionado");
        CodigoEntidad = getIntent().getStringExtra("CodigoEntidad");
        idTipoDocumentoSeleccionado = getIntent().getStringExtra("idTipoDocumentoSeleccionado");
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
        identificacion = getIntent().getStringExtra("identificacion");
        primerNombre = getIntent().getStringExtra("primerNombre");
        segundoNombre = getIntent().getStringExtra("segundoNombre");
        primerApellido = getIntent().getStringExtra("primerApellido");
        segundoApellido = getIntent().getStringExtra("segundoApellido");
        // These three come back from this screen's own outgoing intents and drive pre-selection
        // once the lists load.
        idPaisSeleccionadoNew = getIntent().getStringExtra("idPaisSeleccionado");
        idDepartamentoSeleccionadoNew = getIntent().getStringExtra("idDepartamentoSeleccionado");
        idCiudadSeleccionadaNew = getIntent().getStringExtra("idCiudadSeleccionada");
        razonSocialNew = getIntent().getStringExtra("razonSocial");
        correoNew = getIntent().getStringExtra("correo");
        direccionNew = getIntent().getStringExtra("direccion");
        celularNew = getIntent().getStringExtra("celular");
        fijoNew = getIntent().getStringExtra("fijo");
        descripcionNew = getIntent().getStringExtra("descripcion");
        // Attachment metadata from an earlier pick. Without a new pick these values are forwarded
        // as received.
        uriString = getIntent().getStringExtra("uriArchivoAdjunto");
        nombreArchivoNew = getIntent().getStringExtra("nombreArchivo");
        mimeTypeNew = getIntent().getStringExtra("mimeType");
        tamanoArchivo = getIntent().getStringExtra("tamanoArchivo");
        tratamientoDatos = getIntent().getStringExtra("tratamientoDatos");
        politicasPrivacidad = getIntent().getStringExtra("politicasPrivacidad");

        //Asignamos valores nuevos a los campos
        nombreArchivo = nombreArchivoNew;
        mimeType = mimeTypeNew;
        // TextView.setText treats null as empty, so a first visit with no extras shows blank
        // fields.
        tvNombreAdjuntoPqrdI.setText(nombreArchivo);
        etRazonSocialPqrdI.setText(razonSocialNew);
        etCorreoPqrdI.setText(correoNew);
        etDireccionPqrdI.setText(direccionNew);
        etCelularPqrdI.setText(celularNew);
        etFijoPqrdI.setText(fijoNew);
        etDescripcionPqrdI.setText(descripcionNew);

        // Country choices come from a fixed string-array resource, not from the server.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.pais, R.layout.support_simple_spinner_dropdown_item);
        spnPaisPqrdI.setAdapter(adapter);

        // The country id sent back earlier is String.valueOf(getSelectedItemId()), which for an
        // ArrayAdapter equals the position, so parsing it restores the same row; for example, "0"
        // selects the first entry. A null extra makes parseInt throw, and the empty catch leaves
        // the default selection in place.
        try{
            if(!"".equals(idPaisSeleccionadoNew)){
                spnPaisPqrdI.setSelection(Integer.parseInt(idPaisSeleccionadoNew));
            }
        }catch (Exception e){}

        // Lists load only when Wi-Fi or mobile data reports connected. If some other network is
        // active, neither branch below runs: nothing is fetched, and the button and spinners keep
        // the enabled state from the layout.
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo()!=null)
        {
            NetworkInfo netInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo netInfo2 = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            boolean isWifiConn = netInfo != null && netInfo.isConnected();
            boolean isMobileConn = netInfo2 != null && netInfo2.isConnected();

            if(isWifiConn || isMobileConn)
            {
//Este aplicativo se comunica con una URL y un JSON. Para hacer esto necesitamos de una Tarea Asincrónica (AsyncTask)
                new ObtenerListaDepartamento().execute();
                btnSiguientePaso3Pqrd.setEnabled(true);
                spnDepartamentoPqrdI.setEnabled(true);
                spnCiudadPqrdI.setEnabled(true);
            }
        }
        else
        {
            // Without a network the user cannot continue, because the next button and both
            // location spinners are disabled.
            Toast.makeText(PqrdIdentificacionPasoTres.this, "No se detecta conexión a internet, presione el botón atrás o cancelar, revise su conexión e intente nuevamente", Toast.LENGTH_LONG).show();
            btnSiguientePaso3Pqrd.setEnabled(false);
            spnDepartamentoPqrdI.setEnabled(false);
            spnCiudadPqrdI.setEnabled(false);
        }

        // Fires when the department adapter is set and whenever the user picks a department. Each
        // time it maps the position to the server Id and fetches that department's cities, which
        // replaces the city list.
        spnDepartamentoPqrdI.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                capturarIdDepartamentoSeleccionado = spnDepartamentoPqrdI.getSelectedItemPosition();
                // idDepartamento is already filled at this point, because generarListaDepartamento
                // builds it before attaching the adapter that triggers this callback.
                idDepartamentoSeleccionado = String.valueOf(idDepartamento[capturarIdDepartamentoSeleccionado]);
                // ObtenerListaCiudad reads idDepartamentoSeleccionado when it runs, so the
                // assignment above must come first.
                new ObtenerListaCiudad().execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Asks once at startup for any storage permission not yet granted.
        checkPermissions();

    }

    /**
     * Parses the department JSON array, whose objects carry NombreDepartamento and Id, fills the
     * parallel arrays and the spinner, then re-selects the department handed back earlier. Any
     * parse error, including an empty body after a failed request, ends in the Error cargar lista
     * toast and leaves the spinner unfilled.
     */
    private void generarListaDepartamento(String res) {
        try {
            departamentoAr = new JSONArray(res);
            departamento = new String[departamentoAr.length()];
            idDepartamento = new String[departamentoAr.length()];

            if (departamento != null) {
                for (int i = 0; i < departamentoAr.length(); i++) {
                    departamento[i] = departamentoAr.getJSONObject(i).getString("NombreDepartamento");
                    idDepartamento[i] = departamentoAr.getJSONObject(i).getString("Id");
                }

                // Attaching the adapter leads the department listener to load the cities for the
                // selected row.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, departamento);
                spnDepartamentoPqrdI.setAdapter(adapter);

                // The saved value is matched against server Ids, not positions, so the choice
                // follows its department even if the list order changes. Example: ids
                // {"5","8","11"} with saved "8" give index 1, and setSelection(1) then loads the
                // cities of department 8.
                if(!"".equals(idDepartamentoSeleccionadoNew)){
                    for (int i = 0; i < idDepartamento.length; i++)
                    {
                        if (String.valueOf(idDepartamento[i]).equals(String.valueOf(idDepartamentoSeleccionadoNew)))
                        {
                            capturarIdDepartamentoSeleccionado = i;
                            // Setting i past the bound ends the loop, so the first matching index
                            // wins.
                            i = 999999999;
                        }
                    }
                    // If no Id matched, the position left over from before is used, which is 0 on
                    // the first load.
                    spnDepartamentoPqrdI.setSelection(capturarIdDepartamentoSeleccionado);
                }

            }
        } catch (Exception e) {

            Toast.makeText(PqrdIdentificacionPasoTres.this,"Error cargar lista" + e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Follows the same steps as generarListaDepartamento, but for cities, reading NombreCiudad and
     * Id. It runs after every department change, so it rebuilds the city list each time.
     */
    private void generarListaCiudad(String res) {
        try {
            ciudadAr = new JSONArray(res);
            ciudad = new String[ciudadAr.length()];
            idCiudad = new String[ciudadAr.length()];

            if (departamento != null) {
                for (int i = 0; i < ciudadAr.length(); i++) {
                    ciudad[i] = ciudadAr.getJSONObject(i).getString("NombreCiudad");
                    idCiudad[i] = ciudadAr.getJSONObject(i).getString("Id");
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, ciudad);
                spnCiudadPqrdI.setAdapter(adapter);

                // Restores the saved city only when it belongs to the newly loaded department. An
                // empty saved Id leaves the adapter on its default first row.
                if(!"".equals(idCiudadSeleccionadaNew)){
                    // Sin coincidencia (otro departamento) se muestra la primera ciudad de la lista nueva
                    capturarIdCiudadSeleccionada = 0;
                    for (int i = 0; i < idCiudad.length; i++)
                    {
                        if (String.valueOf(idCiudad[i]).equals(String.valueOf(idCiudadSeleccionadaNew)))
                        {
                            capturarIdCiudadSeleccionada = i;
                            // Stops at the first matching Id.
                            i = 999999999;
                        }
                    }
                    spnCiudadPqrdI.setSelection(capturarIdCiudadSeleccionada);
                }

            }

        } catch (Exception e) {

            Toast.makeText(PqrdIdentificacionPasoTres.this,"Error cargar lista" + e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Button handler from the layout. It opens the system picker for any content type, and the
     * choice arrives in onActivityResult.
     */
    public void AdjuntarPqrdI(View view)
    {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, PICKFILE_RESULT_CODE);
    }

    /**
     * Records the picked file's Uri, its MIME type from the content resolver, and its display name
     * and size from the provider's OpenableColumns row, then reads all of its bytes into memory.
     * Only resultCode is checked, so a cancelled pick leaves the earlier file's values in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK) {
            uri = data.getData();
            uriString = uri.toString();
            mimeType = getContentResolver().getType(uri);
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
            // The provider query returns the single row that describes the file. SIZE is read as a
            // string and parsed later for the 10 MiB limit.
            cursor.moveToFirst();
            nombreArchivo = cursor.getString(nameIndex);
            tvNombreAdjuntoPqrdI.setText(cursor.getString(nameIndex));
            tamanoArchivo = cursor.getString(sizeIndex);
            cursor.close();
            Log.d("data", "onActivityResult: uri"+uriString);
            try {
                // Read failures are only logged. By this point the name, type and size have
                // already been updated, even if the byte arrays are not.
                InputStream iStream =   getContentResolver().openInputStream(uri);
                byte[] inputData = getBytes(iStream);
                iStream.close();
                bytes = inputData;
                Log.d("data", "onActivityResult: bytes size="+inputData.length);
                Log.d("data", "onActivityResult: Base64string="+Base64.encodeToString(inputData,Base64.DEFAULT));
                bytesArchivoAdjunto = inputData;
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("error", "onActivityResult: "+e.toString());
            }
        }
    }

    //Conviertiendo InputStream to byte[]
    public byte[] getBytes(InputStream inputStream) throws IOException {
        // Copies the stream in 1024-byte chunks until read returns -1; a 2500-byte file is read as
        // 1024, 1024 and 452 bytes. The caller closes the stream.
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Next-step button handler. It checks the fields in a fixed order and stops at the first
     * failure, marking that field with an error and focusing it. Only when all checks pass does it
     * validate the attachment, start Gel and move on.
     */
    public void PqrdIdentificacionTerminos(View view)
    {

        if(etRazonSocialPqrdI.getText().length() == 0)
        {
            etRazonSocialPqrdI.setError("Ingrese razón social");
            etRazonSocialPqrdI.requestFocus();
        }
        else if(etCorreoPqrdI.getText().length() == 0)
        {
            etCorreoPqrdI.setError("Ingrese correo electrónico");
            etCorreoPqrdI.requestFocus();
        }
        else if (!Patterns.EMAIL_ADDRESS.matcher(etCorreoPqrdI.getText().toString().trim()).matches())
        {
            etCorreoPqrdI.setError("Ingrese un correo electrónico valido");
            etCorreoPqrdI.requestFocus();
        }
        else if(etDireccionPqrdI.getText().length() == 0)
        {
            etDireccionPqrdI.setError("Ingrese dirección");
            etDireccionPqrdI.requestFocus();
        }
        else if(etCelularPqrdI.getText().length() == 0)
        {
            etCelularPqrdI.setError("Ingrese número celular");
            etCelularPqrdI.requestFocus();
        }
        else if((etCelularPqrdI.getText().length()) != 10 && etCelularPqrdI.getText().length() != 0)
        {
            etCelularPqrdI.setError("Ingrese un número celular valido");
            etCelularPqrdI.requestFocus();
        }
        else if(etFijoPqrdI.getText().length() == 0)
        {
            etFijoPqrdI.setError("Ingrese número fijo");
            etFijoPqrdI.requestFocus();
        }
        else if((etFijoPqrdI.getText().length()) != 7 && etFijoPqrdI.getText().length() != 0)
        {
            etFijoPqrdI.setError("Ingrese un número fijo valido");
            etFijoPqrdI.requestFocus();
        }
        else if(etDescripcionPqrdI.getText().length() == 0)
        {
            etDescripcionPqrdI.setError("Ingrese descripción");
            etDescripcionPqrdI.requestFocus();
        }
        else
        {
            // Sin archivo adjunto o sin tamaño conocido se omite la validación del archivo
            try {
                // A chosen file must have one of the listed Office, image, PDF, RAR or ZIP MIME
                // types. Any other type opens the error dialog, marks the attach button and keeps
                // the user on this screen.
                if((!nombreArchivo.equals("") && !mimeType.equals("application/vnd.ms-excel") && !mimeType.equals("application/xls") && !mimeType.equals("application/msword") && !mimeType.equals("application/doc") && !mimeType.equals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet") && !mimeType.equals("application/xlsx") && !mimeType.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document") && !mimeType.equals("application/docx") && !mimeType.equals("image/jpeg") && !mimeType.equals("image/jpg") && !mimeType.equals("image/png") && !mimeType.equals("application/pdf") && !mimeType.equals("application/rar") && !mimeType.equals("application/zip")))
                {
                    openDialog();
                    btnAdjuntarPqrdI.setError("Adjunta un archivo valido");
                    btnAdjuntarPqrdI.requestFocus();
                    return;
                }
                // 10485760 bytes is 10 × 1024 × 1024, a 10 MiB limit, so a 10485761-byte file is
                // rejected. A null size string makes parseInt throw, and the check is skipped.
                if(Integer.parseInt(tamanoArchivo) > 10485760)
                {
                    openDialog();
                    btnAdjuntarPqrdI.setError("Adjunta un archivo valido");
                    btnAdjuntarPqrdI.requestFocus();
                    return;
                }
            } catch (Exception e) {}

            // For an ArrayAdapter the item id equals the position, so this sends the row index,
            // which onCreate later parses back into a selection.
            idPaisSeleccionado= String.valueOf(spnPaisPqrdI.getSelectedItemId());
            // The country name sent forward is this fixed value, whatever row the country spinner
            // shows.
            nombrePaisSeleccionado = "COLOMBIA";

            // Una lista que no cargó no tiene posición seleccionada ni Id que leer
            if (spnDepartamentoPqrdI.getSelectedItemPosition() < 0 || spnCiudadPqrdI.getSelectedItemPosition() < 0) {
                Toast.makeText(PqrdIdentificacionPasoTres.this, "Error cargar lista", Toast.LENGTH_SHORT).show();
                return;
            }

            // Names are sent only to the next screen; the back path sends just the Ids.
            nombreDepartamentoSeleccionado = spnDepartamentoPqrdI.getSelectedItem().toString();
            nombreCiudadSeleccionada = spnCiudadPqrdI.getSelectedItem().toString();

            capturarIdDepartamentoSeleccionado = spnDepartamentoPqrdI.getSelectedItemPosition();
            // The position indexes the parallel Id array built from the same JSON as the spinner's
            // names.
            idDepartamentoSeleccionado = String.valueOf(idDepartamento[capturarIdDepartamentoSeleccionado]);

            capturarIdCiudadSeleccionada = spnCiudadPqrdI.getSelectedItemPosition();
            idCiudadSeleccionada = String.valueOf(idCiudad[capturarIdCiudadSeleccionada]);

            razonSocial = etRazonSocialPqrdI.getText().toString();
            correo = etCorreoPqrdI.getText().toString();
            direccion = etDireccionPqrdI.getText().toString();
            celular = etCelularPqrdI.getText().toString();
            fijo = etFijoPqrdI.getText().toString();
            descripcion = etDescripcionPqrdI.getText().toString();

            try{

                // Java string concatenation turns a null part into the text "null" inside this
                // string.
                String fullName = primerNombre + " " + segundoNombre + " " + primerApellido + " " + segundoApellido;
                // Gel reads these arguments by index, args[0] to args[10], so their order must
                // match. It runs on a background thread, and this method does not wait for it: the
                // screen changes right after, whatever the server answers. The catch here covers
                // only scheduling the task; errors inside the task are handled in Gel itself.
                new Gel().execute(
                        idTipoDocumentoSeleccionado,
                        identificacion,
                        primerNombre,
                        segundoNombre,
                        primerApellido,
                        segundoApellido,
                        fullName,
                        "8917800451",
                        correo,
                        celular,
                        direccion
                );
            }catch (Exception e){
                e.printStackTrace();
            }

            // Forwards every value from earlier steps plus this step's input and the display
            // names. The keys match those read in onCreate.
            Intent intent = new Intent(PqrdIdentificacionPasoTres.this, PqrdIdentificacionAceptacion.class);
            intent.putExtra("idSecretariaSeleccionada", idSecretariaSeleccionada);
            intent.putExtra("idAsuntoInteresSeleccionado", idAsuntoInteresSeleccionado);
            intent.putExtra("idClasificacionSolicitudSeleccionada", idClasificacionSolicitudSeleccionada);
            intent.putExtra("idTipoSolicitanteSeleccionado", idTipoSolicitanteSeleccionado);
            intent.putExtra("idTipoAtencionPreferencialSeleccionada", idTipoAtencionPreferencialSeleccionada);
            intent.putExtra("idMedioRespuestaSeleccionado", idMedioRespuestaSeleccionado);
            intent.putExtra("CodigoEntidad", CodigoEntidad);
            intent.putExtra("idTipoDocumentoSeleccionado", idTipoDocumentoSeleccionado);
            intent.putExtra("idGrupoInteresSeleccionado", idGrupoInteresSeleccionado);
            intent.putExtra("idCondicionDiscapacidadSeleccionada", idCondicionDiscapacidadSeleccionada);
            intent.putExtra("idGrupoEtnicoSeleccionado", idGrupoEtnicoSeleccionado);
            intent.putExtra("idGeneroSeleccionado", idGeneroSeleccionado);
            intent.putExtra("idRangoEdadSeleccionado", idRangoEdadSeleccionado);
            intent.putExtra("idActividadEconomicaSeleccionada", idActividadEconomicaSeleccionada);
            intent.putExtra("idNivelEstratoSeleccionado", idNivelEstratoSeleccionado);
            intent.putExtra("idNivelSisbenSeleccionado", idNivelSisbenSeleccionado);
            intent.putExtra("idEscolaridadSeleccionada", idEscolaridadSeleccionada);
            intent.putExtra("idVulnerabilidadSeleccionada", idVulnerabilidadSeleccionada);
            intent.putExtra("identificacion", identificacion);
            intent.putExtra("primerNombre", primerNombre);
            intent.putExtra("segundoNombre", segundoNombre);
            intent.putExtra("primerApellido", primerApellido);
            intent.putExtra("segundoApellido", segundoApellido);
            intent.putExtra("idPaisSeleccionado", idPaisSeleccionado);
            intent.putExtra("idDepartamentoSeleccionado", idDepartamentoSeleccionado);
            intent.putExtra("idCiudadSeleccionada", idCiudadSeleccionada);
            intent.putExtra("nombrePaisSeleccionado", nombrePaisSeleccionado);
            intent.putExtra("nombreDepartamentoSeleccionado", nombreDepartamentoSeleccionado);
            intent.putExtra("nombreCiudadSeleccionada", nombreCiudadSeleccionada);
            intent.putExtra("razonSocial", razonSocial);
            intent.putExtra("correo", correo);
            intent.putExtra("direccion", direccion);
            intent.putExtra("celular", celular);
            intent.putExtra("fijo", fijo);
            intent.putExtra("descripcion", descripcion);
            intent.putExtra("uriArchivoAdjunto", uriString);
            intent.putExtra("nombreArchivo", nombreArchivo);
            intent.putExtra("mimeType", mimeType);
            intent.putExtra("tamanoArchivo", tamanoArchivo);
            intent.putExtra("tratamientoDatos", tratamientoDatos);
            intent.putExtra("politicasPrivacidad", politicasPrivacidad);
            startActivity(intent);
            // finish removes this step from the back stack, so if it is shown again it is rebuilt
            // from extras.
            finish();
        }
    }

    /**
     * Opens the dialog for a file that is not valid.
     */
    public void openDialog() {
        // Reuses the single modalErrorArchivo instance under a fixed fragment tag.
        modalErrorArchivo.show(getSupportFragmentManager(),
                "example dialog");
    }

    /**
     * Callback required by ModalErrorArchivo.ExampleDialogListener; this screen takes no action on
     * it.
     */
    @Override
    public void applyTexts(String texto, String tipo) {

    }

    /**
     * Back button handler. It saves this step's current input without validating it and sends it,
     * together with all earlier values, to PqrdIdentificacionPasoDos so the form can be restored
     * later.
     */
    public void VolverPqrdIdentificacionPasoDos(View view)
    {
        idPaisSeleccionado= String.valueOf(spnPaisPqrdI.getSelectedItemId());

        capturarIdDepartamentoSeleccionado = spnDepartamentoPqrdI.getSelectedItemPosition();
        // A position of -1 means the list never loaded or is empty. The Id then keeps its last
        // value, which is null if no department was ever selected.
        if (capturarIdDepartamentoSeleccionado >= 0) { idDepartamentoSeleccionado = String.valueOf(idDepartamento[capturarIdDepartamentoSeleccionado]); }

        capturarIdCiudadSeleccionada = spnCiudadPqrdI.getSelectedItemPosition();
        // The same guard applies to cities, which may not have loaded yet when the user leaves.
        if (capturarIdCiudadSeleccionada >= 0) { idCiudadSeleccionada = String.valueOf(idCiudad[capturarIdCiudadSeleccionada]); }

        razonSocial = etRazonSocialPqrdI.getText().toString();
        correo = etCorreoPqrdI.getText().toString();
        direccion = etDireccionPqrdI.getText().toString();
        celular = etCelularPqrdI.getText().toString();
        fijo = etFijoPqrdI.getText().toString();
        descripcion = etDescripcionPqrdI.getText().toString();

        Intent intent = new Intent(PqrdIdentificacionPasoTres.this, PqrdIdentificacionPasoDos.class);
        intent.putExtra("idSecretariaSeleccionada", idSecretariaSeleccionada);
        intent.putExtra("idAsuntoInteresSeleccionado", idAsuntoInteresSeleccionado);
        intent.putExtra("idClasificacionSolicitudSeleccionada", idClasificacionSolicitudSeleccionada);
        intent.putExtra("idTipoSolicitanteSeleccionado", idTipoSolicitanteSeleccionado);
        intent.putExtra("idTipoAtencionPreferencialSeleccionada", idTipoAtencionPreferencialSeleccionada);
        intent.putExtra("idMedioRespuestaSeleccionado", idMedioRespuestaSeleccionado);
        intent.putExtra("CodigoEntidad", CodigoEntidad);
        intent.putExtra("idTipoDocumentoSeleccionado", idTipoDocumentoSeleccionado);
        intent.putExtra("idGrupoInteresSeleccionado", idGrupoInteresSeleccionado);
        intent.putExtra("idCondicionDiscapacidadSeleccionada", idCondicionDiscapacidadSeleccionada);
        intent.putExtra("idGrupoEtnicoSeleccionado", idGrupoEtnicoSeleccionado);
        intent.putExtra("idGeneroSeleccionado", idGeneroSeleccionado);
        intent.putExtra("idRangoEdadSeleccionado", idRangoEdadSeleccionado);
        intent.putExtra("idActividadEconomicaSeleccionada", idActividadEconomicaSeleccionada);
        intent.putExtra("idNivelEstratoSeleccionado", idNivelEstratoSeleccionado);
        intent.putExtra("idNivelSisbenSeleccionado", idNivelSisbenSeleccionado);
        intent.putExtra("idEscolaridadSeleccionada", idEscolaridadSeleccionada);
        intent.putExtra("idVulnerabilidadSeleccionada", idVulnerabilidadSeleccionada);
        intent.putExtra("identificacion", identificacion);
        intent.putExtra("primerNombre", primerNombre);
        intent.putExtra("segundoNombre", segundoNombre);
        intent.putExtra("primerApellido", primerApellido);
        intent.putExtra("segundoApellido", segundoApellido);
        intent.putExtra("idPaisSeleccionado", idPaisSeleccionado);
        intent.putExtra("idDepartamentoSeleccionado", idDepartamentoSeleccionado);
        intent.putExtra("idCiudadSeleccionada", idCiudadSeleccionada);
        intent.putExtra("razonSocial", razonSocial);
        intent.putExtra("correo", correo);
        intent.putExtra("direccion", direccion);
        intent.putExtra("celular", celular);
        intent.putExtra("fijo", fijo);
        intent.putExtra("descripcion", descripcion);
        intent.putExtra("uriArchivoAdjunto", uriString);
        intent.putExtra("nombreArchivo", nombreArchivo);
        intent.putExtra("mimeType", mimeType);
        intent.putExtra("tamanoArchivo", tamanoArchivo);
        intent.putExtra("tratamientoDatos", tratamientoDatos);
        intent.putExtra("politicasPrivacidad", politicasPrivacidad);
        startActivity(intent);
        finish();
    }

    /**
     * Opens Pqrd with no extras, so the form data is not carried over. This activity is not
     * finished and stays on the back stack.
     */
    public void CancelarPqrdIdentificacionPasoTres(View view)
    {
        Intent intent = new Intent(PqrdIdentificacionPasoTres.this, Pqrd.class);
        startActivity(intent);
    }

    /**
     * Collects the storage permissions not yet granted and requests them together with request
     * code 100. It returns true only when every permission was already granted.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : this.permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 100);
            return false;
        }
        return true;
    }

    /**
     * System back behaves like the back button: the default handling runs first, then the same
     * values are sent to PqrdIdentificacionPasoDos.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        idPaisSeleccionado= String.valueOf(spnPaisPqrdI.getSelectedItemId());
        capturarIdDepartamentoSeleccionado = spnDepartamentoPqrdI.getSelectedItemPosition();
        // Guards against an unloaded or empty department list, as in
        // VolverPqrdIdentificacionPasoDos.
        if (capturarIdDepartamentoSeleccionado >= 0) { idDepartamentoSeleccionado = String.valueOf(idDepartamento[capturarIdDepartamentoSeleccionado]); }

        capturarIdCiudadSeleccionada = spnCiudadPqrdI.getSelectedItemPosition();
        if (capturarIdCiudadSeleccionada >= 0) { idCiudadSeleccionada = String.valueOf(idCiudad[capturarIdCiudadSeleccionada]); }

        razonSocial = etRazonSocialPqrdI.getText().toString();
        correo = etCorreoPqrdI.getText().toString();
        direccion = etDireccionPqrdI.getText().toString();
        celular = etCelularPqrdI.getText().toString();
        fijo = etFijoPqrdI.getText().toString();
        descripcion = etDescripcionPqrdI.getText().toString();

        Intent intent = new Intent(PqrdIdentificacionPasoTres.this, PqrdIdentificacionPasoDos.class);
        intent.putExtra("idSecretariaSeleccionada", idSecretariaSeleccionada);
        intent.putExtra("idAsuntoInteresSeleccionado", idAsuntoInteresSeleccionado);
        intent.putExtra("idClasificacionSolicitudSeleccionada", idClasificacionSolicitudSeleccionada);
        intent.putExtra("idTipoSolicitanteSeleccionado", idTipoSolicitanteSeleccionado);
        intent.putExtra("idTipoAtencionPreferencialSeleccionada", idTipoAtencionPreferencialSeleccionada);
        intent.putExtra("idMedioRespuestaSeleccionado", idMedioRespuestaSeleccionado);
        intent.putExtra("CodigoEntidad", CodigoEntidad);
        intent.putExtra("idTipoDocumentoSeleccionado", idTipoDocumentoSeleccionado);
        intent.putExtra("idGrupoInteresSeleccionado", idGrupoInteresSeleccionado);
        intent.putExtra("idCondicionDiscapacidadSeleccionada", idCondicionDiscapacidadSeleccionada);
        intent.putExtra("idGrupoEtnicoSeleccionado", idGrupoEtnicoSeleccionado);
        intent.putExtra("idGeneroSeleccionado", idGeneroSeleccionado);
        intent.putExtra("idRangoEdadSeleccionado", idRangoEdadSeleccionado);
        intent.putExtra("idActividadEconomicaSeleccionada", idActividadEconomicaSeleccionada);
        intent.putExtra("idNivelEstratoSeleccionado", idNivelEstratoSeleccionado);
        intent.putExtra("idNivelSisbenSeleccionado", idNivelSisbenSeleccionado);
        intent.putExtra("idEscolaridadSeleccionada", idEscolaridadSeleccionada);
        intent.putExtra("idVulnerabilidadSeleccionada", idVulnerabilidadSeleccionada);
        intent.putExtra("identificacion", identificacion);
        intent.putExtra("primerNombre", primerNombre);
        intent.putExtra("segundoNombre", segundoNombre);
        intent.putExtra("primerApellido", primerApellido);
        intent.putExtra("segundoApellido", segundoApellido);
        intent.putExtra("idPaisSeleccionado", idPaisSeleccionado);
        intent.putExtra("idDepartamentoSeleccionado", idDepartamentoSeleccionado);
        intent.putExtra("idCiudadSeleccionada", idCiudadSeleccionada);
        intent.putExtra("razonSocial", razonSocial);
        intent.putExtra("correo", correo);
        intent.putExtra("direccion", direccion);
        intent.putExtra("celular", celular);
        intent.putExtra("fijo", fijo);
        intent.putExtra("descripcion", descripcion);
        intent.putExtra("uriArchivoAdjunto", uriString);
        intent.putExtra("nombreArchivo", nombreArchivo);
        intent.putExtra("mimeType", mimeType);
        intent.putExtra("tamanoArchivo", tamanoArchivo);
        intent.putExtra("tratamientoDatos", tratamientoDatos);
        intent.putExtra("politicasPrivacidad", politicasPrivacidad);
        startActivity(intent);
        finish();
    }

    /**
     * Downloads the department list as one string on a worker thread and hands it to
     * generarListaDepartamento on the UI thread.
     */
    private class ObtenerListaDepartamento extends AsyncTask<String, String, String>{

        HttpURLConnection urlConnection;
        private String resp;

        @Override
        protected String doInBackground(String... args) {

            StringBuilder result = new StringBuilder();

            try {
                URL url = new URL(Services.ApiTramites + "/api/Generales/GetDepartamentos");
                urlConnection = (HttpURLConnection) url.openConnection();
                // Lines are joined without separators, which keeps a JSON body intact.
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
            } catch(Exception e) {
                // Toasts must be shown on the UI thread. Whatever text was read, possibly none, is
                // still returned, so the parse in onPostExecute then fails with its own toast.
                runOnUiThread(() -> Toast.makeText(PqrdIdentificacionPasoTres.this,"Error:" + e.getMessage(),Toast.LENGTH_SHORT).show());
            }
            finally {
                urlConnection.disconnect();
            }
            return result.toString();
        }

        @Override
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the UI thread, so the spinner can be updated directly.
            generarListaDepartamento(result);
        }
    }

    /**
     * Follows the same pattern as ObtenerListaDepartamento, fetching the cities of
     * idDepartamentoSeleccionado.
     */
    private class ObtenerListaCiudad extends AsyncTask<String, String, String>{

        HttpURLConnection urlConnection;
        private String resp;

        @Override
        protected String doInBackground(String... args) {

            StringBuilder result = new StringBuilder();

            try {
                // The department Id is appended as stored, for example id_Departamento=8.
                URL url = new URL(Services.ApiTramites + "/api/Generales/CiudadesXDepartamento?id_Departamento=" + idDepartamentoSeleccionado);
                urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
            } catch(Exception e) {
                runOnUiThread(() -> Toast.makeText(PqrdIdentificacionPasoTres.this,"Error:" + e.getMessage(),Toast.LENGTH_SHORT).show());
            }
            finally {
                urlConnection.disconnect();
            }
            return result.toString();
        }

        @Override
        protected void onProgressUpdate(String... progress)
        {

        }

        @Override
        protected void onPreExecute()
        {

        }

        @Override
        protected void onPostExecute(String result)
        {
            // Rebuilds the city spinner on the UI thread.
            generarListaCiudad(result);
        }
    }

    /**
     * Registers the person with a second service in two calls: a login that returns a token, then
     * a POST of the Ciudadano record authorized with that token. Arguments arrive by position from
     * PqrdIdentificacionTerminos. The result is always null, and nothing runs after the task
     * completes.
     */
    public class Gel extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... args) {

            // args[0] must parse as an integer, and this parse runs outside the try below.
            int idTipoDocumentoSeleccionado = Integer.parseInt(args[0]);
            String identificacion = args[1];
            String primerNombre = args[2];
            String segundoNombre = args[3];
            String primerApellido = args[4];
            String segundoApellido = args[5];
            String fullName = args[6];
            String nit = args[7];
            String correo = args[8];
            String celular = args[9];
            String direccion = args[10];

            DetalleContribuyente detalleContribuyente = new DetalleContribuyente(primerNombre, segundoNombre, primerApellido, segundoApellido, fullName);
            // Each contact item gets 0 for its numeric fields. One email, one phone (the mobile
            // number) and one address are sent.
            Correo correoContribuyente = new Correo(0, correo);
            Telefono telfonoContribuyente = new Telefono(0, celular, 0);
            Direccion direccionContribuyente = new Direccion(0, direccion, 0);
            ArrayList<Correo> listCorreo = new ArrayList<Correo>();
            listCorreo.add(correoContribuyente);
            ArrayList<Telefono> listTelefono = new ArrayList<Telefono>();
            listTelefono.add(telfonoContribuyente);
            ArrayList<Direccion> listDireccion = new ArrayList<Direccion>();
            listDireccion.add(direccionContribuyente);
            // nit is the fixed value passed in from PqrdIdentificacionTerminos. The landline and
            // the description are not part of this record.
            Ciudadano ciudadano = new Ciudadano(idTipoDocumentoSeleccionado, identificacion, detalleContribuyente, nit, "AppMovil-Demo", listCorreo, listTelefono, listDireccion);

            try{
                //Generar Token
                OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .build();
                // The login body is a fixed JSON string with Username and Password.
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), "{  \"Username\": \"YOUR_USERNAME\",  \"Password\": \"YOUR_PASSWORD\"}");
                Request requestToken =
                        new Request.Builder()
                                .url(Services.Gel + "/api/Login/authenticate")
                                .method("POST", body)
                                .addHeader("Content-Type", "application/json")
                                .build();
                // execute is a blocking call, which is allowed here because doInBackground runs
                // off the UI thread.
                Response tokenResponse = client.newCall(requestToken).execute();

                if (tokenResponse.isSuccessful()) {

                    // The token comes back as a JSON string, so its quotes are removed; a quoted
                    // "abc" becomes abc. Reading the body with string() also closes it.
                    String responseToken = tokenResponse.body().string().replace("\"", "");
                    String json = new Gson().toJson(ciudadano);

                    // A second client with the same 60-second timeouts sends the record.
                    OkHttpClient client2 = new OkHttpClient().newBuilder().connectTimeout(60, TimeUnit.SECONDS)
                            .writeTimeout(60, TimeUnit.SECONDS)
                            .readTimeout(60, TimeUnit.SECONDS)
                            .build();
                    RequestBody body2 = RequestBody.create(MediaType.parse("application/json"), json);
                    Request guardarContribuyente = new Request.Builder().url(Services.Gel + "/api/Contribuyente/GuardarContribuyente")
                            .method("POST", body2)
                            .addHeader("Authorization", "Bearer " + responseToken)
                            .addHeader("Content-Type", "application/json")
                            .build();
                    // The save response is closed without being read, so a rejected save shows no
                    // message.
                    client2.newCall(guardarContribuyente).execute().close();
                } else {
                    // A failed login closes the response and shows a toast on the UI thread.
                    tokenResponse.close();
                    runOnUiThread(() -> Toast.makeText(PqrdIdentificacionPasoTres.this, "En el momento no es posible realizar transaccion, comuniquese con la alcaldia municipal y reporte el error.", Toast.LENGTH_LONG).show());
                }
            }catch(Exception E){
                // Network or serialization errors in either call end in the same toast.
                runOnUiThread(() -> Toast.makeText(PqrdIdentificacionPasoTres.this, "En el momento no es posible realizar transaccion, comuniquese con la alcaldia municipal y reporte el error.", Toast.LENGTH_LONG).show());
            }
            return null;
        }

    }

}
