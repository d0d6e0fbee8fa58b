// Stand-in for the DbService web API: each call runs as SQL on an in-memory H2 database per credentials string.

import com.sun.net.httpserver.*;
import java.net.*;
import java.sql.*;
import java.util.*;
import javax.net.ssl.*;
import org.json.simple.*;

public class DbService {
    
    public static void main(String[] args) throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/database/", exchange -> {
            JSONObject answer = new JSONObject();
            try {
                Map<String, String> q = new HashMap<>();
                for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                    String[] key_value = pair.split("=", 2);
                    q.put(key_value[0], URLDecoder.decode(key_value[1], "UTF-8"));
                }
                if (!args[1].equals(q.get("token"))) {
                    throw new Exception("invalid token");
                }
                answer.put("result", run(exchange.getRequestURI().getPath().split("/")[2], q));
            } catch (Exception ex) {
                answer.put("error", String.valueOf(ex.getMessage()));
            }
            byte[] body = (answer.toJSONString() + "\n").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("listening");
    }
    
    private static Object run(String call, Map<String, String> q) throws Exception {
        String t = q.get("t"), where = " WHERE " + q.get("wc") + " " + q.get("lg") + " " + q.get("wv");
        String order = "".equals(q.get("ob")) ? "" : " ORDER BY " + q.get("ob");
        try (Connection db = DriverManager.getConnection("jdbc:h2:mem:" + q.get("db") + ";DB_CLOSE_DELAY=-1;DATABASE_TO_LOWER=TRUE");
                Statement statement = db.createStatement()) {
            if (call.equals("add")) {
                statement.execute("CREATE TABLE IF NOT EXISTS " + t + " (" + q.get("c").replace(",", " VARCHAR,") + " VARCHAR)");
            }
            String sql = switch (call) {
                case "add" -> "INSERT INTO " + t + " (" + q.get("c") + ") VALUES (" + q.get("v") + ")";
                case "clear" -> "DELETE FROM " + t;
                case "delete" -> q.get("dc").equals("*") ? "DELETE FROM " + t + where : "UPDATE " + t + " SET " + q.get("dc") + " = NULL" + where;
                case "set" -> "UPDATE " + t + " SET " + q.get("sc") + " = " + q.get("sv") + where;
                case "get" -> "SELECT * FROM " + t + where + order;
                case "contains" -> "SELECT * FROM " + t + " WHERE LOCATE(" + q.get("v") + ", " + q.get("c") + ") > 0" + order;
                case "info" -> "SELECT column_name, data_type FROM information_schema.columns WHERE table_schema = 'public'"
                        + " AND table_name = LOWER('" + t + "') ORDER BY ordinal_position";
                case "rename" -> "ALTER TABLE " + t + (q.get("rt").equals("true") ? "" : " ALTER COLUMN " + q.get("rc")) + " RENAME TO " + q.get("nn");
                default -> throw new Exception(call);
            };
            if (!statement.execute(sql)) {
                return statement.getUpdateCount();
            }
            JSONArray rows = new JSONArray();
            ResultSet result = statement.getResultSet();
            while (result.next()) {
                JSONObject row = new JSONObject();
                for (int i = 1; i <= result.getMetaData().getColumnCount(); i++) {
                    row.put(result.getMetaData().getColumnLabel(i), result.getObject(i));
                }
                rows.add(row);
            }
            return rows;
        }
    }
    
}
