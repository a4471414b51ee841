package app.numberduplicate;

import com.google.gson.Gson;

/**
 * Gson conversion for the status column. A null on either side maps to null, and a new Gson is
 * built on every call.
 */
public final class StatusJsonConverter {
  /**
   * This method will convert the Number Duplication Status Object to a Json String.
   *
   * @param status The Number Duplication status.
   *
   * @return JSON formatted Status.
   */
  public final String toJson(final NumberDuplicateEntity.NumberDuplicateStatus status) {
    return status != null ? new Gson().toJson(status) : null;
  }

  /**
   * This method will convert the Number Duplication Status Object from a Json String.
   *
   * @param status JSON formatted Status.
   *
   * @return The Number Duplication status.
   */
  public final NumberDuplicateEntity.NumberDuplicateStatus fromJson(final String status) {
    return status != null ? new Gson().fromJson(status, NumberDuplicateEntity.NumberDuplicateStatus.class) : null;
  }
}
