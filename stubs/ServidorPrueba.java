/*
 * ServidorPrueba: a local, JDK-only stand-in for the app's four servers, for tests and manual runs:
 *  - the procedures API (ApiTramites): PQRD lists, read from stubs/listas.tsv, and PQRD inserts;
 *  - the GEL contributor register: a plain sign-in stand-in (random tokens) that stores contributors;
 *  - the payment gateway: a plain billing stand-in. It never takes a payment; orders always show as NO PAGADO.
 * Listens on loopback only. Run: java stubs/ServidorPrueba.java [puerto]   (default port 8089)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.*;
import java.nio.file.*;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.Executors;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ServidorPrueba {
    private static final String PQRD = "/ApiTramites/api/PQRD/";
    private static final Set<String> LISTAS_PQRD = Set.of("GetListGrupoEtnicoPQRD", "GetListGrupoInteresPQRD",
            "ListActividadEconomicaPQRD", "ListAsuntoInteres", "ListAtencionPreferencial", "ListClasificacionSolicitud",
            "ListDiscapacidadPQRD", "ListEscolaridadPQRD", "ListGeneroPQRD", "ListMedioRespuesta",
            "ListNivelEstractoPQRD", "ListNivelSisbenPQRD", "ListRangoEdadPQRD", "ListTipoDocumento",
            "ListTipoSolicitante", "ListVulnerabilidadPQRD");

    private final HttpServer servidor;
    private final List<String[]> listas = new ArrayList<>();
    private final Map<String, List<String>> guardados = new HashMap<>();
    private final Set<String> tokens = new HashSet<>();
    private final List<Map<?, ?>> ordenes = new ArrayList<>();
    private final SecureRandom azar = new SecureRandom();
    private int ticket = 0;

    public ServidorPrueba(int puerto) throws IOException {
        this(puerto, Path.of("stubs", "listas.tsv"));
    }

    ServidorPrueba(int puerto, Path datos) throws IOException {
        for (String linea : Files.readAllLines(datos, UTF_8)) {
            String[] c = linea.split("\t", 4);
            if (!linea.startsWith("#") && c.length == 4) listas.add(c);
        }
        servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
        servidor.createContext("/", this::atender);
        servidor.setExecutor(Executors.newCachedThreadPool(tarea -> {
            Thread hilo = new Thread(tarea);
            hilo.setDaemon(true);
            return hilo;
        }));
        Thread arranque = new Thread(servidor::start);  // el hilo despachador hereda "daemon": no retiene la JVM
        arranque.setDaemon(true);
        arranque.start();
        try {
            arranque.join();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    public String direccion() {
        InetSocketAddress local = servidor.getAddress();
        return "http://" + local.getAddress().getHostAddress() + ":" + local.getPort();
    }

    public void detener() {
        servidor.stop(0);
    }

    public synchronized List<String> recibidos(String ruta) {
        return new ArrayList<>(guardados.getOrDefault(ruta, List.of()));
    }

    private void atender(HttpExchange ex) throws IOException {
        try (ex) {
            String ruta = ex.getRequestURI().getPath(), metodo = ex.getRequestMethod();
            Map<String, String> q = consulta(ex.getRequestURI().getRawQuery());
            String cuerpo = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            String[] r = json(404, error("Ruta desconocida"));
            String nombre = ruta.startsWith(PQRD) ? ruta.substring(PQRD.length()) : "";
            synchronized (this) {
                if (metodo.equals("POST")) {
                    r = recibir(ex, ruta, cuerpo);
                    if (r[0].equals("200")) {
                        guardados.computeIfAbsent(ruta, clave -> new ArrayList<>()).add(cuerpo);  // aceptado: se guarda
                    }
                } else if (LISTAS_PQRD.contains(nombre)) {
                    r = lista(nombre, q.get("CodigoEntidad"), "ID", "Descripcion");
                } else if (ruta.equals("/ApiTramites/api/SecretariaEntidad/ListSecretariaEntidad")) {
                    r = lista("ListSecretariaEntidad", q.get("CodigoEntidad"), "IDSecretaria", "Secretaria");
                } else if (ruta.equals("/api/Generales/GetDepartamentos")) {
                    r = lista("GetDepartamentos", "-", "Id", "NombreDepartamento");
                } else if (ruta.equals("/api/Generales/CiudadesXDepartamento")) {
                    r = lista("CiudadesXDepartamento", q.get("id_Departamento"), "Id", "NombreCiudad");
                } else if (ruta.equals("/pasarela/pago")) {
                    r = pagina(q.get("orden"));
                }
            }
            byte[] bytes = r[2].getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", r[1] + "; charset=utf-8");
            ex.sendResponseHeaders(Integer.parseInt(r[0]), bytes.length);
            ex.getResponseBody().write(bytes);
        }
    }

    private String[] lista(String nombre, String clave, String campoId, String campoTexto) {
        StringJoiner sj = new StringJoiner(",", "[", "]");
        for (String[] fila : listas) {
            if (fila[0].equals(nombre) && fila[1].equals(clave)) {
                sj.add("{\"" + campoId + "\":" + fila[2] + ",\"" + campoTexto + "\":" + cadena(fila[3]) + "}");
            }
        }
        return json(200, sj.toString());
    }

    private String[] recibir(HttpExchange ex, String ruta, String cuerpo) {
        Map<?, ?> datos;
        try {
            Object leido = new LectorJson(cuerpo).valor();
            datos = leido instanceof Map ? (Map<?, ?>) leido : Map.of();
        } catch (RuntimeException e) {
            return json(400, error("JSON no válido"));
        }
        String autorizacion = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        Object ciudadano = datos.get("Ciudadano"), valor = datos.get("Valor");
        switch (ruta) {
            case PQRD + "InsertPQRDAnonima", PQRD + "InsertPQRDIdentificacion" -> {
                Object identificacion = ciudadano instanceof Map<?, ?> c ? c.get("Identificacion") : null;
                if (vacio(datos.get("CodigoEntidad")) || vacio(datos.get("Descripcion"))
                        || ruta.endsWith("Identificacion") && vacio(identificacion)) {
                    return json(400, error("Faltan datos obligatorios de la PQRD"));
                }
                return json(200, "{\"Estado\":true,\"Ticket\":" + (++ticket) + "}");
            }
            case "/api/Login/authenticate" -> {
                if (vacio(datos.get("Username")) || vacio(datos.get("Password"))) {
                    return json(401, error("Sin credenciales"));
                }
                byte[] bytes = new byte[24];
                azar.nextBytes(bytes);
                String token = HexFormat.of().formatHex(bytes);
                tokens.add(token);
                return json(200, cadena(token));
            }
            case "/api/Contribuyente/GuardarContribuyente" -> {
                if (!autorizacion.startsWith("Bearer ") || !tokens.contains(autorizacion.substring(7).trim())) {
                    return json(401, error("Token no válido"));
                }
                if (vacio(datos.get("IdentificationNumber"))) {
                    return json(400, error("Falta IdentificationNumber"));
                }
                return json(200, "true");
            }
            case "/api/Pasarela/CrearTransaccion" -> {
                if (vacio(datos.get("Factura")) || !(valor instanceof Double d && d > 0)) {
                    return json(400, error("Factura o valor no válidos"));
                }
                ordenes.add(datos);
                return json(200, "{\"URL\":" + cadena(direccion() + "/pasarela/pago?orden=" + ordenes.size()) + "}");
            }
            default -> {
                return json(404, error("Ruta desconocida"));
            }
        }
    }

    private String[] pagina(String orden) {
        int n = orden != null && orden.matches("\\d{1,9}") ? Integer.parseInt(orden) : 0;
        if (n < 1 || n > ordenes.size()) return json(404, error("Orden desconocida"));
        Map<?, ?> o = ordenes.get(n - 1);
        String valor = BigDecimal.valueOf((Double) o.get("Valor")).stripTrailingZeros().toPlainString();
        return new String[] {"200", "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Orden "
                + n + "</title></head><body><h1>Orden " + n + "</h1><p>Factura: " + html(o.get("Factura"))
                + "</p><p>Nombre: " + html(o.get("Nombre")) + "</p><p>Valor: " + valor
                + "</p><p>Estado: NO PAGADO</p></body></html>"};
    }

    private static String[] json(int codigo, String texto) {
        return new String[] {String.valueOf(codigo), "application/json", texto};
    }

    private static Map<String, String> consulta(String q) {
        Map<String, String> m = new HashMap<>();
        for (String par : q == null ? new String[0] : q.split("&")) {
            String[] kv = par.split("=", 2);
            m.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
        return m;
    }

    private static boolean vacio(Object o) {
        return o == null || o.toString().isBlank();
    }

    private static String error(String mensaje) {
        return "{\"Estado\":false,\"Mensaje\":" + cadena(mensaje) + "}";
    }

    private static String cadena(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\');
            sb.append(c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return sb.append('"').toString();
    }

    private static String html(Object o) {
        return Objects.toString(o, "").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Lector JSON mínimo: objetos a Map, arreglos a List, números a Double. */
    private static class LectorJson {
        private final String s;
        private int i = 0;

        LectorJson(String s) {
            this.s = s;
        }

        private boolean toma(char c) {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
            if (i >= s.length() || s.charAt(i) != c) return false;
            i++;
            return true;
        }

        private void exige(char c) {
            if (!toma(c)) throw new IllegalArgumentException("Se esperaba " + c + " en " + i);
        }

        Object valor() {
            if (toma('{')) {
                Map<String, Object> m = new LinkedHashMap<>();
                if (toma('}')) return m;
                do {
                    exige('"');
                    String clave = texto();
                    exige(':');
                    m.put(clave, valor());
                } while (toma(','));
                exige('}');
                return m;
            }
            if (toma('[')) {
                List<Object> l = new ArrayList<>();
                if (toma(']')) return l;
                do l.add(valor()); while (toma(','));
                exige(']');
                return l;
            }
            if (toma('"')) return texto();
            for (String lit : new String[] {"true", "false", "null"}) {
                if (s.startsWith(lit, i)) {
                    i += lit.length();
                    return lit.equals("null") ? null : Boolean.valueOf(lit);
                }
            }
            int inicio = i;
            while (i < s.length() && "+-.eE0123456789".indexOf(s.charAt(i)) >= 0) i++;
            return Double.valueOf(s.substring(inicio, i));
        }

        private String texto() {
            StringBuilder sb = new StringBuilder();
            for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
                if (c != '\\') {
                    sb.append(c);
                } else if ((c = s.charAt(i++)) == 'u') {
                    sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                    i += 4;
                } else {
                    int k = "nrtbf".indexOf(c);
                    sb.append(k >= 0 ? "\n\r\t\b\f".charAt(k) : c);
                }
            }
            return sb.toString();
        }
    }

    public static void main(String[] args) throws Exception {
        ServidorPrueba servidor = new ServidorPrueba(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("ServidorPrueba escuchando en " + servidor.direccion());
        Thread.currentThread().join();  // atiende hasta que lo maten
    }
}
