// Stand-in for com.chinalwb.are.AREditText (AndroidRichEditor library, not served): an EditText whose styled text
// (bold, italic, underline, strikethrough, sub/superscript, sizes, colours, quotes, bullets, alignment, lines) is
// written to HTML and read back with android.text.Html, helped with the font sizes and <hr> lines it does not read.
package com.chinalwb.are;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.chinalwb.are.styles.toolbar.IARE_Toolbar;

import org.xml.sax.XMLReader;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AREditText extends EditText {
    private static final Pattern SPAN = Pattern.compile("<(/?)span[^>]*>");
    private static final Pattern FONT_SIZE = Pattern.compile("font-size:\\s*([\\d.]+)px");

    public AREditText(Context context) {
        super(context);
    }

    public AREditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setToolbar(IARE_Toolbar toolbar) {
        toolbar.setEditText(this);
    }

    public String getHtml() {
        // Html writes a stray quote in its font-size style ("...px";>) and an <img> for the line image.
        return Html.toHtml(getText(), Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL)
                .replace("\";>", "\">").replace("<img src=\"hr\">", "<hr>");
    }

    public void fromHtml(String html) {
        // Html reads no font size: a <span> with one becomes <font face="fsN"> (N in dp), turned back into the size below.
        StringBuffer marked = new StringBuffer();
        Deque<String> open = new ArrayDeque<>();
        Matcher m = SPAN.matcher(html);
        while (m.find()) {
            String tag = m.group();
            if (m.group(1).isEmpty()) {
                Matcher size = FONT_SIZE.matcher(tag);
                open.push(size.find() ? "font" : "span");
                tag = size.find(0) ? "<font face=\"fs" + Math.round(Float.parseFloat(size.group(1))) + "\">" : tag;
            } else if (!open.isEmpty()) {
                tag = "</" + open.pop() + ">";
            }
            m.appendReplacement(marked, Matcher.quoteReplacement(tag));
        }
        m.appendTail(marked);
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(marked.toString(),
                Html.FROM_HTML_MODE_COMPACT, null, new Html.TagHandler() {
            @Override
            public void handleTag(boolean opening, String tag, Editable out, XMLReader reader) {
                if (tag.equals("hr") && opening) {
                    Drawable line = new ColorDrawable(Color.GRAY);
                    line.setBounds(0, 0, getResources().getDisplayMetrics().widthPixels, 2);
                    out.append('\uFFFC');
                    out.setSpan(new ImageSpan(line, "hr"), out.length() - 1, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }));
        for (TypefaceSpan font : text.getSpans(0, text.length(), TypefaceSpan.class)) {
            if (font.getFamily() != null && font.getFamily().matches("fs\\d+")) {
                text.setSpan(new AbsoluteSizeSpan(Integer.parseInt(font.getFamily().substring(2)), true),
                        text.getSpanStart(font), text.getSpanEnd(font), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                text.removeSpan(font);
            }
        }
        while (text.length() > 0 && text.charAt(text.length() - 1) == '\n') {
            text.delete(text.length() - 1, text.length());
        }
        setText(text);
    }
}
