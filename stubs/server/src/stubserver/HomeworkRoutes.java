// Part of the back-end stand-in (see StubServer): the homework pictures. Each page's and explanation's imgurl in
// the seed is served (on its path) as a blank PNG of the seed's width and height.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

class HomeworkRoutes {
    static void register() throws IOException {
        List<JSONObject> pictures = new ArrayList<>();
        for (JSONObject homework : StubServer.rows("homeworks")) pictures.addAll(StubServer.rows(homework, "pagelist"));
        for (JSONObject explain : StubServer.rows("explains")) pictures.add(explain.getJSONObject("picinfos"));
        for (JSONObject p : pictures) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(p.getIntValue("width"), p.getIntValue("height"), BufferedImage.TYPE_INT_RGB), "png", png);
            StubServer.uploads.put(URI.create(p.getString("imgurl")).getPath(), png.toByteArray());
        }
    }
}
