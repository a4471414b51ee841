package message;

import translations.Translations;

/**
 * The message line a screen shows above its content: an info, error or success text looked up by
 * its key in the screen's UI texts.
 */
public class GeneralMessage {

    public enum Type { NONE, INFO, ERROR, SUCCESS }

    private Translations translations;
    private Type type = Type.NONE;
    private String key;
    private String description;
    private String variable;

    public Translations getTranslations() {
        return translations;
    }

    public void setTranslations(Translations translations) {
        this.translations = translations;
    }

    public void show(String key) {
        set(Type.INFO, key, null, null);
    }

    public void showError(String key) {
        set(Type.ERROR, key, null, null);
    }

    public void showSuccess(String key) {
        set(Type.SUCCESS, key, null, null);
    }

    public void showSuccess(String key, String description) {
        set(Type.SUCCESS, key, description, null);
    }

    /**
     * The variable takes the place of "%s" in the success text.
     */
    public void showSuccessWithVariable(String key, String variable) {
        set(Type.SUCCESS, key, null, variable);
    }

    public Type getType() {
        return type;
    }

    public boolean isVisible() {
        return type != Type.NONE;
    }

    /**
     * The text for the current key; the key itself while no text is known for it (screens also
     * hand over a text already looked up, which is no missing key).
     */
    public String getText() {
        if (key == null) {
            return "";
        }
        String text = translations == null || !translations.containsKey(key) ? null : translations.get(key);
        if (text == null) {
            text = key;
        }
        return variable == null ? text : text.replace("%s", variable);
    }

    public String getDescription() {
        return description;
    }

    private void set(Type type, String key, String description, String variable) {
        this.type = type;
        this.key = key;
        this.description = description;
        this.variable = variable;
    }
}
