/*
 * Plain data holders with no logic: Ciudadano nests one DetalleContribuyente and three lists of
 * Correo, Telefono and Direccion, and the whole tree becomes the JSON body. Because the JSON keys
 * come from the field names, each name, spelling included, is part of what the server receives.
 */
package com.jalbetro.alcaldiadefundacion;

import java.util.ArrayList;

/**
 * The contributor sent to GEL's GuardarContribuyente. Gson serializes these fields by name.
 */
public class Gel {

    /**
     * Root object; in the payment test a foreign ID (CE) arrives here as IdentificationType 3 and
     * the first surname as DetailTaxPayer.LastName.
     */
    public static class Ciudadano {

        int IdentificationType;

        String IdentificationNumber;

        DetalleContribuyente DetailTaxPayer;

        String VerificationCode;

        String User;

        ArrayList<Correo> Mails;

        ArrayList<Telefono> Phones;

        /**
         * Sent under the key exactly as spelled, like Adress in Direccion; renaming either field
         * changes the JSON key.
         */
        ArrayList<Direccion> Adresses;

        /**
         * Stores each argument as given; the lists are assigned by reference, not copied, so
         * changes made to them before serializing show up in the body.
         */
        public Ciudadano(int IdentificationType, String IdentificationNumber, DetalleContribuyente DetailTaxPayer,
                         String VerificationCode, String User, ArrayList<Correo> Mails,
                         ArrayList<Telefono> Phones, ArrayList<Direccion> Adresses) {

            this.IdentificationType = IdentificationType;

            this.IdentificationNumber = IdentificationNumber;

            this.DetailTaxPayer = DetailTaxPayer;

            this.VerificationCode = VerificationCode;

            this.User = User;

            this.Mails = Mails;

            this.Phones = Phones;

            this.Adresses = Adresses;
        }
    }

    public static class DetalleContribuyente {

        String Name;

        String OtherNames;

        String LastName;

        String SecondLastName;

        String FullName;

        public DetalleContribuyente(String Name, String OtherNames, String LastName, String SecondLastName, String FullName) {

            this.Name = Name;

            this.OtherNames = OtherNames;

            this.LastName = LastName;

            this.SecondLastName = SecondLastName;

            this.FullName = FullName;
        }
    }

    public static class Correo {

        int Id;

        String Email;

        public Correo(int Id, String Email) {

            this.Id = Id;

            this.Email = Email;
        }
    }

    public static class Telefono {

        int Id;

        String Number;

        int Type;

        public Telefono(int Id, String Number, int Type) {

            this.Id = Id;

            this.Number = Number;

            this.Type = Type;
        }
    }

    public static class Direccion {

        int Id;

        String Adress;

        int Type;

        public Direccion(int Id, String Adress, int Type) {

            this.Id = Id;

            this.Adress = Adress;

            this.Type = Type;
        }
    }
}
