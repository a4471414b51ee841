/*
 * Holds the long key values for common editing and navigation shortcuts, each built once in the
 * static initializer by passing an integer code to KeyCodes.toKey. Callers reach the values
 * through the single instance and its getters. Because instance and all the keys are assigned in
 * one static initializer, class initialization completes before outside code can obtain instance,
 * so a caller never sees a key that has not been set yet.
 */
package app.input;

import keys.KeyCodes;

public final class KeyShortcuts {
    /**
     * The only instance; the private constructor keeps other code from creating more.
     */
    public static final KeyShortcuts instance;
    private static final long keyA;
    private static final long keyC;
    private static final long keyH;
    private static final long keyV;
    private static final long keyX;
    private static final long keyZ;
    private static final long backslash;
    private static final long arrowLeft;
    private static final long arrowRight;
    private static final long arrowUp;
    private static final long arrowDown;
    private static final long pageUp;
    private static final long pageDown;
    private static final long home;
    private static final long end;
    private static final long insert;
    private static final long enter;
    private static final long backspace;
    private static final long delete;
    private static final long paste;
    private static final long cut;
    private static final long tab;

    /**
     * Getters read static fields through this, which Java resolves to the class-level value.
     */
    public final long getKeyA() {
        return this.keyA;
    }

    public final long getBackslash() {
        return this.backslash;
    }

    public final long getBackspace() {
        return this.backspace;
    }

    public final long getKeyC() {
        return this.keyC;
    }

    public final long getCut() {
        return this.cut;
    }

    public final long getDelete() {
        return this.delete;
    }

    public final long getArrowDown() {
        return this.arrowDown;
    }

    public final long getArrowLeft() {
        return this.arrowLeft;
    }

    public final long getArrowRight() {
        return this.arrowRight;
    }

    public final long getArrowUp() {
        return this.arrowUp;
    }

    public final long getEnter() {
        return this.enter;
    }

    public final long getKeyH() {
        return this.keyH;
    }

    public final long getInsert() {
        return this.insert;
    }

    public final long getEnd() {
        return this.end;
    }

    public final long getHome() {
        return this.home;
    }

    public final long getPageDown() {
        return this.pageDown;
    }

    public final long getPageUp() {
        return this.pageUp;
    }

    public final long getPaste() {
        return this.paste;
    }

    public final long getTab() {
        return this.tab;
    }

    public final long getKeyV() {
        return this.keyV;
    }

    public final long getKeyX() {
        return this.keyX;
    }

    public final long getKeyZ() {
        return this.keyZ;
    }

    /**
     * The object has no state of its own; it only gives access to the class-level keys.
     */
    private KeyShortcuts() {
    }

    static {
        // Setting instance before the keys is harmless: no other code can reach instance until
        // this whole block has finished.
        KeyShortcuts shortcuts = new KeyShortcuts();
        instance = shortcuts;
        // Every key is stored as the result of KeyCodes.toKey for its code, not as the raw integer
        // written here.
        keyA = KeyCodes.toKey(29);
        keyC = KeyCodes.toKey(31);
        keyH = KeyCodes.toKey(36);
        keyV = KeyCodes.toKey(50);
        keyX = KeyCodes.toKey(52);
        keyZ = KeyCodes.toKey(54);
        backslash = KeyCodes.toKey(73);
        arrowLeft = KeyCodes.toKey(21);
        arrowRight = KeyCodes.toKey(22);
        arrowUp = KeyCodes.toKey(19);
        arrowDown = KeyCodes.toKey(20);
        pageUp = KeyCodes.toKey(92);
        pageDown = KeyCodes.toKey(93);
        home = KeyCodes.toKey(122);
        end = KeyCodes.toKey(123);
        insert = KeyCodes.toKey(124);
        enter = KeyCodes.toKey(66);
        backspace = KeyCodes.toKey(67);
        delete = KeyCodes.toKey(112);
        paste = KeyCodes.toKey(279);
        cut = KeyCodes.toKey(277);
        tab = KeyCodes.toKey(61);
    }
}
