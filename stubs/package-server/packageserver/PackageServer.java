// Stand-in for the remote package server (JDK only): GET /packages.json lists packages/, GET /<id>.zip zips one.
package packageserver;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PackageServer {

    public static HttpServer start(File root, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            if (path.equals("/packages.json")) {
                StringBuilder list = new StringBuilder();
                for (File dir : root.listFiles(File::isDirectory))
                    list.append(list.length() > 0 ? "," : "").append(String.format("{\"package_unique_id\":\"%s\",\"package_filesize\":\"%d\",\"package_url\":\"http://%s/%s.zip\"}",
                            dir.getName(), zip(dir).length, exchange.getRequestHeaders().getFirst("Host"), dir.getName()));
                body = ("{\"packages\":[" + list + "]}").getBytes();
            } else {
                body = zip(new File(root, path.substring(1, path.length() - ".zip".length())));
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.walk(dir.toPath())) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                zip.putNextEntry(new ZipEntry(dir.toPath().relativize(file).toString()));
                Files.copy(file, zip);
            }
        }
        return bytes.toByteArray();
    }
}
