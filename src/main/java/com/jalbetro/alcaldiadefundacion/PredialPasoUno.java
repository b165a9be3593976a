/*
 * Configures PasoUno for Predial: extras end in "Predial" and the next step is PredialPasoDos.
 */
package com.jalbetro.alcaldiadefundacion;

public class PredialPasoUno extends PasoUno {

    public PredialPasoUno() {
        impuesto = "Predial";
        pasoDos = PredialPasoDos.class;
    }
}
