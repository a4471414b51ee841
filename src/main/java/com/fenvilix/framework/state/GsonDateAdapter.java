package com.fenvilix.framework.state;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as ISO-8601 UTC text; milliseconds since the epoch are read too.
 */
public class GsonDateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {
    private static final String FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    private static SimpleDateFormat format() {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    @Override
    public JsonElement serialize(Date date, Type type, JsonSerializationContext context) {
        return new JsonPrimitive(format().format(date));
    }

    @Override
    public Date deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        String text = json.getAsString();
        try {
            return format().parse(text);
        } catch (ParseException e) {
            try {
                return new Date(Long.parseLong(text));
            } catch (NumberFormatException n) {
                throw new JsonParseException(text, e);
            }
        }
    }
}
