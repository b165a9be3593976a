package com.jalbetro.alcaldiadefundacion;

/**
 * Endpoint addresses for the PQRD procedures, kept as static strings. Callers build each request
 * URL by concatenating text onto these values.
 */
public class Services {

    /**
     * These ones end in "CodigoEntidad=", so the caller must append the entity code right after
     * the equals sign. Anything appended afterwards becomes part of that value, not a new
     * parameter.
     */
    public static String GetListGrupoEtnicoPQRD = "https://api.example/ApiTramites/api/PQRD/GetListGrupoEtnicoPQRD?CodigoEntidad=";
    public static String GetListGrupoInteresPQRD = "https://api.example/ApiTramites/api/PQRD/GetListGrupoInteresPQRD?CodigoEntidad=";

    /**
     * The insert endpoints carry no query string, so they are used exactly as written, with
     * nothing appended.
     */
    public static String InsertPQRDAnonima = "https://api.example/ApiTramites/api/PQRD/InsertPQRDAnonima";
    public static String InsertPQRDIdentificacion = "https://api.example/ApiTramites/api/PQRD/InsertPQRDIdentificacion";

    /**
     * Same contract as above: append the entity code directly.
     */
    public static String ListActividadEconomicaPQRD = "https://api.example/ApiTramites/api/PQRD/ListActividadEconomicaPQRD?CodigoEntidad=";
    public static String ListAsuntoInteres = "https://api.example/ApiTramites/api/PQRD/ListAsuntoInteres?CodigoEntidad=";
    public static String ListAtencionPreferencial = "https://api.example/ApiTramites/api/PQRD/ListAtencionPreferencial?CodigoEntidad=";
    public static String ListClasificacionSolicitud = "https://api.example/ApiTramites/api/PQRD/ListClasificacionSolicitud?CodigoEntidad=";
    public static String ListDiscapacidadPQRD = "https://api.example/ApiTramites/api/PQRD/ListDiscapacidadPQRD?CodigoEntidad=";
    public static String ListEscolaridadPQRD = "https://api.example/ApiTramites/api/PQRD/ListEscolaridadPQRD?CodigoEntidad=";
    public static String ListGeneroPQRD = "https://api.example/ApiTramites/api/PQRD/ListGeneroPQRD?CodigoEntidad=";
    public static String ListMedioRespuesta = "https://api.example/ApiTramites/api/PQRD/ListMedioRespuesta?CodigoEntidad=";
    public static String ListNivelEstractoPQRD = "https://api.example/ApiTramites/api/PQRD/ListNivelEstractoPQRD?CodigoEntidad=";
    public static String ListNivelSisbenPQRD = "https://api.example/ApiTramites/api/PQRD/ListNivelSisbenPQRD?CodigoEntidad=";
    public static String ListRangoEdadPQRD = "https://api.example/ApiTramites/api/PQRD/ListRangoEdadPQRD?CodigoEntidad=";

    public static String ListSecretariaEntidad = " https://api.example/ApiTramites/api/SecretariaEntidad/ListSecretariaEntidad?CodigoEntidad=";
    public static String ListTipoDocumento = "https://api.example/ApiTramites/api/PQRD/ListTipoDocumento?CodigoEntidad=";
    public static String ListTipoSolicitante = "https://api.example/ApiTramites/api/PQRD/ListTipoSolicitante?CodigoEntidad=";
    public static String ListVulnerabilidadPQRD = "https://api.example/ApiTramites/api/PQRD/ListVulnerabilidadPQRD?CodigoEntidad=";

}
