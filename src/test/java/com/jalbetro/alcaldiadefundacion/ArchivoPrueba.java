/*
 * Serves one chosen document to the screen under test. elegir stores its name, type and size in
 * static fields, registers this provider and the bytes under a content URI, and answers the
 * pending picker request with that URI. query and getType then read those statics, so each call to
 * elegir replaces the document before it; insert, update and delete change nothing.
 */
package com.jalbetro.alcaldiadefundacion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.robolectric.Robolectric;

import java.io.ByteArrayInputStream;

/**
 * The document the system picker hands back: a content provider with its name, size and type.
 */
public class ArchivoPrueba extends ContentProvider {

    /**
     * Authority used both to register the provider and to build the content URI in elegir, so the
     * two must agree.
     */
    static final String AUTORIDAD = "com.jalbetro.alcaldiadefundacion.prueba";
    /**
     * Static because Robolectric creates the provider instance itself; elegir has no handle to it
     * and shares the values this way.
     */
    static String nombre, tipo;
    static long tamano;

    /**
     * Answers the screen's last ACTION_GET_CONTENT with that document.
     */
    static void elegir(Activity pantalla, String nombreArchivo, String tipoArchivo, byte[] datos, long tamanoArchivo) {
        nombre = nombreArchivo;
        tipo = tipoArchivo;
        tamano = tamanoArchivo;
        // Registers a provider for the authority so the screen's ContentResolver sends query and
        // getType here.
        Robolectric.setupContentProvider(ArchivoPrueba.class, AUTORIDAD);
        Uri uri = Uri.parse("content://" + AUTORIDAD + "/" + nombreArchivo);
        // The bytes come from this stream registered on the resolver's shadow, as the provider
        // overrides no file-opening method.
        shadowOf(pantalla.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(datos));
        // Takes the last Intent the screen started and insists it is a content picker request
        // before answering it.
        Intent pedido = Prueba.siguiente(pantalla);
        assertEquals(Intent.ACTION_GET_CONTENT, pedido.getAction());
        // Delivers RESULT_OK with the URI as data to the screen's result callback for that
        // request, as the system picker would.
        shadowOf(pantalla).receiveResult(pedido, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Answers every query, whatever its projection or selection, with one row of display name
        // and size taken from the statics.
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        cursor.addRow(new Object[]{nombre, tamano});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // The same for every URI: the type set by the last call to elegir.
        return tipo;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
