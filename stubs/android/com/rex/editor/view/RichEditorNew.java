// Stand-in for RichEditor's RichEditorNew (com.rex.editor.view), which no registry here serves.
package com.rex.editor.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AlignmentSpan;
import android.text.style.CharacterStyle;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An editable text view whose content is read as HTML; bold, italic and underline toggle on the
 * selection (or on the text typed next), alignment applies to the current paragraph.
 */
public class RichEditorNew extends AppCompatEditText {
    private OnTextChangeListener onTextChangeListener;

    public RichEditorNew(Context context) {
        super(context);
        init();
    }

    public RichEditorNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onTextChangeListener != null) {
                    onTextChangeListener.onTextChange(getHtml());
                }
            }
        });
    }

    /** The content as HTML. */
    public String getHtml() {
        return Html.toHtml(getText());
    }

    /** Called with the content as HTML after every edit. */
    public void setOnTextChangeListener(OnTextChangeListener listener) {
        onTextChangeListener = listener;
    }

    public void setBold() {
        toggle(StyleSpan.class, Typeface.BOLD);
    }

    public void setItalic() {
        toggle(StyleSpan.class, Typeface.ITALIC);
    }

    public void setUnderline() {
        toggle(UnderlineSpan.class, 0);
    }

    public void setAlignLeft() {
        align(null);
    }

    public void setAlignCenter() {
        align(Layout.Alignment.ALIGN_CENTER);
    }

    public void setAlignRight() {
        align(Layout.Alignment.ALIGN_OPPOSITE);
    }

    /** Inserts the image at {@code url} at the cursor, shown as a grey placeholder. */
    public void insertImage(String url) {
        Editable text = getText();
        int start = Math.min(getSelectionStart(), getSelectionEnd());
        int end = Math.max(getSelectionStart(), getSelectionEnd());
        int width = Math.max(getWidth() - getPaddingLeft() - getPaddingRight(), 200);
        Drawable placeholder = new ColorDrawable(Color.LTGRAY);
        placeholder.setBounds(0, 0, width, width / 2);
        text.replace(start, end, "\uFFFC");
        text.setSpan(new ImageSpan(placeholder, url), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Removes the style from the selection when it is already there, otherwise adds it. With no
     * selection this starts or stops the style for the text typed at the cursor.
     */
    private void toggle(Class<? extends CharacterStyle> kind, int typefaceStyle) {
        Editable text = getText();
        int start = Math.min(getSelectionStart(), getSelectionEnd());
        int end = Math.max(getSelectionStart(), getSelectionEnd());
        boolean found = false;
        for (CharacterStyle span : text.getSpans(start, end, kind)) {
            if (span instanceof StyleSpan && ((StyleSpan) span).getStyle() != typefaceStyle) {
                continue;
            }
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            int flags = text.getSpanFlags(span) & Spanned.SPAN_POINT_MARK_MASK;
            boolean growsAtStart = flags == Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    || flags == Spanned.SPAN_INCLUSIVE_INCLUSIVE;
            boolean growsAtEnd = flags == Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    || flags == Spanned.SPAN_INCLUSIVE_INCLUSIVE;
            // With no selection, the style is on when text typed at the cursor would get it.
            boolean covers = start < end
                    ? spanStart < end && spanEnd > start
                    : (spanStart < start && start < spanEnd)
                    || (spanEnd == start && growsAtEnd)
                    || (spanStart == start && growsAtStart);
            if (!covers) {
                continue;
            }
            found = true;
            text.removeSpan(span);
            if (spanStart < start) {
                text.setSpan(copy(span), spanStart, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (end < spanEnd) {
                text.setSpan(copy(span), end, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (!found) {
            CharacterStyle span = kind == StyleSpan.class
                    ? new StyleSpan(typefaceStyle) : new UnderlineSpan();
            // Inclusive at the end, so text typed right after it takes the style too.
            text.setSpan(span, start, end,
                    start < end ? Spanned.SPAN_EXCLUSIVE_INCLUSIVE : Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    private static CharacterStyle copy(CharacterStyle span) {
        return span instanceof StyleSpan ? new StyleSpan(((StyleSpan) span).getStyle()) : new UnderlineSpan();
    }

    /** Sets the alignment of the paragraphs holding the selection; null means the default (left). */
    private void align(Layout.Alignment alignment) {
        Editable text = getText();
        int start = Math.min(getSelectionStart(), getSelectionEnd());
        int end = Math.max(getSelectionStart(), getSelectionEnd());
        String plain = text.toString();
        int paragraphStart = plain.lastIndexOf('\n', start - 1) + 1;
        int paragraphEnd = plain.indexOf('\n', end);
        if (paragraphEnd < 0) {
            paragraphEnd = plain.length();
        }
        for (AlignmentSpan span : text.getSpans(paragraphStart, paragraphEnd, AlignmentSpan.class)) {
            text.removeSpan(span);
        }
        if (alignment != null) {
            text.setSpan(new AlignmentSpan.Standard(alignment), paragraphStart, paragraphEnd,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    /** Receives the content as HTML after each edit. */
    public interface OnTextChangeListener {
        void onTextChange(String text);
    }
}
