/*
 * Wraps a remote database service's endpoints as static calls that each return the parsed JSON
 * reply, or null when Connection.result fails. The two setters store the token and credentials,
 * already URL-encoded, in shared static fields. Each operation encodes its own arguments, prepends
 * the endpoint name and both stored values, and passes the resulting path to Connection.result.
 * The setters must run before any operation, or empty token and credential values are sent.
 */
package io.minimizer.api;

import io.minimizer.utils.Connection;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.simple.JSONObject;

public class MinimizerAPI {
    
    /**
     * Kept in encoded form so it can be appended verbatim; until setAPIToken runs, requests carry
     * "token=" with no value.
     */
    private static String api_token = "";
    /**
     * Same rule as the token: stored encoded, sent empty until setDatabaseCredentials is called.
     */
    private static String database_credentials = "";
    
    public static void setAPIToken(String token) {
        api_token = encode(token);
    }
    
    public static void setDatabaseCredentials(String credentials) {
        database_credentials = encode(credentials);
    }
    
    /**
     * Each argument is encoded so separators inside it cannot break the query, e.g. columns "a,b"
     * becomes "a%2Cb", giving a path like "add/?token=...&db=...&c=a%2Cb&v=...&t=...".
     */
    public static JSONObject add(String columns, String values, String table) {
        columns = encode(columns);
        values = encode(values);
        table = encode(table);
        return Connection.result("add/?" +
                "token=" + api_token +
                "&db=" + database_credentials + 
                "&c=" + columns + 
                "&v=" + values + 
                "&t=" + table);
    }
    
    public static JSONObject clear(String table) {
        table = encode(table);
        return Connection.result("clear/?" +
                "token=" + api_token +
                "&db=" + database_credentials + 
                "&t=" + table);
    }
    
    /**
     * The comparison operator travels as its own parameter, so "=" is sent as "lg=%3D" and the
     * service is left to combine wc, lg and wv.
     */
    public static JSONObject delete(String delete_column, String where_column, String logic_gate, String where_value, String table) {
        delete_column = encode(delete_column);
        where_column = encode(where_column);
        logic_gate = encode(logic_gate);
        where_value = encode(where_value);
        table = encode(table);
        return Connection.result("delete/?" +
                "token=" + api_token +
                "&db=" + database_credentials + 
                "&dc=" + delete_column + 
                "&wc=" + where_column + 
                "&lg=" + logic_gate + 
                "&wv=" + where_value +
                "&t=" + table);
    }
    
    /**
     * Same query shape as delete, with ob carrying the ordering and no column selector.
     */
    public static JSONObject get(String where_column, String logic_gate, String where_value, String order_by, String table) {
        where_column = encode(where_column);
        logic_gate = encode(logic_gate);
        where_value = encode(where_value);
        order_by = encode(order_by);
        table = encode(table);
        return Connection.result("get/?" +
                "token=" + api_token +
                "&db=" + database_credentials + 
                "&wc=" + where_column + 
                "&lg=" + logic_gate + 
                "&wv=" + where_value +
                "&ob=" + order_by +
                "&t=" + table);
    }
    
    public static JSONObject info(String table) {
        table = encode(table);
        return Connection.result("info/?" +
                "token=" + api_token +
                "&db=" + database_credentials + 
                "&t=" + table);
    }
    
    /**
     * Both rc and rt are always sent; nothing here requires one of them to be empty, so the
     * service decides which rename applies.
     */
    public static JSONObject rename(String rename_column, String rename_table, String new_name, String table) {
        rename_column = encode(rename_column);
        rename_table = encode(rename_table);
        new_name = encode(new_name);
        table = encode(table);
        return Connection.result("rename/?" +
                "token=" + api_token +
                "&db=" + database_credentials + 
                "&rc=" + rename_column + 
                "&rt=" + rename_table + 
                "&nn=" + new_name +
                "&t=" + table);
    }
    
    /**
     * The update target (sc, sv) and the filter (wc, lg, wv) are encoded independently, so a value
     * containing "&" cannot spill into another parameter.
     */
    public static JSONObject set(String set_column, String set_value, String where_column, String logic_gate, String where_value, String table) {
        set_column = encode(set_column);
        set_value = encode(set_value);
        where_column = encode(where_column);
        logic_gate = encode(logic_gate);
        where_value = encode(where_value);
        table = encode(table);
        return Connection.result("set/?" +
                "token=" + api_token +
                "&db=" + database_credentials + 
                "&sc=" + set_column + 
                "&sv=" + set_value + 
                "&wc=" + where_column + 
                "&lg=" + logic_gate + 
                "&wv=" + where_value +
                "&t=" + table);
    }
    
    public static JSONObject contains(String column, String value, String order_by, String table) {
        column = encode(column);
        value = encode(value);
        order_by = encode(order_by);
        table = encode(table);
        return Connection.result("contains/?" +
                "token=" + api_token +
                "&db=" + database_credentials + 
                "&c=" + column + 
                "&v=" + value + 
                "&ob=" + order_by +
                "&t=" + table);
    }
    
    /**
     * String.valueOf turns a null argument into the text "null", so null is sent as that word
     * rather than throwing. Form encoding maps spaces to "+", e.g. "my table" becomes "my+table".
     * The checked exception is rethrown unchecked so the public methods need no throws clause.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalStateException(ex);
        }
    }
    
}
