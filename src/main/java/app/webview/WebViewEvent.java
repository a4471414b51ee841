/*
 * Catalogue of diagnostic events raised around WebView interaction tracking: injecting chrome,
 * view and parent-change clients, removing injection, and processing URL history updates. Each
 * constant fixes a message template, a numeric code, a log level and a component, all exposed
 * through the DiagnosticEvent getters. Templates containing %s are filled by whoever formats the
 * message, so the argument count and order must match the placeholders.
 */
package app.webview;

import diagnostics.DiagnosticComponent;
import diagnostics.DiagnosticEvent;
import diagnostics.LogLevel;
import kotlin.text.StringsKt;

public enum WebViewEvent implements DiagnosticEvent {

    /**
     * Codes are explicit constructor arguments, not derived from the ordinal, so reordering
     * constants leaves each code unchanged.
     */
    ERROR_INJECTING_CHROME_CLIENT("There was an error attempting to inject a chrome client into a WebView.",
            290000, LogLevel.ERROR, DiagnosticComponent.INTERACTION),

    ERROR_INJECTING_VIEW_CLIENT("There was an error attempting to inject a view client into a WebView.",
            290001, LogLevel.ERROR, DiagnosticComponent.INTERACTION),

    ERROR_INJECTING_WEBVIEW_PARENT_CHANGE_LISTENER("There was an error attempting to decorate a WebView's parent OnHierarchyChangeListener.",
            290002, LogLevel.ERROR, DiagnosticComponent.INTERACTION),

    /**
     * Logged at WARN rather than ERROR; the message records that the existing listener is dropped
     * and replaced.
     */
    ERROR_PARENT_CHANGE_LISTENER_ALREADY_SET("Attempted to set a WebView's parent OnHierarchyChangeListener but it was already set." +
            " Dropping existing and replacing.", 290003, LogLevel.WARN, DiagnosticComponent.INTERACTION),

    ERROR_INJECTING_INTO_WEBVIEW("There was an error attempting to inject into a webview for tracking.", 290004, LogLevel.ERROR,
            DiagnosticComponent.INTERACTION),

    ERROR_REMOVING_INJECTION_FROM_WEBVIEW("There was an error attempting to remove injection from a webview for tracking.",
            290005, LogLevel.ERROR, DiagnosticComponent.INTERACTION),

    SET_WEBVIEW_INTERACTION_ON_INJECTION("Successfully set interaction, %s, on WebView on initial injection.", 290006, LogLevel.INFO,
            DiagnosticComponent.INTERACTION),

    WEB_VIEW_INTERACTION_REMOVED("WebView Interaction, %s, has been removed.", 290007, LogLevel.INFO, DiagnosticComponent.INTERACTION),

    ERROR_WEB_VIEW_CLIENT_INIT("There was an error during initialization of a WebView Client.", 290008, LogLevel.ERROR,
            DiagnosticComponent.INTERACTION),

    ERROR_WEB_VIEW_CLIENT_NO_URL("An attempt was made to inject an interaction path for a WebView but the WebView did not have a URL.",
            290009, LogLevel.ERROR, DiagnosticComponent.INTERACTION),

    BEGIN_WEBVIEW_HISTORY_UPDATE("Begin processing WebView url history update for url: %s", 290010, LogLevel.VERBOSE,
            DiagnosticComponent.INTERACTION),

    /**
     * Two placeholders, URL first and WebView hash second; callers must supply their arguments in
     * that order.
     */
    WEBVIEW_HISTORY_UPDATE_MISSING_DATA("An attempt was made to process a WebView url history update but not all data was available.\n" +
            "Url: %s\nWebView Hash: %s", 290011, LogLevel.WARN, DiagnosticComponent.INTERACTION),

    ERROR_PROCESSING_WEBVIEW_HISTORY("There was an error attempting to process a WebView Url history update.", 290012, LogLevel.ERROR,
            DiagnosticComponent.INTERACTION),

    FINISHED_WEBVIEW_HISTORY_UPDATE("Finished processing WebView url history update for url: %s", 290013, LogLevel.VERBOSE,
            DiagnosticComponent.INTERACTION),

    SET_WEBVIEW_INTERACTION("Successfully set interaction, %s, on WebView.", 290014, LogLevel.INFO, DiagnosticComponent.INTERACTION),

    ERROR_REMOVING_PARENT_CHILD("There was an error when a WebView parent child was removed.", 290015, LogLevel.ERROR,
            DiagnosticComponent.INTERACTION),

    ERROR_GETTING_PROPERTIES_FOR_WEBVIEW_INTERACTION("An attempt was made to retrieve properties for a WebView interaction but failed. The " +
            "interaction will be sent but without properties.", 290017, LogLevel.ERROR, DiagnosticComponent.INTERACTION),

    /**
     * Three placeholders: the old URL, the new URL, then the reload flag.
     */
    URL_RELOADED("It appears a URL for a WebView was reloaded. No new interaction will be set. " + "\nOld Url: %s, New Url: %s, isReload: %s",
            290018, LogLevel.INFO, DiagnosticComponent.INTERACTION);

    private final String message;
    private final int code;
    private final LogLevel level;
    /**
     * Holds the single component passed to the constructor; getComponent returns it as is.
     */
    private final DiagnosticComponent components;

    private WebViewEvent(String message, int code, LogLevel level, DiagnosticComponent component) {
        this.message = message;
        this.code = code;
        this.level = level;
        this.components = component;
    }

    @Override
    public DiagnosticComponent getComponent() {
        return this.components;
    }

    @Override
    public LogLevel getLevel() {
        return this.level;
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    @Override
    public int getNumber() {
        return this.code;
    }

    /**
     * The i18n key is the constant's name, so renaming a constant changes its key.
     */
    public String geti18nKey() {
        return this.name();
    }

    @Override
    public String toString() {
        // trimIndent drops the leading and trailing blank lines and the common eight-space indent,
        // so ERROR_INJECTING_CHROME_CLIENT renders as WebViewEvent: { on the first line, then
        // code: 290000 and i18nKey: ERROR_INJECTING_CHROME_CLIENT indented four spaces, then a
        // closing brace; message, level and component are not included.
        return StringsKt.trimIndent(String.format(
                "\n        %s: {\n            code: %s,\n            i18nKey: %s\n        }\n    ", WebViewEvent.class.getSimpleName(),
                code, name()));
    }
}
