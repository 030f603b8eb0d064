// Part of the back-end stand-in (see StubServer): the pictures the seed names. Each http address of a .jpg or
// .png in the seed (homework pages and explanations, ads, banners, courses, tab icons) is served (on its path)
// as a PNG of one solid colour (from the path), of its object's width and height, or 400x300 where the seed
// gives none.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.Collection;

import javax.imageio.ImageIO;

class PictureRoutes {
    static void register() throws IOException {
        pictures(StubServer.db);
    }

    static void pictures(Object node) throws IOException {
        if (node instanceof Collection) for (Object o : (Collection<?>) node) pictures(o);
        if (!(node instanceof JSONObject)) return;
        JSONObject p = (JSONObject) node;
        for (Object value : p.values()) {
            if (value instanceof String && ((String) value).matches("http.*\\.(jpg|png)")) {
                JSONObject size = p.containsKey("width") ? p : StubServer.obj("width", 400, "height", 300);
                String path = URI.create((String) value).getPath();
                BufferedImage colour = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
                colour.setRGB(0, 0, Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.85f));
                StubServer.uploads.put(path, png(size.getIntValue("width"), size.getIntValue("height"), colour));
            } else pictures(value);
        }
    }

    /** A PNG of the given size: the picture scaled to it. */
    static byte[] png(int width, int height, BufferedImage picture) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().drawImage(picture, 0, 0, width, height, null);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
