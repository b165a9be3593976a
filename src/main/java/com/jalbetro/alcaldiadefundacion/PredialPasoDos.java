/*
 * Second step of a payment form: identity strings from step one arrive as intent extras, and this
 * screen collects email, phone, invoice number and amount. Pagar validates those fields and then
 * starts two background tasks in order: Gel logs in to the Services.Gel API and saves a taxpayer
 * record, and Transaction posts the payment to the gateway and opens PasarelaPago with the URL it
 * returns. Leaving by back, by VolverPaso1Pred or by Cancelar also queues a Gel upload before
 * navigating, and onCreate queues one when a network is connected. The progress bar is shown by
 * Pagar and hidden by Transaction.onPostExecute. A separate path downloads the data-treatment PDF
 * and opens it through a one-shot broadcast receiver.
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
import android.text.InputFilter;
import android.util.Patterns;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.jalbetro.alcaldiadefundacion.Gel.Ciudadano;
import com.jalbetro.alcaldiadefundacion.Gel.Correo;
import com.jalbetro.alcaldiadefundacion.Gel.DetalleContribuyente;
import com.jalbetro.alcaldiadefundacion.Gel.Direccion;
import com.jalbetro.alcaldiadefundacion.Gel.Telefono;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Step one's identity strings and this step's views live in fields; onCreate fills both, and every
 * handler and both inner tasks read them from here.
 */
public class PredialPasoDos extends AppCompatActivity {
    /**
     * Bound in init(); Pagar shows it once validation passes and Transaction.onPostExecute hides
     * it, whatever the outcome.
     */
    ProgressBar progressBar;
    /**
     * Endpoint that Transaction posts to, built from Services.PasarelaPredial when the activity
     * instance is created.
     */
    final String urlPasarela = Services.PasarelaPredial + "/api/Pasarela/CrearTransaccion";
    //Variables recibidas de la clase anterior (Formulario Primera parte)
    private String spnTipoDoc,
            etIdentificacionPredial,
            etPrimerNombrePredial,
            etSegundoNombrePredial,
            etPrimerApellidoPredial,
            etSegundoApellidoPredial;

    /**
     * Bound in onCreate and prefilled from extras; Pagar validates them, and every method that
     * rebuilds the Gel payload reads their text.
     */
    private EditText
            etTelefonoPredial,
            etCorreoElectronicoPredial,
            etNumeroFacturaPredial,
            etValorPagarPredial;

    /**
     * Filled from R.array.tipoimpuestopredial in onCreate.
     */
    private Spinner spnTipoImpPredial;

    /**
     * Its touch listener in onCreate hides the soft keyboard.
     */
    private ScrollView svPredialPasoDos;
    private Button
            btnPagarPredial,
            btnCancelarPredial2,
            btnVolverPredial;
    //ENVIO DE POLITICAS Y TRATAMIENTO
    private CheckBox
            cbxTratamientoDatosPredial,
            cbxPoliticasPrivacidadPredial;
    TextView tvCopyright;
    Calendar cal;


