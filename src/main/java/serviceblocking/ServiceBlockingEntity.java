package serviceblocking;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Blockable services of one number (premium calls, roaming, ...) with their blocked state. An
 * entity equal to a default-constructed one means "nothing to show".
 */
public final class ServiceBlockingEntity {
  private final String msisdn;

  private final List<Service> services;

  private final long lastUpdateTime;

  public ServiceBlockingEntity() {
    this("", new ArrayList<Service>(), 0L);
  }

  public ServiceBlockingEntity(String msisdn, List<Service> services, long lastUpdateTime) {
    this.msisdn = msisdn;
    this.services = services;
    this.lastUpdateTime = lastUpdateTime;
  }

  public String getMsisdn() {
    return msisdn;
  }

  public List<Service> getServices() {
    return services;
  }

  public long getLastUpdateTime() {
    return lastUpdateTime;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof ServiceBlockingEntity)) return false;
    ServiceBlockingEntity that = (ServiceBlockingEntity) other;
    return lastUpdateTime == that.lastUpdateTime && Objects.equals(msisdn, that.msisdn)
        && Objects.equals(services, that.services);
  }

  @Override
  public int hashCode() {
    return Objects.hash(msisdn, services, lastUpdateTime);
  }

  @Override
  public String toString() {
    return "ServiceBlockingEntity(msisdn=" + msisdn + ", services=" + services + ", lastUpdateTime=" + lastUpdateTime + ")";
  }

  public static final class Service {
    private final String code;

    private final String name;

    private final boolean blocked;

    public Service(String code, String name, boolean blocked) {
      this.code = code;
      this.name = name;
      this.blocked = blocked;
    }

    public String getCode() {
      return code;
    }

    public String getName() {
      return name;
    }

    public boolean isBlocked() {
      return blocked;
    }

    @Override
    public boolean equals(Object other) {
      if (this == other) return true;
      if (!(other instanceof Service)) return false;
      Service that = (Service) other;
      return blocked == that.blocked && Objects.equals(code, that.code) && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
      return Objects.hash(code, name, blocked);
    }

    @Override
    public String toString() {
      return "Service(code=" + code + ", name=" + name + ", blocked=" + blocked + ")";
    }
  }
}
