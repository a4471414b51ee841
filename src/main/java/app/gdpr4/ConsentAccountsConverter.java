package app.gdpr4;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The ConsentAccountsConverter class is responsible for converting a list of
 * GdprStateItem objects to and from a JSON string.
 */
public final class ConsentAccountsConverter {

  /**
   * Converts a list of GdprStateItem objects to a JSON string, or returns
   * null for a null list.
   */
  public final String toJson(ArrayList<GdprState.GdprStateItem> consentAccounts) {
    // Null stays null so the DAO can bind SQL NULL. An empty list is written as "[]" and reads
    // back as an empty list, not null.
    return consentAccounts != null ? new Gson().toJson(consentAccounts) : null;
  }

  /**
   * Converts a JSON string to a list of GdprStateItem objects, or returns
   * null for a null string.
   */
  public final ArrayList<GdprState.GdprStateItem> fromJson(String json) {
    // The token keeps the element type. With a plain ArrayList.class, Gson would build generic
    // maps instead of GdprStateItem objects.
    return json != null ? new Gson().fromJson(json,
        new ConsentAccountsTypeToken().getType()) : null;
  }

  /**
   * The ConsentAccountsTypeToken class is a helper class used to get the type
   * information of an ArrayList of GdprStateItems at runtime. This is necessary
   * because Java's type erasure means that the type information is lost at
   * runtime, so we need to use this class to retrieve it.
   */
  public static final class ConsentAccountsTypeToken extends
      TypeToken<ArrayList<GdprState.GdprStateItem>> {
    /**
     * Package-private, so only code in this package creates tokens.
     */
    ConsentAccountsTypeToken() {}
  }
}