    private boolean validarEmail(String email) {
        Pattern pattern = Patterns.EMAIL_ADDRESS;
        return pattern.matcher(email).matches();
    }
    /**
     * Checks run in a fixed order and stop at the first failure, setting the error on that field
     * and focusing it: email empty, email format, phone empty, phone length, invoice, amount
     * empty, amount "0", then the two checkboxes. Only when every check passes does it show
     * progress and queue the Gel and Transaction tasks.
     */
    public void Pagar (View view) {
        if(etCorreoElectronicoPredial.getText().length()==0){
            etCorreoElectronicoPredial.setError("Ingrese correo electrónico");
            etCorreoElectronicoPredial.requestFocus();
            return;
        }
        if(!validarEmail(etCorreoElectronicoPredial.getText().toString().trim())){
            etCorreoElectronicoPredial.setError("Ingrese un correo electrónico valido");
            etCorreoElectronicoPredial.requestFocus();
            return;
        }

        if(etTelefonoPredial.getText().length()==0){
            etTelefonoPredial.setError("Ingrese número de telefono");
            etTelefonoPredial.requestFocus();
            return;
        }
        // An empty phone already returned above, so in practice only a length of exactly 10
        // passes. A 10-character entry is accepted, and a 7-character one gets the error. The
        // check counts characters, not digits.
        if(etTelefonoPredial.getText().length()!=10 && etTelefonoPredial.getText().length()!=0){
            etTelefonoPredial.setError("Ingrese un número de telefono valido");
            etTelefonoPredial.requestFocus();
            return;
        }

        if(etNumeroFacturaPredial.getText().length()==0){
            etNumeroFacturaPredial.setError("Ingrese número de factura");
            etNumeroFacturaPredial.requestFocus();
            return;
        }

        if(etValorPagarPredial.getText().length()==0){
            etValorPagarPredial.setError("Ingrese valor a pagar");
            etValorPagarPredial.requestFocus();
            return;
        }

        // Only the exact text "0" is rejected here; the empty case was handled just above.
        if(etValorPagarPredial.getText().toString().equals("0")){
            etValorPagarPredial.setError("Ingrese un valor a pagar valido");
            etValorPagarPredial.requestFocus();
            return;
        }

        if (!cbxTratamientoDatosPredial.isChecked()) {
            cbxTratamientoDatosPredial.setError("Acepta la política de tratamiento de datos personales.");
            cbxTratamientoDatosPredial.requestFocus();
            return;
        }
        if (!cbxPoliticasPrivacidadPredial.isChecked()) {
            cbxPoliticasPrivacidadPredial.setError("Acepta las Condiciones de Uso y las políticas de privacidad.");
            cbxPoliticasPrivacidadPredial.requestFocus();
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        try {
            String TipoDocumento = spnTipoDoc;
            String NumeroDocumento = etIdentificacionPredial;
            // The four parts are joined with single spaces. An empty second name leaves a double
            // space, so "ANA", "", "ROJAS", "DIAZ" gives "ANA  ROJAS DIAZ". A null part is written
            // as "null".
            String Nombrescompletos = etPrimerNombrePredial+" "+etSegundoNombrePredial+" "+etPrimerApellidoPredial+" "+etSegundoApellidoPredial;
            String Nombre = etPrimerNombrePredial;
            String SegundoNombre = etSegundoNombrePredial;
            String PrimerApellido = etPrimerApellidoPredial;
            String SegundoApellido = etSegundoApellidoPredial;
            String NitConsumidor = "8917800451";
            String Correo = etCorreoElectronicoPredial.getText().toString();
            String Telefono = etTelefonoPredial.getText().toString();

            String VlrPagar = etValorPagarPredial.getText().toString();
            // Thousands separators are stripped, so "1,250,000" becomes "1250000". Text that is
            // still not a number makes Float.parseFloat throw, control jumps to the catch, and
            // neither task is queued.
            VlrPagar = VlrPagar.replace(",", "");
            Float f =Float.parseFloat(VlrPagar);
            String NumeroFactura = etNumeroFacturaPredial.getText().toString();

            // Maps the document type to the numeric code that Gel parses as IdentificationType:
            // "CE" gives "3", "NIT" gives "2", and anything else, including null, gives "1".
            String OpcionTipoDocumento = "1";
            if ("CE".equals(TipoDocumento))
                OpcionTipoDocumento = "3";
            else if ("NIT".equals(TipoDocumento))
                OpcionTipoDocumento = "2";
/* Codigo para guardar información en el GEL *///////////////////////////////////////////////////
            new Gel().execute(OpcionTipoDocumento,NumeroDocumento,Nombre,SegundoNombre,PrimerApellido,SegundoApellido,Nombrescompletos,NitConsumidor,Correo,Telefono,"");
            // The Gel task above and the Transaction task below both use AsyncTask.execute, which
            // by default runs tasks one at a time on a serial executor, so the taxpayer upload
            // finishes before the gateway request starts. Gel reads its eleven arguments by
            // position, with the empty address last. The invoice number serves as both order
            // number and concept.
            String NumeroOrden = NumeroFactura;
            String Concepto = NumeroFactura;
            String Entidad = "8917800451";
            // Receives the raw document type, such as "CE", not the numeric code mapped above.
            String OpcionPagos = TipoDocumento;

            // The amount round-trips through text: "1250000" becomes 1250000.0 and then
            // "1250000.0", which Transaction parses back with Double.parseDouble. Cantidad,
            // Porcentaje and Impuesto are the fixed strings "1", "2" and "3", parsed there with
            // Integer.parseInt.
            Double TotalaPagar = Double.parseDouble(VlrPagar);
            //Objeto
            String NombreObjetoTitulado = Nombrescompletos;
            String Valor = String.valueOf(TotalaPagar);
            String Cantidad = String.valueOf(1);
            String Porcentaje = String.valueOf(2);
            String Impuesto = String.valueOf(3);


            // Transaction.doInBackground reads these twelve arguments by index, from 0 for
            // NumeroOrden to 11 for Impuesto. Reordering them here needs the same change there.
            new Transaction().execute(NumeroOrden, Concepto, Entidad, OpcionPagos, NumeroDocumento, NombreObjetoTitulado,
                    Valor, Cantidad, Correo, Telefono, Porcentaje, Impuesto);

        } catch (Exception e) {
            // Failures before the tasks are queued are only logged, and this catch shows the user
            // no message.
            e.printStackTrace();
        }
    }




    /**
     * Runs the gateway request off the main thread. On an HTTP success with a "URL" field it opens
     * PasarelaPago; any other outcome shows a toast. Every path returns null, and onPostExecute
     * ignores the result.
     */
    public class Transaction extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... objects) {
            String NumeroOrden = objects[0];
            String Concepto = objects[1];
            String Entidad = objects[2];
            String OpcionPagos = objects[3];

