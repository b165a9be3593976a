/*
 * Robolectric test of three static ApiHelper helpers: it builds a notification channel and a
 * channel group, then checks one permission before and after granting it through the application's
 * shadow.
 */
package com.jalbetro.alcaldiadefundacion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.pm.PackageManager;

import org.junit.Test;

public class ApiHelperTest extends Prueba {

    @Test
    public void creaCanalesYConsultaPermisos() {
        // The id and importance passed in must come back unchanged on the built channel.
        NotificationChannel canal = ApiHelper.createNotificationChannel("tramites", "Trámites", NotificationManager.IMPORTANCE_HIGH);
        assertEquals("tramites", canal.getId());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, canal.getImportance());
        assertEquals("Alcaldía", ApiHelper.createNotificationChannelGroup("alcaldia", "Alcaldía").getName());

        // Pqrd is opened only to serve as the Context for checkPermission.
        Pqrd pqrd = abrir(Pqrd.class);
        // Denied first, because the permission is granted to the shadow application only on the
        // next line.
        assertEquals(PackageManager.PERMISSION_DENIED, ApiHelper.checkPermission(pqrd, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(PackageManager.PERMISSION_GRANTED, ApiHelper.checkPermission(pqrd, Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }
}
