package banklink;

/**
 * The bank's page to open in the WebView (url, method and form body from the bank-link initialise
 * answer), and the session values the login or verification sends back after the bank returns.
 */
public class BanklinkLoginData {

    public enum HttpMethod {
        GET, POST
    }

    private final String url;
    private final byte[] postData;
    private final HttpMethod method;
    private final String personalCode;
    private final String phoneNumber;

    public BanklinkLoginData(String url, byte[] postData, HttpMethod method, String personalCode, String phoneNumber) {
        this.url = url;
        this.postData = postData;
        this.method = method;
        this.personalCode = personalCode;
        this.phoneNumber = phoneNumber;
    }

    public String getUrl() {
        return url;
    }

    public byte[] getPostData() {
        return postData;
    }

    public HttpMethod getMethod() {
        return method;
    }

    /** The same as {@link #getMethod()}, under the name the login screen uses. */
    public HttpMethod getHttpMethod() {
        return method;
    }

    public String getPersonalCode() {
        return personalCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
