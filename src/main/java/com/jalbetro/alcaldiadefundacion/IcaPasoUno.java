/*
 * Configures PasoUno for ICA: extras end in "Ica" and the next step is IcaPasoDos.
 */
package com.jalbetro.alcaldiadefundacion;

public class IcaPasoUno extends PasoUno {

    public IcaPasoUno() {
        impuesto = "Ica";
        pasoDos = IcaPasoDos.class;
    }
}
