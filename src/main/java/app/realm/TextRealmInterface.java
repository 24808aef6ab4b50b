package app.realm;

/**
 * The fields of the stored TextRecord, as its model class and its generated proxy implement them.
 */
public interface TextRealmInterface {
    String getText();
    void setText(String text);
}
