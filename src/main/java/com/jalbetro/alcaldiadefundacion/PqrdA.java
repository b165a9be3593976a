/*
 * Declares the data shapes for an anonymous PQRD request and its attached file as nested static
 * holder classes. Each is filled only through its constructor and has no logic.
 */
package com.jalbetro.alcaldiadefundacion;

import androidx.appcompat.app.AppCompatActivity;

public class PqrdA extends AppCompatActivity {


    public static class oPQRDAnonimaEntities{

        String CodigoEntidad;

        int IDSecretaria;

        int IDAsuntoInteres;

        int IDCLasificacion;

        String Descripcion;

        Documentos Documentos;

        String EmailCiudadano;

        String Recepcion;

        /**
         * Parameters follow field order; iDCLasificacion is stored in IDCLasificacion.
         */
        public oPQRDAnonimaEntities(String CodigoEntidad, int IDSecretaria,
                                    int IDAsuntoInteres, int iDCLasificacion,
                                    String Descripcion, Documentos Documentos,
                                    String EmailCiudadano, String Recepcion) {

            this.CodigoEntidad = CodigoEntidad;

            this.IDSecretaria = IDSecretaria;

            this.IDAsuntoInteres = IDAsuntoInteres;

            this.IDCLasificacion = iDCLasificacion;

            this.Descripcion = Descripcion;

            this.Documentos = Documentos;

            this.EmailCiudadano = EmailCiudadano;

            this.Recepcion = Recepcion;
        }

    }


    public static class Documentos {

        /**
         * The caller's array reference is stored as given, so later changes to that array show
         * here.
         */
        byte[] Documentos;

        String NombreArchivo;

        String ContentType;

        public Documentos( byte[] Documentos, String NombreArchivo, String ContentType){

            this.Documentos = Documentos;

            this.NombreArchivo = NombreArchivo;

            this.ContentType = ContentType;
        }
    }


}
