/*
 * Second screen of a tax payment flow. It receives the payer's identity as intent extras from the
 * first step, collects email, phone, invoice number and amount, and checks them in PagarIca before
 * starting two background tasks. Gel logs in to the taxpayer service and posts the taxpayer
 * record. Transaction posts the payment and opens the returned URL in PasarelaPago. Leaving
 * through back, cancel or return also sends the taxpayer record first. The identity strings and
 * input fields are shared state assigned in onCreate, which must run before any handler;
 * progressBar2 is shown by PagarIca and hidden by Transaction.onPostExecute.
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

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class IcaPasoDos extends AppCompatActivity {
    private Button btnPagarIca, btnVolverIca, btnCancelarIca2;
    /**
     * Step-two inputs; onCreate refills them from intent extras, so values survive a trip back to
     * step one and forward again.
     */
    private EditText etCorreoElectronicoIca,etTelefonoIca,etNumeroFacturaIca,etValorPagarIca;//Paso2
    private CheckBox cbxTratamientoDatosIca, cbxPoliticasPrivacidadIca;

    /**
     * Assigned in init; visible only while a payment request is in flight.
     */
    private ProgressBar progressBar2;

    //url de la pasarela de pago
    final String urlPasarela = Services.PasarelaIca + "/api/Pasarela/CrearTransaccion";
    /**
     * Filled from the R.array.tipoimpuestoica resource in onCreate; its selection is not read
     * anywhere in this class.
     */
    private Spinner spnTipoImpIca;
    Calendar cal;
    private ScrollView svIcaPasoDos;
    /**
     * Identity values copied once from the step-one intent and then only read, to build the full
     * name and the arguments of every Gel call.
     */
    private String spnTipoDocIca,etIdentificacionIca,etPrimerNombreIca,etSegundoNombreIca,etPrimerApellidoIca,etSegundoApellidoIca;
    TextView tvCopyright;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ica_paso_dos);
        // Must come before the next line, because progressBar2 is only assigned inside init.
        init();
        progressBar2.setVisibility(View.GONE);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null result means no default network, which sends control to the else branch at the
        // end of onCreate and disables the pay button.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        getSupportActionBar().hide();//Quitar ActionBar
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//Modo de entrada para el Layaout
        // Asks for storage write permission as soon as the screen opens; the boolean result is
        // discarded and the user's answer arrives later, asynchronously.
        isStoragePermissionGranted();

        //Obtenido del Formulario 1
        spnTipoDocIca = getIntent().getStringExtra("spnTipoDocIca");
        etIdentificacionIca = getIntent().getStringExtra("etIdentificacionIca");
        etPrimerNombreIca = getIntent().getStringExtra("etPrimerNombreIca");
        etSegundoNombreIca = getIntent().getStringExtra("etSegundoNombreIca");
        etPrimerApellidoIca = getIntent().getStringExtra("etPrimerApellidoIca");
        etSegundoApellidoIca = getIntent().getStringExtra("etSegundoApellidoIca");
        //Paso2
        spnTipoImpIca = findViewById(R.id.spnTipoImpuestoIca);
        etCorreoElectronicoIca = findViewById(R.id.etCorreoElectronicoIca);
        // AllCaps also applies to text set through setText, so the restored email is uppercased;
        // validarEmail still accepts uppercase addresses.
        etCorreoElectronicoIca.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        etTelefonoIca = findViewById(R.id.etTelefonoIca);
        etNumeroFacturaIca = findViewById(R.id.etNumeroFacturaIca);
        etValorPagarIca = findViewById(R.id.etValorPagarIca);
        btnPagarIca = findViewById(R.id.btnPagarIca);
        btnCancelarIca2 = findViewById(R.id.btnCancelarIca2);
        svIcaPasoDos = findViewById(R.id.svIcaPasoDos);
        //Separador de miles
        etValorPagarIca.addTextChangedListener(new NumberTextWatcherForThousand(etValorPagarIca));
        //Checks
        cbxTratamientoDatosIca = findViewById(R.id.cbxTratamientoDatosIca);
        cbxPoliticasPrivacidadIca = findViewById(R.id.cbxPoliticasPrivacidadIca);

        //KeepText
        etCorreoElectronicoIca.setText(getIntent().getStringExtra("etCorreoElectronicoIca"));
        etTelefonoIca.setText(getIntent().getStringExtra("etTelefonoIca"));
        etNumeroFacturaIca.setText(getIntent().getStringExtra("etNumeroFacturaIca"));
        etValorPagarIca.setText(getIntent().getStringExtra("etValorPagarIca"));

        //Anio del sistema
        cal = Calendar.getInstance();

        // Any touch on the scroll area closes the soft keyboard; returning false leaves the event
        // unconsumed, so scrolling still works.
        svIcaPasoDos.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);

                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
        //Cargar spinner tipoImpuesto
        ArrayAdapter<CharSequence> adaptadorTipoImp = ArrayAdapter.createFromResource(this,
                R.array.tipoimpuestoica, R.layout.support_simple_spinner_dropdown_item);
        spnTipoImpIca.setAdapter(adaptadorTipoImp);
        //Inicio de Captura de datos nuevos del formulario 02 Contribuyentes.

        if (activeNetwork != null) { // connected to the internet
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // Check if wifi or mobile network is available or not. If any of them is
            // available or connected then it will return true, otherwise false;

            if ((mWifi != null && mWifi.isConnected()) || (mMobile != null && mMobile.isConnected())) {
                {

                    // Sends the taxpayer record as soon as the screen opens, using whatever
                    // contact data was restored. An empty or non-numeric amount makes
                    // Float.parseFloat throw, which skips the Gel call entirely.
                    try{
                        String tipoDocumento = spnTipoDocIca;
                        String identificacion = etIdentificacionIca;
                        String nombre = etPrimerNombreIca + " " + etSegundoNombreIca + " " +
                                etPrimerApellidoIca + " " + etSegundoApellidoIca;
                        String correoElectronico = etCorreoElectronicoIca.getText().toString();
                        String telefono = etTelefonoIca.getText().toString();
                        Float valorPagos = Float.parseFloat(etValorPagarIca.getText().toString().replace(",",""));
                        // Fixed code passed to Gel as its prefijo argument and to Transaction as
                        // Establecimiento.
                        String tipoImpuesto = "8917800451";

                        //convertir tipodoc ICA A GENERAL
                        String tipoDocGeneral = "1";
                        if ("CE".equals(tipoDocumento)) {
                            tipoDocGeneral = "3";
                        } else if ("NIT".equals(tipoDocumento)) {
                            tipoDocGeneral = "2";
                        }

                        IcaPasoDos.Gel taskContribuyente = new IcaPasoDos.Gel();
                        // Argument order must match the params indices read in Gel.doInBackground:
                        // 0 type code through 9 phone, with index 10 the address, always empty
                        // here.
                        taskContribuyente.execute(tipoDocGeneral,identificacion,etPrimerNombreIca,etSegundoNombreIca,etPrimerApellidoIca,etSegundoApellidoIca,nombre,tipoImpuesto,correoElectronico,telefono,"");


                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    // Outside the try, so the button is enabled even when the amount fails to
                    // parse.
                    btnPagarIca.setEnabled(true);
                }
            }
        }
        else {
            Toast.makeText(IcaPasoDos.this, "No se detecta conexión a internet, presione el botón cancelar o vuelva al paso 1, revise su conexión e intente nuevamente", Toast.LENGTH_LONG).show();
            // Without an active network the user can only go back or cancel.
            btnPagarIca.setEnabled(false);
        }
    }

    //Iniciar componentes
    private void init(){
        progressBar2 = findViewById(R.id.progressBar2);
    }

    //validarEmail con el patron de correo electronico de Android
    private boolean validarEmail (String email){
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    //metodo Pagar Impuesto
    public void PagarIca (View view){
        if (etCorreoElectronicoIca.getText().length() == 0){
            etCorreoElectronicoIca.setError("Ingrese correo electrónico");
            etCorreoElectronicoIca.requestFocus();
        }
        else if (validarEmail(etCorreoElectronicoIca.getText().toString().trim()) == false){
            etCorreoElectronicoIca.setError("Ingrese un correo electrónico valido");
            etCorreoElectronicoIca.requestFocus();
        }
        else if (etTelefonoIca.getText().length() == 0){
            etTelefonoIca.setError("Ingrese número de telefono");
            etTelefonoIca.requestFocus();
        }
        else if (etTelefonoIca.getText().length() != 10 && etTelefonoIca.getText().length() != 0){
            etTelefonoIca.setError("Ingrese un número de telefono valido");
            etTelefonoIca.requestFocus();
        }
        else if (etNumeroFacturaIca.getText().length() == 0){
            etNumeroFacturaIca.setError("Ingrese número de factura");
            etNumeroFacturaIca.requestFocus();
        }
        else if (etValorPagarIca.getText().length() == 0){
            etValorPagarIca.setError("Ingrese valor a pagar");
            etValorPagarIca.requestFocus();
        }
        else if (etValorPagarIca.getText().toString().equals("0")){
            etValorPagarIca.setError("Ingrese un valor a pagar valido");
            etValorPagarIca.requestFocus();
        }
        else if (cbxTratamientoDatosIca.isChecked() == false){
            // CheckBox inherits setError from TextView, so the error icon appears on the box
            // itself.
            cbxTratamientoDatosIca.setError("Acepta la política de tratamiento de datos personales.");
            cbxTratamientoDatosIca.requestFocus();
        }
        else if (cbxPoliticasPrivacidadIca.isChecked() == false){
            cbxPoliticasPrivacidadIca.setError("Acepta las Condiciones de Uso y las políticas de privacidad.");
            cbxPoliticasPrivacidadIca.requestFocus();
        }
        else {
            // Shown before the tasks start; Transaction.onPostExecute hides it again when the
            // payment call ends, whether it succeeded or failed.
            progressBar2.setVisibility(View.VISIBLE);
            try{
                //variables StringActivityOneICA1
                String tipoDocumento = spnTipoDocIca;
                String identificacion = etIdentificacionIca;
                String nombre = etPrimerNombreIca + " " + etSegundoNombreIca + " " +
                        etPrimerApellidoIca + " " + etSegundoApellidoIca;

                //variables StringActivityTwoICA2
                String correoElectronico = etCorreoElectronicoIca.getText().toString();
                String telefono = etTelefonoIca.getText().toString();
                // Comma-free text parsed twice: as a Float here, which throws on bad input and
                // skips both tasks through the catch, and as a Double below for the request.
                String valorPagos = etValorPagarIca.getText().toString().replace(",","");
                Float valorPagos1 = Float.parseFloat(valorPagos);
                String numeroFactura = etNumeroFacturaIca.getText().toString();
                String tipoImpuesto = "8917800451";

                //convertir tipodoc ICA A GENERAL
                String tipoDocGeneral = "1";
                if ("CE".equals(tipoDocumento))
                {
                    tipoDocGeneral = "3";
                }
                else if ("NIT".equals(tipoDocumento))
                {
                    tipoDocGeneral = "2";
                }

                // For "1250000" this gives 1250000.0, passed on as the string "1250000.0", which
                // Transaction parses back with Double.parseDouble.
                Double valorDouble = Double.parseDouble(valorPagos);

                //Enviar informacion al API de contribuyentes.
                IcaPasoDos.Gel taskContribuyente = new IcaPasoDos.Gel();
                // Plain execute() runs AsyncTasks one after another on a single background thread
                // on API 11 and later, so Gel's login and save finish before Transaction starts.
                taskContribuyente.execute(tipoDocGeneral,identificacion,etPrimerNombreIca,etSegundoNombreIca,etPrimerApellidoIca,etSegundoApellidoIca,nombre,tipoImpuesto,correoElectronico,telefono,"");

                //ejecutarMetodoentregarTransaccion
                IcaPasoDos.Transaction taskTransaction = new IcaPasoDos.Transaction();
                //Ejecutar metodo y enviar informacion al API de Pasarela.
                taskTransaction.execute(numeroFactura, numeroFactura,
                            tipoImpuesto,tipoDocumento,identificacion,nombre,String.valueOf(valorDouble),
                            String.valueOf(2),correoElectronico,telefono,String.valueOf(2),String.valueOf(3));
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    //descarga el PDF de tratamiento de datos y lo abre
    public void TratamientoDatos(View view) {
        String url = "http://www.municipio.example/Documents/AVISO%20DE%20TRATAMIENTO%20DE%20DATOS%20PERSONALES%20101%20-%20BANCOLOMBIA.pdf";
        DownloadManager descargaActualizacion = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDescription("Downloading file TratamientoDatos.pdf");
        request.setTitle("Downloading");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "TratamientoDatos.pdf");
        descargaActualizacion.enqueue(request);
        // Each tap registers a new receiver; each one unregisters itself on the first completion
        // broadcast it gets.
        registerReceiver(new DonwloadCompleteReceiver(), new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    //avisa cuando termina la descarga y abre el archivo descargado
    public class DonwloadCompleteReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())){
                Toast.makeText(context, "Descarga Completada", Toast.LENGTH_LONG).show();
                // Unregistering here makes the receiver one-shot, so later completion broadcasts
                // do not reopen files.
                unregisterReceiver(this);
                Intent openFile = new Intent(Intent.ACTION_VIEW);
                // Uses the download id from the broadcast, not the id returned by enqueue; a
                // missing extra gives -1. The call returns null when the download did not succeed,
                // and then no viewer is started.
                Uri fileUri = ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).getUriForDownloadedFile(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
                if (fileUri != null) {
                    openFile.setDataAndType(fileUri, "application/pdf");
                    // Lets the PDF viewer read the content URI returned by DownloadManager.
                    openFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(openFile);
                }
            }
        }
    }

    //redireccionar LinkWeb()
    public void PoliticaPrivacidad(View view) {
        // Hands the privacy page to whatever app handles VIEW for http links, usually a browser.
        Intent LinkWeb = new Intent("android.intent.action.VIEW", Uri.parse("http://www.municipio.example/Paginas/Politicas-de-Privacidad-y-Condiciones-de-Uso.aspx"));
        startActivity(LinkWeb);
    }


    /**
     * Resends the taxpayer record with the current contact data, then reopens step one, passing
     * identity and step-two values as extras so they can come back here.
     */
    public void VolverPaso1Ica (View view){
        try {
            //Formulario1
            //variables StringIca
            String tipoDocumento = spnTipoDocIca;
            String identificacion = etIdentificacionIca;
            String nombre = etPrimerNombreIca + " " +  etSegundoNombreIca + " " +
                    etPrimerApellidoIca + " " + etSegundoApellidoIca;
            String correoElectronico = etCorreoElectronicoIca.getText().toString();
            String telefono = etTelefonoIca.getText().toString();
            String valorPagos = etValorPagarIca.getText().toString().replace(",","");
            // A bad amount throws here and skips the Gel call, but navigation below still happens
            // because it sits outside the try.
            Float valorPagos1 = Float.parseFloat(valorPagos);
            String tipoImpuesto = "8917800451";

            //convertir tipodoc ICA A GENERAL
            String tipoDocGeneral = "1";
            if ("CE".equals(tipoDocumento))
            {
                tipoDocGeneral = "3";
            }
            else if ("NIT".equals(tipoDocumento))
            {
                tipoDocGeneral = "2";
            }

            //Enviar informacion al API de contribuyentes.
            IcaPasoDos.Gel taskContribuyente = new IcaPasoDos.Gel();
            taskContribuyente.execute(tipoDocGeneral,identificacion,etPrimerNombreIca,etSegundoNombreIca,etPrimerApellidoIca,etSegundoApellidoIca,nombre,tipoImpuesto,correoElectronico,telefono,"");
        }
        catch (Exception e){
            e.printStackTrace();
        }
        Intent intent = new Intent(IcaPasoDos.this, IcaPasoUno.class);
        intent.putExtra("etIdentificacionIca",etIdentificacionIca.toString());
        intent.putExtra("etPrimerNombreIca",etPrimerNombreIca.toString());
        intent.putExtra("etSegundoNombreIca",etSegundoNombreIca.toString());
        intent.putExtra("etPrimerApellidoIca",etPrimerApellidoIca.toString());
        intent.putExtra("etSegundoApellidoIca",etSegundoApellidoIca.toString());
        intent.putExtra("etCorreoElectronicoIca", etCorreoElectronicoIca.getText().toString());
        intent.putExtra("etTelefonoIca", etTelefonoIca.getText().toString());
        intent.putExtra("etNumeroFacturaIca", etNumeroFacturaIca.getText().toString());
        intent.putExtra("etValorPagarIca", etValorPagarIca.getText().toString());
        startActivity(intent);
    }

    /**
     * Same taxpayer save as the other exits, then goes to MainActivity instead of step one.
     */
    public void CancelarIca2(View view){
        try {
            //Formulario1
            //variables StringIca
            String tipoDocumento = spnTipoDocIca;
            String identificacion = etIdentificacionIca;
            String nombre = etPrimerNombreIca + " " + etSegundoNombreIca + " " +
                    etPrimerApellidoIca + " " + etSegundoApellidoIca;
            String correoElectronico = etCorreoElectronicoIca.getText().toString();
            String telefono = etTelefonoIca.getText().toString();
            String valorPagos = etValorPagarIca.getText().toString().replace(",","");
            Float valorPagos1 = Float.parseFloat(valorPagos);
            String tipoImpuesto = "8917800451";

            //convertir tipodoc ICA A GENERAL
            String tipoDocGeneral = "1";
            if ("CE".equals(tipoDocumento))
            {
                tipoDocGeneral = "3";
            }
            else if ("NIT".equals(tipoDocumento))
            {
                tipoDocGeneral = "2";
            }

            //Enviar informacion al API de contribuyentes.
            IcaPasoDos.Gel taskContribuyente = new IcaPasoDos.Gel();
            taskContribuyente.execute(tipoDocGeneral,identificacion,etPrimerNombreIca,etSegundoNombreIca,etPrimerApellidoIca,etSegundoApellidoIca,nombre,tipoImpuesto,correoElectronico,telefono,"");
        }
        catch (Exception e){
            e.printStackTrace();
        }
        startActivity(new Intent(IcaPasoDos.this, MainActivity.class));
    }


    //Permiso de escritura para Android 6.0 en adelante ((Para descargar archivos al dispositivo.))
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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

    @Override
    public void onBackPressed() {
        // Default handling closes this screen first; the code after it still runs, saving the
        // taxpayer record and starting step one with the current values.
        super.onBackPressed();
        try {
            //Formulario1
            //variables StringIca
            String tipoDocumento = spnTipoDocIca;
            String identificacion = etIdentificacionIca;
            String nombre = etPrimerNombreIca + " " + etSegundoNombreIca + " " +
                    etPrimerApellidoIca + " " + etSegundoApellidoIca;
            String correoElectronico = etCorreoElectronicoIca.getText().toString();
            String telefono = etTelefonoIca.getText().toString();
            String valorPagos = etValorPagarIca.getText().toString().replace(",","");
            Float valorPagos1 = Float.parseFloat(valorPagos);
            String tipoImpuesto = "8917800451";

            //convertir tipodoc ICA A GENERAL
            String tipoDocGeneral = "1";
            if ("CE".equals(tipoDocumento))
            {
                tipoDocGeneral = "3";
            }
            else if ("NIT".equals(tipoDocumento))
            {
                tipoDocGeneral = "2";
            }

            //Enviar informacion al API de contribuyentes.
            IcaPasoDos.Gel taskContribuyente = new IcaPasoDos.Gel();
            taskContribuyente.execute(tipoDocGeneral,identificacion,etPrimerNombreIca,etSegundoNombreIca,etPrimerApellidoIca,etSegundoApellidoIca,nombre,tipoImpuesto,correoElectronico,telefono,"");
        }
        catch (Exception e){
            e.printStackTrace();
        }
        Intent intent = new Intent(IcaPasoDos.this, IcaPasoUno.class);
        intent.putExtra("etIdentificacionIca",etIdentificacionIca.toString());
        intent.putExtra("etPrimerNombreIca",etPrimerNombreIca.toString());
        intent.putExtra("etSegundoNombreIca",etSegundoNombreIca.toString());
        intent.putExtra("etPrimerApellidoIca",etPrimerApellidoIca.toString());
        intent.putExtra("etSegundoApellidoIca",etSegundoApellidoIca.toString());
        intent.putExtra("etCorreoElectronicoIca", etCorreoElectronicoIca.getText().toString());
        intent.putExtra("etTelefonoIca", etTelefonoIca.getText().toString());
        intent.putExtra("etNumeroFacturaIca", etNumeroFacturaIca.getText().toString());
        intent.putExtra("etValorPagarIca", etValorPagarIca.getText().toString());
        startActivity(intent);
    }

    /** Crear objeto para enviar datos hacia la Pasarela*/
    public class Transaction extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Reads the twelve arguments passed from PagarIca by position; parse errors on indices
            // 6, 7, 10 or 11 are thrown here, outside the try.
            String Factura = params[0];
            String NumeroReferencia = params[1];
            String Establecimiento = params[2];
            String TipoDocumento = params[3];
            String Documento = params[4];
            String Nombre = params[5];
            Double Valor = Double.parseDouble(params[6]);
            int TipoImpuesto = Integer.parseInt(params[7]);
            String CorreoElectronico = params[8];
            String Telefono = params[9];
            int CodigoConvenio = Integer.parseInt(params[10]);
            int Medio = Integer.parseInt(params[11]);

            Pasarela.oDataTransactionEntities oDTEntitie = new Pasarela.oDataTransactionEntities(Factura, NumeroReferencia, Establecimiento, TipoDocumento, Documento, Nombre, Valor, TipoImpuesto,
                    CorreoElectronico, Telefono, CodigoConvenio, Medio);

            Gson gson = new Gson();
            // Gson names the JSON fields after the entity's Java field names.
            String json = gson.toJson(oDTEntitie);

            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            // A new client with 60-second connect, write and read timeouts is built for each
            // payment attempt.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();

            RequestBody body = RequestBody.create(JSON, json);
            Request request = new Request.Builder()
                    .url(urlPasarela)
                    .post(body)
                    .build();
            try {
                // Blocking call, allowed here because doInBackground runs off the main thread.
                Response response = client.newCall(request).execute(); // Si la respuesta del servidor es mayor a 60 seg da Timeout
                if (response.isSuccessful()) {
                    String responseString = response.body().string();
                    //Obtenemos la URL de pago
                    JSONObject jsonResponse = new JSONObject(responseString);
                    // getString throws JSONException when the reply has no "URL" key, which lands
                    // in the catch below and shows the error toast.
                    String URL = jsonResponse.getString("URL");

                    Intent PasarelaPago = new Intent(IcaPasoDos.this, PasarelaPago.class);
                    // PasarelaPago receives the payment URL under the "result" key.
                    PasarelaPago.putExtra("result",URL);
                    startActivity(PasarelaPago);
                }
                else
                    IcaPasoDos.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(IcaPasoDos.this, "En el momento no es posible realizar transaccion, comuniquese con la alcaldia municipal y reporte el error.", Toast.LENGTH_LONG).show();
                        }
                    });
                response.close();
            } catch (Exception e) {
                e.printStackTrace();
                IcaPasoDos.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(IcaPasoDos.this, "En el momento no es posible realizar transaccion, comuniquese con la alcaldia municipal y reporte el error.", Toast.LENGTH_LONG).show();
                    }
                });
            }
            // The result is unused; onPostExecute runs on the UI thread after either path and
            // hides the progress bar.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar2.setVisibility(View.GONE);
        }

        /**
         * Starts a thread only to post a short toast, shown at the top center, back onto the UI
         * thread.
         */
        protected void ShowMessage(final String Mensaje, final Context contexto){
            Thread th= new Thread(){
                public void run() {
                    IcaPasoDos.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast toast = Toast.makeText(contexto, Mensaje, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
                            toast.show();
                        }
                    });
                }
            };th.start();
        }
    }

    //metodo para enviar informacion hacia la API contribuyentes
    public class Gel extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            // Throws NumberFormatException on anything other than an integer string; callers pass
            // "1", "2" or "3".
            int tipoPersona = Integer.parseInt(params[0]);
            String identificacion = params[1];
            String primerNombre = params[2];
            String segundoNombre = params[3];
            String primerApellido = params[4];
            String segundoApellido = params[5];
            // The full name built by callers as four parts joined by single spaces.
            String completo = params[6];
            String prefijo = params[7];
            String correoElectronico = params[8];
            String telefono = params[9];
            String Direccion = params[10];

            /** Parametros del metodo Ciudadano*/
            DetalleContribuyente detalleContribuyente = new DetalleContribuyente(primerNombre, segundoNombre, primerApellido, segundoApellido, completo);
            Correo PerteneceCorreoElectronico= new Correo(0,correoElectronico);
            Telefono PerteneceTelefono = new Telefono(0,telefono,0);
            Direccion direccion = new Direccion(0,Direccion,0);
            // The service takes lists, so each single email, phone and address is wrapped in a
            // one-element list.
            ArrayList<Correo> arrayCorreoElectronico = new ArrayList<Correo>();
            arrayCorreoElectronico.add(PerteneceCorreoElectronico);
            ArrayList<Telefono> arrayTelefono = new ArrayList<Telefono>();
            arrayTelefono.add(PerteneceTelefono);
            ArrayList<Direccion> arrayTDireccion = new ArrayList<Direccion>();
            arrayTDireccion.add(direccion);
            /** Fin de Parametros */

            Ciudadano oContribuyente = new Ciudadano(tipoPersona,identificacion,detalleContribuyente, prefijo,"AppMovil-Usuario",arrayCorreoElectronico,arrayTelefono,arrayTDireccion );
            String token ="";
            //Obtener token de acceso
            OkHttpClient TokenClient = new OkHttpClient().newBuilder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
            MediaType mediaTypeToken = MediaType.parse("application/json");
            // Login body sent as a JSON literal with the Username and Password fields.
            RequestBody bodyToken = RequestBody.create(mediaTypeToken, "{  \"Username\": \"YOUR_USERNAME\",  \"Password\": \"YOUR_PASSWORD\"}");
            Request requestToken = new Request.Builder()
                    .url(Services.Gel + "/api/Login/authenticate")
                    .method("POST", bodyToken)
                    .addHeader("Content-Type", "application/json")
                    .build();
            try {
                Response responseToken = TokenClient.newCall(requestToken).execute();
                if (responseToken.isSuccessful()) {
                    //se obtiene el token de acceso
                    String responseStrToken = responseToken.body().string();
                    // The token comes back as a JSON string, so its surrounding quotes are
                    // removed; a reply of "\"abc\"" yields abc.
                    token = responseStrToken.replace("\"", "");

                    String json = new Gson().toJson(oContribuyente);
                    //Guardar contribuyentes
                    OkHttpClient Contribuyente = new OkHttpClient().newBuilder()
                            .connectTimeout(60, TimeUnit.SECONDS)
                            .writeTimeout(60, TimeUnit.SECONDS)
                            .readTimeout(60, TimeUnit.SECONDS)
                            .build();
                    MediaType mediaType = MediaType.parse("application/json");
                    RequestBody body = RequestBody.create(mediaType, json);
                    // The token goes in a Bearer Authorization header for the save request.
                    Request request = new Request.Builder()
                            .url(Services.Gel + "/api/Contribuyente/GuardarContribuyente")
                            .method("POST", body)
                            .addHeader("Authorization", "Bearer " + token)
                            .addHeader("Content-Type", "application/json")
                            .build();
                    // The save response is closed without being read, so success and failure of
                    // the save look the same on screen.
                    Contribuyente.newCall(request).execute().close();
                }
                else{
                    // A failed login skips the save and shows the generic error toast on the UI
                    // thread.
                    IcaPasoDos.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(IcaPasoDos.this, "En el momento no es posible realizar transaccion, comuniquese con la alcaldia municipal y reporte el error.", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                responseToken.close();
            } catch (Exception e) {
                // Network or parsing errors in either call end here with the same toast; nothing
                // is retried.
                IcaPasoDos.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(IcaPasoDos.this, "En el momento no es posible realizar transaccion, comuniquese con la alcaldia municipal y reporte el error.", Toast.LENGTH_LONG).show();
                    }
                });
            }
            return null;
        }
    }

}
