package net.selsavan.eisdigital.util;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;

/**
 * Maps server JSON onto the DTOs with Jackson. A reply that doesn't parse throws.
 */
public class JsonUtil {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static Object jsonToObject(String json, Class<?> type) throws IOException {
        return MAPPER.readValue(json, type);
    }

    public static <T> List<T> jsonToList(String json, Class<T> type) throws IOException {
        return MAPPER.readValue(json, MAPPER.getTypeFactory().constructCollectionType(List.class, type));
    }
}
