/*
 * Converts PeldeRio.MsisdnType and PeldeRio.MsisdnState to JSON text and back with Gson, so these
 * two values can be stored in text columns. Each method maps null to null and otherwise builds a
 * fresh Gson for the call; the two TypeToken subclasses let the deserializers hand Gson the exact
 * target type.
 */
package pelderio;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public final class MsisdnJsonConverter {
    public static final class StateTypeToken extends TypeToken<PeldeRio.MsisdnState> {
        StateTypeToken() {
        }
    }

    public static final class TypeInfoTypeToken extends TypeToken<PeldeRio.MsisdnType> {
        TypeInfoTypeToken() {
        }
    }

    public final String serializeState(PeldeRio.MsisdnState msisdnState) {
        if (msisdnState != null) {
            return new Gson().toJson(msisdnState);
        }
        return null;
    }

    public final String serializeType(PeldeRio.MsisdnType msisdnType) {
        if (msisdnType != null) {
            return new Gson().toJson(msisdnType);
        }
        return null;
    }

    public final PeldeRio.MsisdnState deserializeState(String string) {
        if (string != null) {
            // A TypeToken subclass records its type argument, so getType() yields
            // PeldeRio.MsisdnState for fromJson to build.
            Type type = new StateTypeToken().getType();
            return (PeldeRio.MsisdnState) new Gson().fromJson(string, type);
        }
        return null;
    }

    public final PeldeRio.MsisdnType deserializeType(String string) {
        if (string != null) {
            Type type = new TypeInfoTypeToken().getType();
            return (PeldeRio.MsisdnType) new Gson().fromJson(string, type);
        }
        return null;
    }
}
