/*
 * Three nested holders with no logic make up the JSON body: oPQRDIdentificacionEntities holds one
 * Ciudadano, one Documentos and a long run of ints, strings and a boolean. Gson turns field names
 * into keys, so each name, odd capitals included, is part of what the server receives. Each
 * constructor stores its arguments unchanged.
 */
package com.jalbetro.alcaldiadefundacion;

/**
 * The identified PQRD sent to InsertPQRDIdentificacion. Gson serializes these fields by name.
 */
public class PqrdI {

    /**
     * The requester's identity and contact details, nested under the Ciudadano key;
     * IDTipoDocumento is an int code, unlike the free-text fields after it.
     */
    public static class Ciudadano {

        int IDTipoDocumento;

        String Identificacion;

        String PrimerNombre;

        String SegundoNombre;

        String PrimerApellido;

        String SegundoApellido;

        String Correo;

        String Celular;

        String Direccion;

        /**
         * Takes arguments in field order; swapping two of the name strings compiles silently,
         * since they share a type.
         */
        public Ciudadano(int IDTipoDocumento, String Identificacion, String PrimerNombre, String SegundoNombre,
                         String PrimerApellido, String SegundoApellido, String Correo, String Celular,
                         String Direccion) {

            this.IDTipoDocumento = IDTipoDocumento;

            this.Identificacion = Identificacion;

            this.PrimerNombre = PrimerNombre;

            this.SegundoNombre = SegundoNombre;

            this.PrimerApellido = PrimerApellido;

            this.SegundoApellido = SegundoApellido;

            this.Correo = Correo;

            this.Celular = Celular;

            this.Direccion = Direccion;
        }
    }

    /**
     * The same attachment as the anonymous request's.
     */
    public static class Documentos extends PqrdA.Documentos {

        /**
         * Passes the file bytes, name and content type straight to PqrdA.Documentos; this subclass
         * declares no fields, so the attachment serializes with the same keys in both kinds of
         * request.
         */
        public Documentos(byte[] Documentos, String NombreArchivo, String ContentType) {
            super(Documentos, NombreArchivo, ContentType);
        }
    }

    /**
     * Top-level body of the identified request: entity code, the nested requester and attachment,
     * then ID codes and free-text place fields.
     */
    public static class oPQRDIdentificacionEntities {

        String CodigoEntidad;

        Ciudadano Ciudadano;

        int IDSecretaria;

        int IDAsuntoInteres;

        /**
         * Sent exactly as IDCLasificacion; changing the capital L here changes the JSON key.
         */
        int IDCLasificacion;

        int IDTipoSolicitante;

        /**
         * The only boolean, written as JSON true or false.
         */
        boolean AtencionEspecial;

        /**
         * A separate key from IDTipoAtencionPreferencial further down; both are always written, as
         * ints cannot be null.
         */
        int IDAtencionPreferencial;

        int IDMedioRespuesta;

        String Descripcion;

        String RazonSocial;

        /**
         * Default Gson omits a null here, so the request would then carry no Documentos key at
         * all.
         */
        Documentos Documentos;

        int IDGrupoEtnico;

        int IDGrupoInteres;

        int IDTipoAtencionPreferencial;

        int IDCondicionDiscapacidad;

        int IDGenero;

        int IDRangoEdad;

        int IDActividadEconomica;

        int IDNivelEstrato;

        int IDNivelSisben;

        int IDEscolaridad;

        int IDVulnerabilidad;

        /**
         * The place is given as three strings, not as ID codes like the fields above.
         */
        String Pais;

        String Departamento;

        String Ciudad;

        String Recepcion;

        /**
         * Twenty-seven arguments, with eleven ints in a row from IDGrupoEtnico to
         * IDVulnerabilidad; a swapped pair compiles silently, so match each call to the field
         * order above.
         */
        public oPQRDIdentificacionEntities(String CodigoEntidad, Ciudadano Ciudadano, int IDSecretaria,
                                           int IDAsuntoInteres, int IDCLasificacion, int IDTipoSolicitante,
                                           boolean AtencionEspecial, int IDAtencionPreferencial,
                                           int IDMedioRespuesta, String Descripcion, String RazonSocial,
                                           Documentos Documentos, int IDGrupoEtnico, int IDGrupoInteres,
                                           int IDTipoAtencionPreferencial, int IDCondicionDiscapacidad,
                                           int IDGenero, int IDRangoEdad, int IDActividadEconomica,
                                           int IDNivelEstrato, int IDNivelSisben, int IDEscolaridad,
                                           int IDVulnerabilidad, String Pais, String Departamento,
                                           String Ciudad, String Recepcion) {

            this.CodigoEntidad = CodigoEntidad;
            this.Ciudadano = Ciudadano;
            this.IDSecretaria = IDSecretaria;
            this.IDAsuntoInteres = IDAsuntoInteres;
            this.IDCLasificacion = IDCLasificacion;
            this.IDTipoSolicitante = IDTipoSolicitante;
            this.AtencionEspecial = AtencionEspecial;
            this.IDAtencionPreferencial = IDAtencionPreferencial;
            this.IDMedioRespuesta = IDMedioRespuesta;
            this.Descripcion = Descripcion;
            this.RazonSocial = RazonSocial;
            this.Documentos = Documentos;
            this.IDGrupoEtnico = IDGrupoEtnico;
            this.IDGrupoInteres = IDGrupoInteres;
            this.IDTipoAtencionPreferencial = IDTipoAtencionPreferencial;
            this.IDCondicionDiscapacidad = IDCondicionDiscapacidad;
            this.IDGenero = IDGenero;
            this.IDRangoEdad = IDRangoEdad;
            this.IDActividadEconomica = IDActividadEconomica;
            this.IDNivelEstrato = IDNivelEstrato;
            this.IDNivelSisben = IDNivelSisben;
            this.IDEscolaridad = IDEscolaridad;
            this.IDVulnerabilidad = IDVulnerabilidad;
            this.Pais = Pais;
            this.Departamento = Departamento;
            this.Ciudad = Ciudad;
            this.Recepcion = Recepcion;
        }
    }
}
