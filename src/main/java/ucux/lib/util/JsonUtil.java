/*
 * Static wrappers over fastjson's JSON that serialize an object or parse a string into one object
 * or a typed list.
 */
package ucux.lib.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class JsonUtil {
    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }
}