            String NumeroDocumento = objects[4];
            String NombreObjetoTitulado = objects[5];
            Double Valor = Double.parseDouble(objects[6]);
            int Cantidad = Integer.parseInt(objects[7]);

            String Correo = objects[8];
            String Telefono = objects[9];
            int Porcentaje = Integer.parseInt(objects[10]);
            int Impuesto = Integer.parseInt(objects[11]);

            // The arguments follow the constructor order of Pasarela.oDataTransactionEntities, and
            // Gson serializes that object's fields as the request JSON.
            Pasarela.oDataTransactionEntities transaction = new Pasarela.oDataTransactionEntities(
                    NumeroOrden, Concepto, Entidad, OpcionPagos,
                    NumeroDocumento, NombreObjetoTitulado, Valor, Cantidad,
                    Correo, Telefono, Porcentaje, Impuesto
            );
            Gson gson = new Gson();
            String jsonString = gson.toJson(transaction);
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            OkHttpClient client = new OkHttpClient();

            // Connect, write and read each allow up to 60 seconds, so a slow gateway keeps the
            // progress bar visible that long before the failure toast.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS);
            client = builder.build();

            // OkHttp encodes the string with the charset named in the media type, here UTF-8.
            RequestBody body = RequestBody.create(JSON, jsonString);
            Request request = new Request.Builder()
                    .url(urlPasarela)
                    .post(body)
                    .build();


            try {
                // execute() blocks until the response arrives. That is allowed here because
                // doInBackground runs on a worker thread; on the main thread Android throws
                // NetworkOnMainThreadException.
                Response response_login = client.newCall(request).execute();
                if (response_login.isSuccessful()) {
                    // string() consumes the whole body in one read. getString("URL") throws
                    // JSONException when the key is missing, and the catch below turns that into
                    // the failure toast.
                    String jsonBody = response_login.body().string();
                    JSONObject jObject = new JSONObject(jsonBody);
                    String salida_url = jObject.getString("URL");

                    // The gateway URL is passed to PasarelaPago under the extra key "result".
                    Intent i = new Intent(PredialPasoDos.this, PasarelaPago.class);
                    i.putExtra("result", salida_url);
                    startActivity(i);


                } else {
                    // Toasts must be shown from the main thread, so a non-2xx status posts its
                    // message through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PredialPasoDos.this, "En el momento no es posible realizar transaccion, comuniquese con la alcaldia municipal y reporte el error.", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                // Closing the response releases its connection back to the client.
                response_login.close();
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PredialPasoDos.this, "En el momento no es posible realizar transaccion, comuniquese con la alcaldia municipal y reporte el error.", Toast.LENGTH_LONG).show();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after doInBackground returns, for success and failure alike.
            progressBar.setVisibility(View.GONE);
        }

