/*
 * Drives databases, recordsets, network checks and sharing through devctl, the way the page would.
 * Anything fetched by URL, such as an SQL script or a picture to share, comes from a small
 * HttpServer. serve() starts it on demand and stopServer() shuts it down after each test. Results
 * that come back later are read from the WebView with page() or, for shares, by polling started().
 */
package in.caltetor.app.awgpactivities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import in.caltetor.yajan.data.Recordset;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;

/** Databases, records, sharing and network checks; what they fetch comes from a server on 127.0.0.1. */
public class DataTest extends AppTest {
    HttpServer server;

    private String serve(String path, byte[] body) throws Exception {
        // There is one server per test, started on first use; port 0 lets the system pick a free
        // port, which is read back below.
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.start();
        }
        server.createContext(path, exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
            // The length sent must equal body.length, because the body is written in full just
            // after.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    @Test
    public void databases() throws Exception {
        // Before addDb nothing is open, and execDb answers with an error row instead of throwing.
        assertEquals("[{type:\"error\",message:\"no database open\"}]", devctl.execDb("SELECT 1"));
        devctl.addDb("shop", "shop.db");
        devctl.execDb("CREATE TABLE item (id INTEGER, name TEXT, price REAL, note TEXT)");
        devctl.execDb("INSERT INTO item VALUES (1, 'tea', 2.5, NULL)");
        // Column types survive: INTEGER as 1, REAL as 2.5 and NULL as null, the same mapping
        // SQLDb.getJSONFromCursor uses.
        assertEquals("[{\"id\":1,\"name\":\"tea\",\"price\":2.5,\"note\":null}]", devctl.execDb("SELECT * FROM item"));

        devctl.addDb("log", "log.db");
        // The second statement has a ';' inside its quotes. impoerSql splits only at a ';' that
        // ends a line, so the script counts as two statements and 'a;b' stays whole. The import
        // goes to log, the database added last.
        devctl.importSql(serve("/log.sql", "CREATE TABLE entry (text TEXT);\nINSERT INTO entry VALUES ('a;b');\n"
                .getBytes(StandardCharsets.UTF_8)));
        assertEquals("javascript:dev.db.callback.importComplite('imported 2 statements')", page());
        assertEquals("[{\"text\":\"a;b\"}]", devctl.execDb("SELECT * FROM entry"));
        devctl.importSql(serve("/bad.sql", "INSERT INTO missing VALUES (1);\n".getBytes(StandardCharsets.UTF_8)));
        // A failing first statement stops the import with a count of 0 and SQLite's message.
        assertTrue(page(), page().contains("import stopped after 0 statements: no such table: missing"));

        // The name is built at run time, so it is not the same String object as the literal passed
        // to addDb; changeDb has to compare by value.
        assertTrue(devctl.changeDb(new StringBuilder("sh").append("op").toString()));
        // A count of 1 shows that the switch went back to shop's item table.
        assertEquals("[{\"n\":1}]", devctl.execDb("SELECT count(*) AS n FROM item"));
        assertFalse(devctl.changeDb("none"));
    }

    @Test
    public void recordsetByColumnName() {
        Recordset records = new Recordset();
        // Here too the column names are new String objects, so lookup by name cannot rely on
        // identity.
        records.addColumn(new String("id"), "int", "4");
        records.addColumn(new StringBuilder("na").append("me").toString(), "text", "20");
        records.add("1", "tea");
        records.add("2", "rice");
        assertEquals("tea", records.get(0, "name"));
        // An unknown column gives an empty string.
        assertEquals("", records.get(0, "price"));
        // nextRow walks rows from the first: the first call gives row 0 and the second gives row
        // 1.
        assertEquals("1", records.nextRow().get("id"));
        assertEquals("rice", records.nextRow().get("name"));
    }

    @Test
    public void networkChecks() throws Exception {
        assertTrue(devctl.pingIp("127.0.0.1"));
        // A listening ServerSocket on a free port is the open case. The result also reaches the
        // page, with the port quoted as text.
        try (ServerSocket open = new ServerSocket(0)) {
            assertTrue(devctl.checkOpenPort("127.0.0.1", open.getLocalPort()));
            assertEquals("javascript:dev.net.callback._openPortCheck('127.0.0.1','" + open.getLocalPort() + "',true)", page());
        }
        // Binding and closing again gives a port with nothing listening.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        assertFalse(devctl.checkOpenPort("127.0.0.1", closed.getLocalPort()));
    }

    /**
     * Sharing finishes off the main thread, so this polls up to 100 times at 50 ms, five seconds
     * in all, for the chooser and returns the intent inside it.
     */
    private Intent shared() throws Exception {
        Intent chooser = null;
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(50);
            chooser = started();
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void share() throws Exception {
        // An empty image URL makes a plain-text share.
        devctl.shareItem("News", "Read this", "");
        Intent text = shared();
        assertEquals("text/plain", text.getType());
        assertEquals("Read this", text.getStringExtra(Intent.EXTRA_TEXT));

        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // With an image URL the bytes are downloaded into the external cache and shared as a
        // stream, and the file must match the served bytes exactly.
        devctl.shareItem("Photo", "Look", serve("/photo.png", image));
        Intent send = shared();
        assertEquals("Look", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.getPath().startsWith(activity.getExternalCacheDir().getPath()));
        assertArrayEquals(image, Files.readAllBytes(Paths.get(stream.getPath())));
        devctl.shareWebImage("Photo", "Look", serve("/other.png", image));
        // The cached file keeps the last path segment of the URL as its name.
        assertTrue(((Uri) shared().getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("other.png"));
    }
}
