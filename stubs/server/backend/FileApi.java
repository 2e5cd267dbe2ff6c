/* Part of the replacement backend (see Backend): files by URL on the image and resource hosts (stubs/hosts points
 * images.example, rc.kidsclass.example and the others here). Uploaded files come back byte for byte; any other image
 * under /fs/images/ is a small one-colour PNG whose colour follows the path, so different images look different;
 * the letter-tracing XML that DoodleFragment loads from a quiz's android_svg_url (/fs/letters/<name>.xml) is the file
 * of that name in stubs/data/letters, in LetterXml's format. Backend asks here only for GET paths that no endpoint
 * claims. */
package backend;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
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
        if (lower.startsWith("/fs/letters/")) {
            File letter = new File("stubs/data/letters", clean.substring("/fs/letters/".length()));
            if (letter.isFile()) {
                try {
                    return new Resource("application/xml; charset=utf-8", Files.readAllBytes(letter.toPath()));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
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
}
