/*
 * Wraps the Android calls that need newer platform levels: building notification channels and
 * channel groups, and reading runtime permission state for the app's activities. Each
 * checkPermission overload takes one activity type and forwards to that activity's own
 * checkSelfPermission, so one name serves every screen. The class holds no state, and every method
 * is static and returns the platform result unchanged.
 */
package com.jalbetro.alcaldiadefundacion;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;

/**
 * Declared final with only static methods, so it is used as a namespace rather than instantiated.
 */
public final class ApiHelper {
    /**
     * NotificationChannel exists only from API 26, so callers must check the SDK level before
     * calling; importance is expected to be one of the NotificationManager importance constants.
     */
    public static NotificationChannel createNotificationChannel(String idNotification, CharSequence name, int importance) {
        return new NotificationChannel(idNotification, name, importance);
    }

    /**
     * Same API 26 precondition as the channel factory above.
     */
    public static NotificationChannelGroup createNotificationChannelGroup(String groupIdNotification, CharSequence name) {
        return new NotificationChannelGroup(groupIdNotification, name);
    }

    /**
     * checkSelfPermission exists from API 23 and returns PERMISSION_GRANTED or PERMISSION_DENIED;
     * Pqrd only calls this after its own SDK_INT >= 23 check.
     */
    public static int checkPermission(PasarelaPago pasarelaPago, String permission) {
        return pasarelaPago.checkSelfPermission(permission);
    }

    public static int checkPermission(RespuestaConsulta respuestaConsulta, String permission) {
        return respuestaConsulta.checkSelfPermission(permission);
    }

    public static int checkPermission(Pqrd pqrd, String permission) {
        return pqrd.checkSelfPermission(permission);
    }

    public static int checkPermission(DeclaracionIca declaracionIca, String permission) {
        return declaracionIca.checkSelfPermission(permission);
    }

    public static int checkPermission(Dashboard dashboard, String permission) {
        return dashboard.checkSelfPermission(permission);
    }

    public static int checkPermission(Canales canales, String permission) {
        return canales.checkSelfPermission(permission);
    }

    public static int checkPermission(PqrdAnonima pqrdAnonima, String permission) {
        return pqrdAnonima.checkSelfPermission(permission);
    }

    public static int checkPermission(IcaPasoDos icaPasoDos, String permission) {
        return icaPasoDos.checkSelfPermission(permission);
    }

    public static int checkPermission(PqrdIdentificacionAceptacion aceptacion, String permission) {
        return aceptacion.checkSelfPermission(permission);
    }

    public static int checkPermission(ConsultaImpuesto consultaImpuesto, String permission) {
        return consultaImpuesto.checkSelfPermission(permission);
    }

    public static int checkPermission(Inicial inicial, String permission) {
        return inicial.checkSelfPermission(permission);
    }

    public static int checkPermission(PredialPasoDos predialPasoDos, String permission) {
        return predialPasoDos.checkSelfPermission(permission);
    }

    public static int checkPermission(MainActivity mainActivity, String permission) {
        return mainActivity.checkSelfPermission(permission);
    }
}
