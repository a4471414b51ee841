/*
 * Turns the status and type of a MivaVikEntity into Gson JSON strings for MivaVikDaoImpl's columns
 * and back, mapping null to null in both directions so NULL columns round-trip. Each call builds a
 * new Gson; typeFromJson reads through a TypeToken while statusFromJson uses the class directly.
 */
package app.mivavik;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public final class MivaVikJsonConverter {
  public final String statusToJson(MivaVikStatus status) {
    return status != null ? new Gson().toJson(status) : null;
  }

  public final String typeToJson(MivaVikEntity.MivaVikType type) {
    return type != null ? new Gson().toJson(type) : null;
  }

  public final MivaVikStatus statusFromJson(String value) {
    Object it = value != null ? new Gson().fromJson(value, MivaVikStatus.class) : null;
    return (MivaVikStatus) it;
  }

  public final MivaVikEntity.MivaVikType typeFromJson(String value) {
    if (value != null) {
      Type type = new TypeToken<MivaVikEntity.MivaVikType>() {
      }.getType();
      return (MivaVikEntity.MivaVikType) new Gson().fromJson(value, type);
    }
    return null;
  }
}
