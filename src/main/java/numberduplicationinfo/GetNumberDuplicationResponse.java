package numberduplicationinfo;

import com.google.gson.annotations.SerializedName;

/**
 * Number-duplication (watch / e-SIM twin number) state of one number; Gson leaves missing keys
 * null.
 */
public final class GetNumberDuplicationResponse {
  @SerializedName("status")
  private String status;

  @SerializedName("linked_on")
  private String linkedOn;

  @SerializedName("linked_msisdn")
  private LinkedMsisdn linkedMsisdn;

  @SerializedName("changing")
  private Boolean changing;

  @SerializedName("watch_type")
  private String watchType;

  public String getStatus() {
    return status;
  }

  public String getLinkedOn() {
    return linkedOn;
  }

  public LinkedMsisdn getLinkedMsisdn() {
    return linkedMsisdn;
  }

  public Boolean getChanging() {
    return changing;
  }

  public String getWatchType() {
    return watchType;
  }

  @Override
  public String toString() {
    return "GetNumberDuplicationResponse(status=" + status + ", linkedOn=" + linkedOn + ", linkedMsisdn="
        + (linkedMsisdn == null ? null : linkedMsisdn.getMsisdn()) + ", changing=" + changing + ", watchType=" + watchType + ")";
  }

  public static final class LinkedMsisdn {
    @SerializedName("msisdn")
    private String msisdn;

    public String getMsisdn() {
      return msisdn;
    }
  }
}
