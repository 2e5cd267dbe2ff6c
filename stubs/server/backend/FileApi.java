/* Part of the replacement backend (see Backend): files by URL on the image and resource hosts (stubs/hosts points
 * images.example, rc.kidsclass.example and the others here). Uploaded files come back byte for byte; any other image
 * under /fs/images/ is a small one-colour PNG whose colour follows the path, so different images look different;
 * the letter-tracing XML that DoodleFragment loads from a quiz's android_svg_url is a small <vector> document in
 * LetterXml's format. Backend asks here only for GET paths that no endpoint claims. */
package backend;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class FileApi {
    static final class Resource {
        final String type;
        final byte[] bytes;

        Resource(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static final String UPLOAD_HOST = "http://images.example";
    private static final String UPLOADS = "/fs/uploads/";
    private static final Map<String, Resource> uploaded = new ConcurrentHashMap<>();

    FileApi(Backend backend) {
    }

    /** Keeps uploaded bytes under /fs/uploads/name and answers the URL they are served at. */
    static String keep(String name, String type, byte[] bytes) {
        uploaded.put(UPLOADS + name, new Resource(type, bytes.clone()));
        return UPLOAD_HOST + UPLOADS + name;
    }

    /** The file a URL path names, or null. */
    static Resource find(String path) {
        String clean = ("/" + path).replaceAll("/+", "/");
        Resource upload = uploaded.get(clean);
        if (upload != null) {
            return upload;
        }
        String lower = clean.toLowerCase(Locale.ROOT);
        if (lower.startsWith("/fs/images/") && lower.length() > "/fs/images/".length()) {
            return new Resource("image/png", placeholder(clean));
        }
        if (lower.startsWith("/fs/") && !lower.startsWith(UPLOADS) && (lower.endsWith(".xml") || lower.endsWith(".svg"))) {
            return new Resource("application/xml; charset=utf-8", letter(clean));
        }
        return null;
    }

    /** A 64x64 PNG of one colour taken from the path's hash. */
    private static byte[] placeholder(String path) {
        int hash = path.hashCode();
        Color color = Color.getHSBColor((hash & 0xffff) / 65536f, 0.45f, 0.9f);
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /**
     * A letter-tracing document for the file's name: <vector viewportWidth viewportHeight> with <lines> of numbered
     * <line>s, each holding <path>s, and the <guider_paths> the child traces along. The strokes are placeholders
     * (a down stroke and a cross stroke), labelled with the letter the file is named after.
     */
    private static byte[] letter(String path) {
        String file = path.substring(path.lastIndexOf('/') + 1);
        String letter = file.isEmpty() ? "a" : file.substring(0, 1);
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<vector name=\"" + escape(letter) + "\" viewportWidth=\"200\" viewportHeight=\"200\">\n"
                + "  <lines>\n"
                + "    <line name=\"1\">\n"
                + "      <path pathData=\"M100,30 L100,170\" strokeWidth=\"12\"/>\n"
                + "    </line>\n"
                + "    <line name=\"2\">\n"
                + "      <path pathData=\"M50,100 L150,100\" strokeWidth=\"12\"/>\n"
                + "    </line>\n"
                + "  </lines>\n"
                + "  <guider_paths>\n"
                + "    <path pathData=\"M100,30 L100,170\"/>\n"
                + "    <path pathData=\"M50,100 L150,100\"/>\n"
                + "  </guider_paths>\n"
                + "</vector>\n";
        return xml.getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
