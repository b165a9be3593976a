package com.jalbetro.alcaldiadefundacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.google.firebase.FirebaseApp;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubs.ServidorPrueba;

/**
 * Runs the app under Robolectric against the stand-in server of stubs/, started here on a free
 * port of this machine; every server setting of Services points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Prueba {

    static final ServidorPrueba servidor;

    static {
        try {
            servidor = new ServidorPrueba(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (String ajuste : new String[]{"alcaldia.api", "alcaldia.gel", "alcaldia.pasarela.ica", "alcaldia.pasarela.predial"}) {
            System.setProperty(ajuste, servidor.direccion());
        }
    }

    Application app;

    /**
     * On a device the merged FirebaseInitProvider creates the default FirebaseApp; Robolectric
     * runs no manifest provider, so the test does that host's part.
     */
    @Before
    public void iniciarFirebase() {
        app = RuntimeEnvironment.getApplication();
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app);
        }
    }

    static <T extends Activity> T abrir(Class<T> pantalla, Intent intent) {
        return Robolectric.buildActivity(pantalla, intent).setup().get();
    }

    static <T extends Activity> T abrir(Class<T> pantalla) {
        return abrir(pantalla, new Intent(RuntimeEnvironment.getApplication(), pantalla));
    }

    /**
     * Runs the main looper until the condition holds: the app's AsyncTasks work on their own
     * threads and post back to it.
     */
    static void esperar(BooleanSupplier condicion) {
        long limite = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.getAsBoolean()) {
                return;
            }
            assertTrue("tiempo agotado", System.currentTimeMillis() < limite);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Taps the view showing that text, the way a user reaches a handler bound in a layout.
     */
    static void tocarTexto(View raiz, String texto) {
        ArrayList<View> vistas = new ArrayList<>();
        raiz.findViewsWithText(vistas, texto, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(texto, 1, vistas.size());
        assertTrue(texto, vistas.get(0).performClick());
    }

    static void tocarTexto(Activity pantalla, String texto) {
        tocarTexto(pantalla.getWindow().getDecorView(), texto);
    }

    /**
     * The next screen the activity started, past the system's permission prompts.
     */
    static Intent siguiente(Activity pantalla) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        do {
            intent = shadowOf(pantalla).getNextStartedActivity();
        } while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent;
    }

    static String ultimoToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The system finishes download number id of the screen and broadcasts that it did, then the
     * screen opens the next one: the viewer of the downloaded file.
     */
    static Intent terminarDescarga(Activity pantalla, long id) {
        DownloadManager descargas = (DownloadManager) pantalla.getSystemService(Context.DOWNLOAD_SERVICE);
        shadowOf(shadowOf(descargas).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        pantalla.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        esperar(() -> "Descarga Completada".equals(ultimoToast()));
        return siguiente(pantalla);
    }

    /**
     * A device on Wi-Fi without a mobile radio, such as a tablet: it reports no network info for
     * that type.
     */
    void soloWifi() {
        ShadowConnectivityManager red = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        red.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        red.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        red.setActiveNetworkInfo(wifi);
    }

    void sinRed() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
