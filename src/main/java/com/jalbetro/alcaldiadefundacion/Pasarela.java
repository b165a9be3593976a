/*
 * One nested data holder with no logic; Gson writes its twelve fields by name, so each name and
 * its type shape the JSON the gateway receives.
 */
package com.jalbetro.alcaldiadefundacion;

/**
 * The transaction sent to the payment gateway's CrearTransaccion. Gson serializes these fields by
 * name.
 */
public class Pasarela {

    public static class oDataTransactionEntities {

        /**
         * Carries the invoice number typed in step 2, as the payment test asserts.
         */
        String Factura;

        String NumeroReferencia;

        String Establecimiento;

        String TipoDocumento;

        String Documento;

        String Nombre;

        /**
         * Boxed Double sent as a JSON number: an amount shown as 1,500,000 arrives as 1500000.0 in
         * the payment test; default Gson leaves a null out of the output.
         */
        Double Valor;

        /**
         * Primitive ints such as this, CodigoConvenio and Medio are always written, as 0 if the
         * caller passes 0.
         */
        int TipoImpuesto;

        String CorreoElectronico;

        String Telefono;

        int CodigoConvenio;

        int Medio;

        public oDataTransactionEntities(String Factura, String NumeroReferencia, String Establecimiento,
                                        String TipoDocumento, String Documento, String Nombre, Double Valor,
                                        int TipoImpuesto, String CorreoElectronico, String Telefono,
                                        int CodigoConvenio, int Medio) {

            this.Factura = Factura;
            this.NumeroReferencia = NumeroReferencia;
            this.Establecimiento = Establecimiento;
            this.TipoDocumento = TipoDocumento;
            this.Documento = Documento;
            this.Nombre = Nombre;
            this.Valor = Valor;
            this.TipoImpuesto = TipoImpuesto;
            this.CorreoElectronico = CorreoElectronico;
            this.Telefono = Telefono;
            this.CodigoConvenio = CodigoConvenio;
            this.Medio = Medio;
        }
    }
}
