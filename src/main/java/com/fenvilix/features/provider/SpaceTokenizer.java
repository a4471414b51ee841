package com.fenvilix.features.provider;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

/**
 * Splits the text of a provider field into words separated by spaces, so each word is completed
 * on its own.
 */
public class SpaceTokenizer implements MultiAutoCompleteTextView.Tokenizer {

    @Override
    public int findTokenStart(CharSequence text, int cursor) {
        int start = cursor;
        while (start > 0 && text.charAt(start - 1) != ' ') {
            start--;
        }
        return start;
    }

    @Override
    public int findTokenEnd(CharSequence text, int cursor) {
        int end = cursor;
        while (end < text.length() && text.charAt(end) != ' ') {
            end++;
        }
        return end;
    }

    @Override
    public CharSequence terminateToken(CharSequence text) {
        if (text.length() > 0 && text.charAt(text.length() - 1) == ' ') {
            return text;
        }
        if (text instanceof Spanned) {
            SpannableString terminated = new SpannableString(text + " ");
            TextUtils.copySpansFrom((Spanned) text, 0, text.length(), Object.class, terminated, 0);
            return terminated;
        }
        return text + " ";
    }
}
