/*
 * Entry screen for filing a PQRD request: on creation it asks for storage permission, shows the
 * ModalPqrd dialog and enables or disables the two request images by network state. The dialog
 * reports the user's choice back through applyTexts, which opens either the identified or the
 * anonymous form. The remaining public methods take a View and each start another activity or
 * close the dialog; Back and the exit button both return to MainActivity.
 */
package com.jalbetro.alcaldiadefundacion;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.Calendar;

public class Pqrd extends AppCompatActivity implements ModalPqrd.ExampleDialogListener {

    private ImageView ivPqrdIdentificacion, ivPqrdAnonima;

    /**
     * Shared by openDialog and CerrarModalPqrd, so the instance dismissed is the instance shown.
     */
    ModalPqrd modalPqrd = new ModalPqrd();

    private TextView tvConsultaEstado;

    Calendar cal;

    TextView tvCopyright;

    private Button btnSalirPqrd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pqrd);

        getSupportActionBar().hide();

        ivPqrdIdentificacion = findViewById(R.id.ivPqrdIdentificacion);
        ivPqrdAnonima = findViewById(R.id.ivPqrdAnonima);
        btnSalirPqrd = findViewById(R.id.btnSalirPqrd);


        cal = Calendar.getInstance();


        // The boolean result is not read here; the call matters only for the permission prompt it
        // may trigger.
        isStoragePermissionGranted();

        // After a rotation the FragmentManager shows the restored dialog again, so that one is
        // kept for the close handler instead of showing a second one.
        if (savedInstanceState == null) {
            openDialog();
        } else if (getSupportFragmentManager().findFragmentByTag("example dialog") != null) {
            modalPqrd = (ModalPqrd) getSupportFragmentManager().findFragmentByTag("example dialog");
        }

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection at all, which sends control to the else branch
        // that disables both images.
        if (cm.getActiveNetworkInfo()!= null) {
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mdata = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // Devices without a Wi-Fi or mobile radio report no info for that type
            boolean isWiFi = netInfo != null && netInfo.isConnected();
            boolean isMobileData = mdata != null && mdata.isConnected();

            // With an active network that is neither Wi-Fi nor mobile, neither branch runs and the
            // images keep the enabled state the layout gave them.
            if(isWiFi || isMobileData) {
                ivPqrdIdentificacion.setEnabled(true);
                ivPqrdAnonima.setEnabled(true);
            }
        } else {
            //Si no esta conectado
            ivPqrdIdentificacion.setEnabled(false);
            ivPqrdAnonima.setEnabled(false);
            Toast.makeText(Pqrd.this, "No se detecta conexión a internet, presione el botón salir, revise su conexión e intente nuevamente", Toast.LENGTH_LONG).show();
        }

    }

    public void openDialog() {
        modalPqrd.show(getSupportFragmentManager(), "example dialog");
    }

    @Override
    public void applyTexts(String tipoTramite, String tramite) {

        // Only "1" (identified request) and "2" (anonymous request) start an activity; any other
        // value leaves the user on this screen, and a null tramite throws NullPointerException.
        if (tramite.equals("1")) {
            Intent miIntent = new Intent(Pqrd.this, PqrdIdentificacion.class);
            startActivity(miIntent);
        }

        if (tramite.equals("2")) {
            Intent miIntent = new Intent(Pqrd.this, PqrdAnonima.class);
            startActivity(miIntent);
        }

    }

    public void HabeasData(View view) {
        Intent miIntent = new Intent(Pqrd.this, Canales.class);
        // Canales gets the privacy-policy address under the extra key "urlCanal", so that key must
        // match the one Canales reads.
        miIntent.putExtra("urlCanal","https://www.municipio.example/Paginas/Politicas-de-Privacidad-y-Condiciones-de-Uso.aspx");
        startActivity(miIntent);
    }

    public void CerrarModalPqrd(View view) {
        modalPqrd.dismiss();
    }

    public void PqrdIdentificacion(View view) {

        Intent miIntent = new Intent(Pqrd.this, PqrdIdentificacion.class);

        startActivity(miIntent);

    }

    public void PqrdAnonima(View view) {

        Intent miIntent = new Intent(Pqrd.this, PqrdAnonima.class);

        startActivity(miIntent);

    }

    public void SalirPqrd(View view) {

        Intent miIntent = new Intent(Pqrd.this, MainActivity.class);

        startActivity(miIntent);

    }

    public  boolean isStoragePermissionGranted() {
        // Below API 23 storage permission is granted at install, so true is returned without a
        // check.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ApiHelper.checkPermission(Pqrd.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {

                return true;
            } else {

                // The request runs asynchronously with request code 1; false is returned at once,
                // before the user answers.
                ActivityCompat.requestPermissions(Pqrd.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {

            return true;
        }
    }

    /**
     * Non-static inner class, so each instance keeps a reference to its Pqrd; broadcasts other
     * than ACTION_DOWNLOAD_COMPLETE are ignored.
     */
    public class DonwloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {

                Toast.makeText(context,"Descarga Completada", Toast.LENGTH_LONG).show();

            }
        }

    }

    @Override
    public void onBackPressed(){
        // The default back handling runs first; MainActivity is then started explicitly, as
        // SalirPqrd does.
        super.onBackPressed();
        Intent miIntent = new Intent(Pqrd.this, MainActivity.class);
        startActivity(miIntent);
    }

}
