/*
 * Endpoint URLs for the PQRD and secretariat services are built once, at class initialization, by
 * joining a base address read from system properties with a fixed path. Java runs static
 * initializers in source order, so the base addresses must stay declared above the URLs that use
 * them. The fields are not final, so assigning a new ApiTramites later leaves every URL already
 * built from it unchanged.
 */
package com.jalbetro.alcaldiadefundacion;

public class Services {

    /**
     * Server addresses, each a setting: a Java system property, with the production address as
     * its default. Every URL below and in the screens is built from one of them.
     */
    public static String ApiTramites = System.getProperty("alcaldia.api", "https://api.example");
    /**
     * Each property is read only when the class initializes, so setting it afterwards does not
     * change these values.
     */
    public static String Gel = System.getProperty("alcaldia.gel", "http://203.0.113.10:9892");
    public static String PasarelaIca = System.getProperty("alcaldia.pasarela.ica", "http://api.pasarela.example");
    public static String PasarelaPredial = System.getProperty("alcaldia.pasarela.predial", "http://apidatamovil.example");

    /**
     * URLs ending in "CodigoEntidad=" carry an empty query value, so the caller appends the entity
     * code: the base plus "42" gives "...?CodigoEntidad=42".
     */
    public static String GetListGrupoEtnicoPQRD = ApiTramites + "/ApiTramites/api/PQRD/GetListGrupoEtnicoPQRD?CodigoEntidad=";
    public static String GetListGrupoInteresPQRD = ApiTramites + "/ApiTramites/api/PQRD/GetListGrupoInteresPQRD?CodigoEntidad=";

    /**
     * These two end at the path, with no query parameter to append.
     */
    public static String InsertPQRDAnonima = ApiTramites + "/ApiTramites/api/PQRD/InsertPQRDAnonima";
    public static String InsertPQRDIdentificacion = ApiTramites + "/ApiTramites/api/PQRD/InsertPQRDIdentificacion";

    /**
     * Each catalog lookup from here on follows the same pattern and needs the entity code appended
     * before use.
     */
    public static String ListActividadEconomicaPQRD = ApiTramites + "/ApiTramites/api/PQRD/ListActividadEconomicaPQRD?CodigoEntidad=";
    public static String ListAsuntoInteres = ApiTramites + "/ApiTramites/api/PQRD/ListAsuntoInteres?CodigoEntidad=";
    public static String ListAtencionPreferencial = ApiTramites + "/ApiTramites/api/PQRD/ListAtencionPreferencial?CodigoEntidad=";
    public static String ListClasificacionSolicitud = ApiTramites + "/ApiTramites/api/PQRD/ListClasificacionSolicitud?CodigoEntidad=";
    public static String ListDiscapacidadPQRD = ApiTramites + "/ApiTramites/api/PQRD/ListDiscapacidadPQRD?CodigoEntidad=";
    public static String ListEscolaridadPQRD = ApiTramites + "/ApiTramites/api/PQRD/ListEscolaridadPQRD?CodigoEntidad=";
    public static String ListGeneroPQRD = ApiTramites + "/ApiTramites/api/PQRD/ListGeneroPQRD?CodigoEntidad=";
    public static String ListMedioRespuesta = ApiTramites + "/ApiTramites/api/PQRD/ListMedioRespuesta?CodigoEntidad=";
    public static String ListNivelEstractoPQRD = ApiTramites + "/ApiTramites/api/PQRD/ListNivelEstractoPQRD?CodigoEntidad=";
    public static String ListNivelSisbenPQRD = ApiTramites + "/ApiTramites/api/PQRD/ListNivelSisbenPQRD?CodigoEntidad=";
    public static String ListRangoEdadPQRD = ApiTramites + "/ApiTramites/api/PQRD/ListRangoEdadPQRD?CodigoEntidad=";

    public static String ListSecretariaEntidad = " " + ApiTramites + "/ApiTramites/api/SecretariaEntidad/ListSecretariaEntidad?CodigoEntidad=";
    /**
     * Like the others, these keep the ApiTramites prefix captured at initialization.
     */
    public static String ListTipoDocumento = ApiTramites + "/ApiTramites/api/PQRD/ListTipoDocumento?CodigoEntidad=";
    public static String ListTipoSolicitante = ApiTramites + "/ApiTramites/api/PQRD/ListTipoSolicitante?CodigoEntidad=";
    public static String ListVulnerabilidadPQRD = ApiTramites + "/ApiTramites/api/PQRD/ListVulnerabilidadPQRD?CodigoEntidad=";

}
