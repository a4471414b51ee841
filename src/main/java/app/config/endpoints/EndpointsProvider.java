package app.config.endpoints;

/**
 * The backend addresses of one country: the API and authentication base URLs and the pages the
 * bank returns to after a payment.
 */
public abstract class EndpointsProvider {
    public abstract String getFailureUrl();

    public abstract String getSuccessUrl();

    public abstract String getApiUrl();

    public abstract String getAuthUrl();
}
