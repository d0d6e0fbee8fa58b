/*
 * Runs the API calls against a local HTTPS database service, started from stubs/DbService.java as
 * a separate Java process before any test and killed after the last one. Before each test, the API
 * gets a token and a new database name, and two rows are inserted into people. Each test then
 * checks the JSON that a call returns.
 */
package io.minimizer.api;

import static io.minimizer.api.MinimizerAPI.*;
import static org.junit.Assert.assertEquals;

import org.junit.*;

public class MinimizerAPITest {
    
    private static Process service;
    
    @BeforeClass
    public static void startService() throws Exception {
        service = new ProcessBuilder("java", "@stubs/ssl.args", "-cp", System.getProperty("java.class.path"),
                "stubs/DbService.java", "8443", "token").start();
        // read() blocks until the service prints its first byte, which it does only after
        // server.start(), so no test calls the service before it is listening.
        service.getInputStream().read();
    }
    
    @AfterClass
    public static void stopService() {
        service.destroy();
    }
    
    @Before
    public void addRows() {
        setAPIToken("token");
        // System.nanoTime() gives each test its own database name, and the service opens a
        // separate in-memory database per name, so rows from one test never reach another.
        setDatabaseCredentials("db" + System.nanoTime());
        // A result of 1 is the update count of the single inserted row.
        assertEquals("{\"result\":1}", add("name", "'Ada'", "people").toString());
        add("name", "'Bob'", "people");
    }
    
    @Test
    public void getAndContains() {
        // Both names sort after 'A', and "name DESC" puts Bob ahead of Ada.
        assertEquals("{\"result\":[{\"name\":\"Bob\"},{\"name\":\"Ada\"}]}", get("name", ">", "'A'", "name DESC", "people").toString());
        assertEquals("{\"result\":[{\"name\":\"Ada\"}]}", contains("name", "'d'", "", "people").toString());
    }
    
    @Test
    public void setDeleteAndClear() {
        set("name", "'A&B C'", "name", "=", "'Ada'", "people");
        delete("name", "name", "=", "'Bob'", "people");
        delete("*", "name", "=", "'A&B C'", "people");
        // Ada is renamed to 'A&B C' and then removed by "*", while Bob's row stays with a null
        // name, so "1 = 1", which matches every row, returns only that row.
        assertEquals("{\"result\":[{\"name\":null}]}", get("1", "=", "1", "", "people").toString());
        clear("people");
        assertEquals("{\"result\":[]}", get("1", "=", "1", "", "people").toString());
    }
    
    @Test
    public void renameAndInfo() {
        rename("name", "false", "title", "people");
        // "true" renames the table itself rather than a column, so info("books") lists the column
        // already renamed to title.
        rename("", "true", "books", "people");
        assertEquals("{\"result\":[{\"column_name\":\"title\",\"data_type\":\"character varying\"}]}", info("books").toString());
    }
    
    @Test
    public void refusedCalls() {
        setAPIToken("wrong");
        assertEquals("{\"error\":\"invalid token\"}", clear("people").toString());
    }
    
}
