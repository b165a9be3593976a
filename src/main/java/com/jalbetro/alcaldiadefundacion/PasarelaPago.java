package com.jalbetro.alcaldiadefundacion;

/**
 * Shows the payment gateway's page, whose address IcaPasoDos and PredialPasoDos send in "result".
 */
public class PasarelaPago extends Canales {

    public PasarelaPago() {
        extraUrl = "result";
    }
}