        /**
         * Starts a thread only to post back to the UI thread, where a short toast is shown at the
         * top centre using the given context.
         */
        protected void ShowMessage(final String mensaje, final Context context) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    PredialPasoDos.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast toast = Toast.makeText(context, mensaje, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                            toast.show();
                        }
                    });
                }
            };
            thread.start();
        }
    }

    /**
     * Takes eleven strings by position, builds a Ciudadano, then makes two requests: a login whose
     * body becomes a bearer token, and a POST of the citizen JSON to GuardarContribuyente. A
     * failed login or an exception shows the failure toast.
     */
    public class Gel extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Callers always pass "1", "2" or "3", so this parse succeeds. It sits outside the try
            // below.
            int IdentificationType = Integer.parseInt(strings[0]);
            String IdentificationNumber = strings[1];
            String Name = strings[2];
            String OtherNames = strings[3];
            String LastName = strings[4];
            String SecondLastName = strings[5];
            String FullName = strings[6];
            String VerificationCode = strings[7];
            String Mails_Email = strings[8];
            String Phones_Number = strings[9];
            String Adresses_Adress = strings[10];


            // Each contact list holds exactly one entry built from the given strings, and every
            // numeric argument is 0.
            DetalleContribuyente detailTaxPayer = new DetalleContribuyente(Name, OtherNames, LastName, SecondLastName, FullName);
            Correo mail = new Correo(0,Mails_Email);
            Telefono phone = new Telefono(0, Phones_Number,0);
            Direccion address = new Direccion(0,Adresses_Adress, 0);
            ArrayList<Correo> email = new ArrayList<Correo>();
            email.add(mail);
            ArrayList<Telefono> phones = new ArrayList<Telefono>();
            phones.add(phone);
            ArrayList<Direccion> addresses = new ArrayList<Direccion>();
            addresses.add(address);

            // VerificationCode receives the NitConsumidor value from the callers, and
            // "AppMovil-Usuario" is a fixed string passed to every record.
            Ciudadano citizen = new Ciudadano(IdentificationType, IdentificationNumber,
                    detailTaxPayer, VerificationCode, "AppMovil-Usuario",
                    email, phones, addresses);

            OkHttpClient client = new OkHttpClient();
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS);
            client = builder.build();

            // The login body is a fixed JSON document, the same for every user.
            MediaType mediaType = MediaType.parse("application/json");
            RequestBody body_autn = RequestBody.create(mediaType, "{  \"Username\": \"USERNAME_PLACEHOLDER\",  \"Password\": \"PASSWORD_PLACEHOLDER\"}");
            Request request_autn = new Request.Builder()
                    .url(Services.Gel + "/api/Login/authenticate")
                    .method("POST", body_autn)
                    .addHeader("Content-Type", "application/json")
                    .build();

            try {
                Response response_aut = client.newCall(request_autn).execute();

                if (response_aut.isSuccessful()) {
                    String jsonBody_aut = response_aut.body().string();
                    // The token arrives as a JSON string literal. Removing every double quote
                    // turns "\"abc.def\"" into abc.def for the Bearer header.
                    String token = jsonBody_aut.replace("\"", "");

                    Gson gson = new Gson();
                    // The citizen is serialized only after a successful login, because the save
                    // call needs the token.
                    String json = gson.toJson(citizen);

                    OkHttpClient.Builder buildersendCC = new OkHttpClient.Builder()
                            .connectTimeout(60, TimeUnit.SECONDS)
                            .writeTimeout(60, TimeUnit.SECONDS)
                            .readTimeout(60, TimeUnit.SECONDS);
                    OkHttpClient clientSendComplete = buildersendCC.build();
                    MediaType mediaTypesendCC = MediaType.parse("application/json");
                    RequestBody bodysendCC = RequestBody.create(mediaTypesendCC, json);
                    Request requestsendCC = new Request.Builder()
                            .url(Services.Gel + "/api/Contribuyente/GuardarContribuyente")
                            .method("POST", bodysendCC)
                            .addHeader("Authorization", "Bearer " + token)
                            .addHeader("Content-Type", "application/json")
                            .build();
                    // The save call runs synchronously and its response is closed straight away.
                    // Its status never reaches the user; only a failed login or an exception shows
                    // the toast.
                    clientSendComplete.newCall(requestsendCC).execute().close();


                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PredialPasoDos.this, "En el momento no es posible realizar transaccion, comuniquese con la alcaldia municipal y reporte el error.", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                response_aut.close();

            } catch (Exception e) {
                // This path shows the toast without logging the exception.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PredialPasoDos.this, "En el momento no es posible realizar transaccion, comuniquese con la alcaldia municipal y reporte el error.", Toast.LENGTH_LONG).show();
                    }
                });
            }

            return null;
        }
    }


    /**
     * Reacts to a download-complete broadcast by toasting, unregistering itself and opening the
     * finished file as a PDF.
     */
    public class DonwloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                Toast.makeText(context, "Descarga Completada", Toast.LENGTH_LONG).show();
                // Unregistering on the first completion makes each registration from
                // TratamientoDatos handle exactly one broadcast.
                unregisterReceiver(this);
                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                // When the extra is absent the id defaults to -1. getUriForDownloadedFile returns
                // null for an unknown or unsuccessful download, and then no viewer is opened.
                Uri uri = ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).getUriForDownloadedFile(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
                if (uri != null) {
                    intent2.setDataAndType(uri, "application/pdf");
                    // Grants the viewer app read access to the download's content URI.
                    intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent2);
                }
            }
        }
    }


    /**
     * Enqueues the PDF into the public Downloads folder as TratamientoDatos.pdf and registers a
     * fresh receiver. Each tap adds another download and another receiver.
     */
    public void TratamientoDatos(View view) {
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        Uri uri = Uri.parse("http://www.alcaldia.example/Documents/AVISO%20DE%20TRATAMIENTO%20DE%20DATOS%20PERSONALES%20101%20-%20BANCOLOMBIA.pdf");
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDescription("Downloading file " + "TratamientoDatos.pdf");
        request.setTitle("Downloading");
        // The destination is the public Downloads directory on external storage, the storage that
        // isStoragePermissionGranted asks to write to.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "TratamientoDatos.pdf");
        downloadManager.enqueue(request);

        // The receiver stays registered until its first completion broadcast, when onReceive
        // unregisters it.
        this.registerReceiver(new DonwloadCompleteReceiver(), new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public void PoliticaPrivacidad(View view) {
        // Hands the page to whichever app handles ACTION_VIEW for http links. startActivity throws
        // ActivityNotFoundException when no such app exists.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String link = "http://www.alcaldia.example/Paginas/Politicas-de-Privacidad-y-Condiciones-de-Uso.aspx";
        intent.setData(Uri.parse(link));
        startActivity(intent);
    }
    //volver paso 1
    public void VolverPaso1Pred(View view) {
        // Builds the Gel payload the same way Pagar does and queues the upload. It then reopens
        // PredialPasoUno carrying step one's strings and this step's field texts, so both screens
        // can be refilled.
        try {
            String TipoDocumento = spnTipoDoc;
            String NumeroDocumento = etIdentificacionPredial;
            String Nombrescompletos = etPrimerNombrePredial + " " + etSegundoNombrePredial + " " + etPrimerApellidoPredial + " " + etSegundoApellidoPredial;
            String Nombre = etPrimerNombrePredial;
            String SegundoNombre = etSegundoNombrePredial;
            String PrimerApellido = etPrimerApellidoPredial;
            String SegundoApellido = etSegundoApellidoPredial;
            String NitConsumidor = "8917800451";
            String Correo = etCorreoElectronicoPredial.getText().toString();
            String Telefono = etTelefonoPredial.getText().toString();

            String VlrPagar = etValorPagarPredial.getText().toString();
            VlrPagar = VlrPagar.replace(",", "");
            // An empty amount makes this parse throw, so Gel is skipped. The navigation below sits
            // outside the try and still runs.
            Float f = Float.parseFloat(VlrPagar);

            String OpcionTipoDocumento = "1";
            if ("CE".equals(TipoDocumento))
                OpcionTipoDocumento = "3";
            else if ("NIT".equals(TipoDocumento))
                OpcionTipoDocumento = "2";
/* Codigo para guardar información en el GEL *///////////////////////////////////////////////////
            new Gel().execute(OpcionTipoDocumento, NumeroDocumento, Nombre, SegundoNombre, PrimerApellido, SegundoApellido, Nombrescompletos, NitConsumidor, Correo, Telefono, "");
        }catch (Exception e){
            e.printStackTrace();
        }
        // These extra keys match the ones onCreate reads back, so returning to step two restores
        // the same values.
        Intent i = new Intent(this, PredialPasoUno.class);
        i.putExtra("etIdentificacionPredial", etIdentificacionPredial.toString());
        i.putExtra("etPrimerNombrePredial", etPrimerNombrePredial.toString());
        i.putExtra("etSegundoNombrePredial", etSegundoNombrePredial.toString());
        i.putExtra("etPrimerApellidoPredial", etPrimerApellidoPredial.toString());
        i.putExtra("etSegundoApellidoPredial", etSegundoApellidoPredial.toString());
        i.putExtra("etCorreoElectronicoPredial", etCorreoElectronicoPredial.getText().toString());
        i.putExtra("etTelefonoPredial", etTelefonoPredial.getText().toString());
        i.putExtra("etNumeroFacturaPredial", etNumeroFacturaPredial.getText().toString());
        i.putExtra("etValorPagarPredial", etValorPagarPredial.getText().toString());
        startActivity(i);
    }

    public void Cancelar(View view) {
        // Queues the same Gel upload as Pagar, then opens MainActivity. A parse failure skips only
        // the upload, not the navigation.
        try {
            String TipoDocumento = spnTipoDoc;
            String NumeroDocumento = etIdentificacionPredial;
            String Nombrescompletos = etPrimerNombrePredial + " " + etSegundoNombrePredial + " " + etPrimerApellidoPredial + " " + etSegundoApellidoPredial;
            String Nombre = etPrimerNombrePredial;
            String SegundoNombre = etSegundoNombrePredial;
            String PrimerApellido = etPrimerApellidoPredial;
            String SegundoApellido = etSegundoApellidoPredial;
            String NitConsumidor = "8917800451";
            String Correo = etCorreoElectronicoPredial.getText().toString();
            String Telefono = etTelefonoPredial.getText().toString();

            String VlrPagar = etValorPagarPredial.getText().toString();
            VlrPagar = VlrPagar.replace(",", "");
            Float f = Float.parseFloat(VlrPagar);

            String OpcionTipoDocumento = "1";
            if ("CE".equals(TipoDocumento))
                OpcionTipoDocumento = "3";
            else if ("NIT".equals(TipoDocumento))
                OpcionTipoDocumento = "2";
/* Codigo para guardar información en el GEL *///////////////////////////////////////////////////
            new Gel().execute(OpcionTipoDocumento, NumeroDocumento, Nombre, SegundoNombre, PrimerApellido, SegundoApellido, Nombrescompletos, NitConsumidor, Correo, Telefono, "");
        }catch (Exception e){
            e.printStackTrace();
        }
        startActivity(new Intent(this, MainActivity.class));
    }

    public void Paso2Predial(View view) {
        // Only shows a "PASO 2" toast.
        Toast.makeText(this, "PASO 2", Toast.LENGTH_LONG).show();
    }

    /**
     * Order matters: the layout is inflated before any view lookup, extras are read before fields
     * are prefilled, and the network check runs last, so the Gel payload sees the prefilled text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_predial_paso_dos);

        // Must follow setContentView, because findViewById needs the inflated layout, and must
        // come before the next line uses progressBar.
        init();
        progressBar.setVisibility(View.GONE);

        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);


        getSupportActionBar().hide();//OCULTAR LA TARJETA TITULO
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//Para provocar el desplazamiento de las vistas (hacia arriba) cuando el teclado y los cambios de tamaño de la ventana.
        isStoragePermissionGranted();

        // getStringExtra returns null for any key that is absent, and those nulls flow into the
        // Gel payload and the name concatenations.
        spnTipoDoc = getIntent().getStringExtra("spnTipoDocPredial");
        etIdentificacionPredial = getIntent().getStringExtra("etIdentificacionPredial");
        etPrimerNombrePredial = getIntent().getStringExtra("etPrimerNombrePredial");
        etSegundoNombrePredial = getIntent().getStringExtra("etSegundoNombrePredial");
        etPrimerApellidoPredial = getIntent().getStringExtra("etPrimerApellidoPredial");
        etSegundoApellidoPredial = getIntent().getStringExtra("etSegundoApellidoPredial");

        spnTipoImpPredial = findViewById(R.id.spnTipoImpuestoPredial);

        etTelefonoPredial = findViewById(R.id.etTelefonoPredial);

        etCorreoElectronicoPredial = findViewById(R.id.etCorreoElectronicoPredial);
        // AllCaps also applies to text set from code, so both the prefilled and the typed email
        // are stored in upper case and sent that way to Gel and the gateway.
        etCorreoElectronicoPredial.setFilters(new InputFilter[]{new InputFilter.AllCaps()});//Letras mayusculas Correo Electronico

        etNumeroFacturaPredial = findViewById(R.id.etNumeroFacturaPredial);
        etValorPagarPredial = findViewById(R.id.etValorPagarPredial);
        btnPagarPredial = findViewById(R.id.btnPagarPredial);

        btnCancelarPredial2 = findViewById(R.id.btnCancelarPredial2);
        svPredialPasoDos = findViewById(R.id.svPredialPasoDos);
        //Separador Miles
        NumberTextWatcherForThousand numberTextWatcherForThousand = new NumberTextWatcherForThousand(etValorPagarPredial);
        // The watcher is attached before the prefill below, so a restored amount also passes
        // through it, and later parsing strips its commas.
        etValorPagarPredial.addTextChangedListener(numberTextWatcherForThousand);

        //Tratamiento de datos
        cbxTratamientoDatosPredial = findViewById(R.id.cbxTratamientoDatosPredial);
        cbxPoliticasPrivacidadPredial = findViewById(R.id.cbxPoliticasPrivacidadPredial);

        cal = Calendar.getInstance();


        // setText(null) shows an empty field when the extra is missing.
        etCorreoElectronicoPredial.setText(getIntent().getStringExtra("etCorreoElectronicoPredial"));
        etTelefonoPredial.setText(getIntent().getStringExtra("etTelefonoPredial"));
        etNumeroFacturaPredial.setText(getIntent().getStringExtra("etNumeroFacturaPredial"));
        etValorPagarPredial.setText(getIntent().getStringExtra("etValorPagarPredial"));

        // Every touch on the scroll view hides the keyboard. Returning false lets the ScrollView
        // still receive the event and scroll.
        svPredialPasoDos.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });


        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.tipoimpuestopredial,
                R.layout.support_simple_spinner_dropdown_item
        );
        spnTipoImpPredial.setAdapter(adapter);
        // A null active network means no connection: the user gets a toast and the pay button is
        // disabled. When a network is active but neither Wi-Fi nor mobile reports connected,
        // neither branch runs, and the button keeps its state from the layout.
        if (connMgr.getActiveNetworkInfo() != null) {
            NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);


            boolean isWifiConn = wifi != null && wifi.isConnected();
            boolean isMobileConn = mobile != null && mobile.isConnected();

            if (isWifiConn || isMobileConn) {
                // On a first arrival from step one the amount is empty, so parseFloat throws and
                // no upload is queued. The button is still enabled, because that line sits after
                // the try.
                try {
                    String TipoDocumento = spnTipoDoc;
                    String NumeroDocumento = etIdentificacionPredial;
                    String Nombrescompletos = etPrimerNombrePredial+" "+etSegundoNombrePredial+" "+etPrimerApellidoPredial+" "+etSegundoApellidoPredial;
                    String Nombre = etPrimerNombrePredial;
                    String SegundoNombre = etSegundoNombrePredial ;
                    String PrimerApellido = etPrimerApellidoPredial;
                    String SegundoApellido = etSegundoApellidoPredial;
                    String NitConsumidor = "8917800451";
                    String Correo = etCorreoElectronicoPredial.getText().toString();
                    String Telefono = etTelefonoPredial.getText().toString();

                    String VlrPagar = etValorPagarPredial.getText().toString();
                    VlrPagar = VlrPagar.replace(",", "");
                    Float f =Float.parseFloat(VlrPagar);

                    String OpcionTipoDocumento = "1";
                    if ("CE".equals(TipoDocumento))
                        OpcionTipoDocumento = "3";
                    else if ("NIT".equals(TipoDocumento))
                        OpcionTipoDocumento = "2";
/* Codigo para guardar información en el GEL *///////////////////////////////////////////////////
                    new Gel().execute(OpcionTipoDocumento,NumeroDocumento,Nombre,SegundoNombre,PrimerApellido,SegundoApellido,Nombrescompletos,NitConsumidor,Correo,Telefono,"");




                } catch (Exception e) {
                    e.printStackTrace();
                }
                btnPagarPredial.setEnabled(true);
            }
        }else{
            Toast.makeText(this, "No se detecta conexión a internet, presione el botón cancelar o vuelva al paso 1, revise su conexión e intente nuevamente",Toast.LENGTH_LONG).show();
            btnPagarPredial.setEnabled(false);
        }

    }

    /**
     * On API 23 and above it returns true only if the permission is already granted. Otherwise it
     * requests the permission with request code 1 and returns false at once, because the user's
     * answer arrives later through the permission callback. Below API 23 it returns true.
     */
    public boolean isStoragePermissionGranted() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {

                return true;
            } else {


                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation

            return true;
        }
    }

    /**
     * Binds progressBar and must run after setContentView.
     */
    private void init() {
        progressBar = findViewById(R.id.progressBar);
    }

    /**
     * super.onBackPressed() runs first. The method then continues with the same Gel upload and
     * PredialPasoUno restart as VolverPaso1Pred.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            String TipoDocumento = spnTipoDoc;
            String NumeroDocumento = etIdentificacionPredial;
            String Nombrescompletos = etPrimerNombrePredial + " " + etSegundoNombrePredial + " " + etPrimerApellidoPredial + " " + etSegundoApellidoPredial;
            String Nombre = etPrimerNombrePredial;
            String SegundoNombre = etSegundoNombrePredial;
            String PrimerApellido = etPrimerApellidoPredial;
            String SegundoApellido = etSegundoApellidoPredial;
            String NitConsumidor = "8917800451";
            String Correo = etCorreoElectronicoPredial.getText().toString();
            String Telefono = etTelefonoPredial.getText().toString();

            String VlrPagar = etValorPagarPredial.getText().toString();
            VlrPagar = VlrPagar.replace(",", "");
            Float f = Float.parseFloat(VlrPagar);

            String OpcionTipoDocumento = "1";
            if ("CE".equals(TipoDocumento))
                OpcionTipoDocumento = "3";
            else if ("NIT".equals(TipoDocumento))
                OpcionTipoDocumento = "2";
/* Codigo para guardar información en el GEL *///////////////////////////////////////////////////
            new Gel().execute(OpcionTipoDocumento, NumeroDocumento, Nombre, SegundoNombre, PrimerApellido, SegundoApellido, Nombrescompletos, NitConsumidor, Correo, Telefono, "");
        }catch (Exception e){
            e.printStackTrace();
        }
        // Uses the same extra keys as VolverPaso1Pred, so PredialPasoUno and a later return to
        // this step can restore the fields.
        Intent i = new Intent(this, PredialPasoUno.class);
        i.putExtra("etIdentificacionPredial", etIdentificacionPredial.toString());
        i.putExtra("etPrimerNombrePredial", etPrimerNombrePredial.toString());
        i.putExtra("etSegundoNombrePredial", etSegundoNombrePredial.toString());
        i.putExtra("etPrimerApellidoPredial", etPrimerApellidoPredial.toString());
        i.putExtra("etSegundoApellidoPredial", etSegundoApellidoPredial.toString());
        i.putExtra("etCorreoElectronicoPredial", etCorreoElectronicoPredial.getText().toString());
        i.putExtra("etTelefonoPredial", etTelefonoPredial.getText().toString());
        i.putExtra("etNumeroFacturaPredial", etNumeroFacturaPredial.getText().toString());
        i.putExtra("etValorPagarPredial", etValorPagarPredial.getText().toString());
        startActivity(i);
    }
}
