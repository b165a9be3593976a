/*
 * Main menu screen for the municipal tax app. On creation it requests storage permission,
 * registers an activity result callback, asks Google Play for an immediate update, subscribes to a
 * messaging topic, and enables or disables the menu images by connectivity. The tax handlers
 * record which tax was tapped in impuesto and read the "license" preference: while it is true they
 * show the data dialog, otherwise they open the tax portal directly. The dialog calls back
 * applyTexts, which validates the form, starts Gel to log in and post the taxpayer record, and
 * then opens the portal. A successful post stores license=false, so later taps skip the dialog.
 */
package com.jalbetro.alcaldiadefundacion;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.jalbetro.alcaldiadefundacion.Gel.Ciudadano;
import com.jalbetro.alcaldiadefundacion.Gel.Correo;
import com.jalbetro.alcaldiadefundacion.Gel.DetalleContribuyente;
import com.jalbetro.alcaldiadefundacion.Gel.Direccion;
import com.jalbetro.alcaldiadefundacion.Gel.Telefono;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MainActivity extends AppCompatActivity implements ExampleDialog.ExampleDialogListener {

    Calendar cal;
    ImageView ivInstagram, ivTwitter, ivFacebook;
    TextView tvCopyright;
    /**
     * One dialog instance, reused by openDialog on every tax tap while the license preference is
     * true.
     */
    ExampleDialog exampleDialog = new ExampleDialog();
    private ImageView ivPredial;
    private ImageView ivIca, ivPqrd;
    /**
     * 1 means predial and 2 means ICA. It is set by the tap handler and read later by applyTexts
     * to pick which portal to open once the dialog is submitted.
     */
    int impuesto;
    boolean muestra;
    /**
     * Name of the preferences file shared by saveValuePreference and getValuePreference, so both
     * read and write the same "license" key.
     */
    private String PREFS_KEY = "mispreferencias";
    /**
     * Request code passed to startUpdateFlowForResult in checkForAppUpdate.
     */
    private static final int REQUEST_UPDATE_CODE = 101;
    AppUpdateManager appUpdateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        appUpdateManager = AppUpdateManagerFactory.create(this);

        // The result is ignored, so the screen finishes setting up whether or not the permission
        // is granted.
        isStoragePermissionGranted();//pide permiso para usar almacenamiento del telefono
        // Activity result callbacks must be registered before the activity reaches STARTED, which
        // is why this runs during onCreate.
        registerActivityResult();
        checkForAppUpdate();

        FirebaseMessaging.getInstance().subscribeToTopic("TramiAppSantoTomas");

        final ConnectivityManager conMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);

        getSupportActionBar().hide();
        ivPredial = findViewById(R.id.ivPredial);
        ivIca = findViewById(R.id.ivIca);
        ivPqrd = findViewById(R.id.ivPqrd);
        ivTwitter = findViewById(R.id.ivTwitter);
        ivFacebook = findViewById(R.id.ivFacebook);
        tvCopyright = findViewById(R.id.tvCopyright);
        cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);

        tvCopyright.setText("Copyright " + year);


        // With no active network the five images are disabled and a toast is shown. With an active
        // Wi-Fi or mobile network they are enabled. An active network of any other type leaves
        // them as the layout defines them.
        if (conMgr.getActiveNetworkInfo() != null) {
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // Algunos dispositivos no tienen wifi o datos moviles
            boolean isWiFi = mWifi != null && mWifi.isConnected();
            boolean isData = mMobile != null && mMobile.isConnected();

            if (isWiFi || isData) {

                ivPredial.setEnabled(true);
                ivPqrd.setEnabled(true);
                ivIca.setEnabled(true);
                ivTwitter.setEnabled(true);
                ivFacebook.setEnabled(true);

            }
        } else {
            Toast.makeText(this, "No se detecta conexión a internet, revise su conexión e ingrese nuevamente", Toast.LENGTH_LONG).show();
            ivPredial.setEnabled(false);
            ivPqrd.setEnabled(false);
            ivIca.setEnabled(false);
            ivTwitter.setEnabled(false);
            ivFacebook.setEnabled(false);
        }
    }


    /**
     * commit writes synchronously and its boolean result is ignored. Gel calls this from its
     * worker thread after the taxpayer post succeeds.
     */
    public void saveValuePreference(Context context, Boolean valor) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("license", valor);
        editor.commit();
    }

    /**
     * The default is true, so on a fresh install every tax tap shows the dialog until Gel has
     * saved false.
     */
    public boolean getValuePreference(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
        boolean lastLicense = prefs.getBoolean("license", true);
        return lastLicense;
    }


    public void Predial(View view) {
        // Set before the dialog opens, because applyTexts reads it only after the user submits the
        // form.
        impuesto = 1;

        muestra = getValuePreference(getApplicationContext());

        if (muestra) {
            openDialog();
        } else {
            Intent goToPredial = new Intent(Intent.ACTION_VIEW);
            goToPredial.setData(Uri.parse("https://tributos.alcaldia.example/swit/impuestos.portal.wpnbienvenidoipu.aspx?IPU"));
            startActivity(goToPredial);
        }

    }


    /**
     * Same flow as Predial, with impuesto = 2 and the ICA portal address.
     */
    public void Ica(View view) {
        impuesto = 2;
        muestra = getValuePreference(getApplicationContext());

        if (muestra) {
            openDialog();
        } else {
            Intent goToPredial = new Intent(Intent.ACTION_VIEW);
            goToPredial.setData(Uri.parse("https://tributos.alcaldia.example/swit/impuestos.portal.wpnbienvenido.aspx?ICAT"));
            startActivity(goToPredial);
        }

    }


    public void Pqrd(View view) {
        Intent goToPqrd = new Intent(this, Pqrd.class);
        startActivity(goToPqrd);
    }

    /**
     * Canales receives the page to show in the "urlCanal" extra. Portal and both policy handlers
     * use the same extra.
     */
    public void Twitter(View view) {
        Intent goToInscripcion = new Intent(this, Canales.class);
        goToInscripcion.putExtra("urlCanal", "https://x.com/alcaldia_demo");
        startActivity(goToInscripcion);
    }

    /**
     * Unlike the other channels, this page opens in an external browsable app instead of Canales.
     */
    public void Facebook(View view) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse("https://www.facebook.com/alcaldia.demo/"));
        startActivity(intent);
    }

    public void Portal(View view) {
        Intent goToInscripcion = new Intent(this, Canales.class);
        goToInscripcion.putExtra("urlCanal", "https://portal.alcaldia.example/Paginas/Inicio.aspx");
        startActivity(goToInscripcion);
    }


    public void openDialog() {
        exampleDialog.show(getSupportFragmentManager(), "example dialog");

    }

    /**
     * Runs the two-step registration off the main thread: it authenticates, then posts the
     * taxpayer. It reports failures through a UI-thread toast and has no onPostExecute.
     */
    public class Gel extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Expects eleven arguments in the order applyTexts passes them. strings[0] must be a
            // decimal integer, and it is parsed before the try block.
            int TipoDocumento = Integer.parseInt(strings[0]);
            String Documento = strings[1];
            String strContribuyente_Tipo = strings[2];
            String strContribuyente_Regimen = strings[3];
            String strContribuyente_Genero = strings[4];
            String strContribuyente_NivelEducativo = strings[5];
            String nombreContribuyente = strings[6];
            String Entdad = strings[7];
            String txtCorreoEmaiLC1 = strings[8];
            String txtTelefonoPrincipal1 = strings[9];
            String txtDireccion1 = strings[10];

            DetalleContribuyente detalleContribuyente = new DetalleContribuyente(strContribuyente_Tipo, strContribuyente_Regimen, strContribuyente_Genero, strContribuyente_NivelEducativo, nombreContribuyente);
            Correo correo = new Correo(0, txtCorreoEmaiLC1);
            Telefono telefono = new Telefono(0, txtTelefonoPrincipal1, 0);
            Direccion direccion = new Direccion(0, txtDireccion1, 0);
            ArrayList<Correo> arrayCorreos = new ArrayList<>();
            arrayCorreos.add(correo);
            ArrayList<Telefono> arrayTelefonos = new ArrayList<>();
            arrayTelefonos.add(telefono);
            ArrayList<Direccion> arrayDirecciones = new ArrayList<>();
            arrayDirecciones.add(direccion);

            // Each list holds exactly one entry built from the form, with every numeric field set
            // to 0.
            Ciudadano ciudadano = new Ciudadano(TipoDocumento, Documento, detalleContribuyente, Entdad, "AppMovil-Demo", arrayCorreos, arrayTelefonos, arrayDirecciones);

            // Realiza la operación de red
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .connectTimeout(60, TimeUnit.SECONDS) // Tiempo de espera en segundos
                    .writeTimeout(60, TimeUnit.SECONDS) // Tiempo de espera de escritura
                    .readTimeout(60, TimeUnit.SECONDS) // Tiempo de espera de lectura
                    .build();
            MediaType mediaType = MediaType.parse("application/json");
            // First request: the login endpoint returns the token used as the bearer in the second
            // request.
            RequestBody body = RequestBody.create(mediaType, "{  \"Username\": \"PredialApp\",  \"Password\": \"YOUR_PASSWORD\"}");
            Request request = new Request.Builder()
                    .url(Services.Gel + "/api/Login/authenticate")
                    .method("POST", body)
                    .addHeader("Content-Type", "application/json")
                    .build();
            // One runnable is shared by all three failure paths. It goes through runOnUiThread
            // because a Toast must be shown from the main thread, not from doInBackground.
            Runnable aviso = () -> Toast.makeText(MainActivity.this, "En el momento no es posible realizar transaccion, comuniquese con la alcaldia municipal y reporte el error.", Toast.LENGTH_LONG).show();
            try {

                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String bearer = response.body().string();
                    // The token arrives as a JSON string, so its quotes are removed. For example,
                    // a body of "abc" with quotes becomes abc, giving the header "Bearer abc".
                    bearer = bearer.replace("\"", "");
                    Gson gson = new Gson();
                    String contribuyente = gson.toJson(ciudadano);

                    MediaType mediaTypes = MediaType.parse("application/json");
                    OkHttpClient contribuyentes = new OkHttpClient().newBuilder()
                            .connectTimeout(60, TimeUnit.SECONDS) // Tiempo de espera en segundos
                            .writeTimeout(60, TimeUnit.SECONDS) // Tiempo de espera de escritura
                            .readTimeout(60, TimeUnit.SECONDS) // Tiempo de espera de lectura
                            .build();
                    RequestBody bodyContribuyentes = RequestBody.create(mediaTypes, contribuyente);
                    Request requestContribuyentes = new Request.Builder()
                            .url(Services.Gel + "/api/Contribuyente/GuardarContribuyente")
                            .method("POST", bodyContribuyentes)
                            .addHeader("Authorization", "Bearer " + bearer)
                            .addHeader("Content-Type", "application/json")
                            .build();

                    Response responseContribuy = contribuyentes.newCall(requestContribuyentes).execute();
                    // Closing releases the connection. isSuccessful only reads the status code
                    // already received, so checking it after close still works.
                    responseContribuy.close();
                    if (responseContribuy.isSuccessful()) {
                        // Only a successful post clears the license flag, so after any failure the
                        // dialog appears again on the next tax tap.
                        saveValuePreference(getApplicationContext(), false);
                    } else {
                        runOnUiThread(aviso);
                    }
                } else {
                    response.close();
                    runOnUiThread(aviso);
                }

            } catch (Exception ex) {
                runOnUiThread(aviso);
            }

            return null;
        }
    }


    @Override
    public void applyTexts(String documento, String nombre, String telefono, String correo, String departamento, String municipio, String checkPoliticaDatos, String checkPoliticaPrivacidad) {
        // The email is checked for emptiness in its raw form but validated and sent trimmed. Each
        // check below shows a toast and returns on the first failure, so nothing is sent or
        // opened.
        String correo2 = correo.trim();
        if (documento.length() == 0) {
            Toast.makeText(this, "No ingresaste número de documento, intenta nuevamente", Toast.LENGTH_LONG).show();
            return;
        }
        // Documents of 1 to 3 characters are rejected; 4 or more pass.
        if (documento.length() > 0 && documento.length() < 4) {
            Toast.makeText(this, "No ingresaste número de documento valido, intenta nuevamente", Toast.LENGTH_LONG).show();
            return;
        }
        if (nombre.length() == 0) {
            Toast.makeText(this, "No ingresaste nombre, intenta nuevamente", Toast.LENGTH_LONG).show();
            return;
        }
        if (telefono.length() == 0) {
            Toast.makeText(this, "No ingresaste número de telefono, intenta nuevamente", Toast.LENGTH_LONG).show();
            return;
        }
        // The phone must be exactly 10 characters, so a 9-character entry is rejected.
        if (telefono.length() != 10 && telefono.length() != 0) {
            Toast.makeText(this, "No ingresaste número de telefono valido, intenta nuevamente", Toast.LENGTH_LONG).show();
            return;
        }
        if (correo.length() == 0) {
            Toast.makeText(this, "No ingresaste correo electrónico, intenta nuevamente", Toast.LENGTH_LONG).show();
            return;
        }
        if (!validarEmail(correo2)) {
            Toast.makeText(this, "No ingresaste correo electrónico valido, intenta nuevamente", Toast.LENGTH_LONG).show();
            return;
        }

        // The dialog passes checkbox states as the strings "true"/"false".
        if (checkPoliticaDatos.equals("false")) {
            Toast.makeText(this, "Debes aceptar politica tratamiento de datos", Toast.LENGTH_LONG).show();
            return;
        }

        if (checkPoliticaPrivacidad.equals("false")) {
            Toast.makeText(this, "Debes aceptar politica privacidad", Toast.LENGTH_LONG).show();
            return;
        }

        try {
            String tipoDocumento = "1"; // CC
            Gel gel = new Gel();
            // Arguments in the order Gel reads them. Empty strings fill the taxpayer type, regime,
            // gender, education level and address slots.
            gel.execute(tipoDocumento, documento, "", "", "", "", nombre, "8917800451", correo2, telefono, "");

        } catch (Exception ex) {
            ex.printStackTrace();
        }


        muestra = getValuePreference(getApplicationContext());

        // The portal opens right after execute returns, without waiting for the background post.
        // If impuesto is neither 1 nor 2, nothing opens.
        if (impuesto == 1) {
            Intent goToPredial = new Intent(Intent.ACTION_VIEW);
            goToPredial.setData(Uri.parse("https://tributos.alcaldia.example/swit/impuestos.portal.wpnbienvenidoipu.aspx?IPU"));
            startActivity(goToPredial);
        }
        if (impuesto == 2) {
            Intent goToIca = new Intent(Intent.ACTION_VIEW);
            goToIca.setData(Uri.parse("https://tributos.alcaldia.example/swit/impuestos.portal.wpnbienvenido.aspx?ICAT"));
            startActivity(goToIca);
        }

    }


    /**
     * Uses the platform's email address pattern, which must match the whole string.
     */
    private boolean validarEmail(String correo) {
        return Patterns.EMAIL_ADDRESS.matcher(correo).matches();
    }

    public void TratamientoDatos(View view) {
        Intent goToTratamientoDatos = new Intent(this, Canales.class);
        goToTratamientoDatos.putExtra("urlCanal", "https://portal.alcaldia.example/Paginas/Politicas-de-Privacidad-y-Condiciones-de-Uso.aspx");
        startActivity(goToTratamientoDatos);
    }

    public void PoliticaPrivacidad(View view) {
        Intent goToPoliticaPrivacidad = new Intent(this, Canales.class);
        goToPoliticaPrivacidad.putExtra("urlCanal", "https://portal.alcaldia.example/Paginas/Politicas-de-Privacidad-y-Condiciones-de-Uso.aspx");
        startActivity(goToPoliticaPrivacidad);
    }

    public void Dashboard(View view) {
        Intent goToPqrd2 = new Intent(this, Dashboard.class);
        startActivity(goToPqrd2);
    }

    /**
     * Returns true when the permission is already granted or the SDK is below 23. Otherwise it
     * starts the request with code 1 and returns false before the user answers.
     */
    public boolean isStoragePermissionGranted() {// este metodo pide permisos
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                return true;
            } else {

                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            //permission is automatically granted on sdk<23 upon installation

            return true;
        }
    }

    /**
     * Shows a toast only for the download-complete broadcast and ignores any other action.
     */
    public class DonwloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                Toast.makeText(context, "Descarga Completada", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Starts the update flow only when an update is available and the immediate type is allowed. A
     * failed query is just logged.
     */
    private void checkForAppUpdate() {
        Task<AppUpdateInfo> task = appUpdateManager.getAppUpdateInfo();
        task.addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo, AppUpdateType.IMMEDIATE, MainActivity.this, REQUEST_UPDATE_CODE
                        );
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        task.addOnFailureListener(e -> {
            Log.e("InAppUpdate", "Error checking for Update");
        });
    }

    /**
     * The launcher returned by registration is not kept. The callback only logs result codes other
     * than RESULT_OK.
     */
    private void registerActivityResult() {
        registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() != RESULT_OK) {
                            Log.d("RESULT", "Update flow failed! Result code: " + result.getResultCode());
                        }
                    }
                });
    }

    /**
     * super is not called, so back never finishes this screen by default. It starts Inicial
     * instead.
     */
    @Override
    public void onBackPressed() {
        Intent initial = new Intent(this, Inicial.class);
        startActivity(initial);
    }

}
