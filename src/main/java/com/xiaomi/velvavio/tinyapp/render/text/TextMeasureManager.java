package com.xiaomi.velvavio.tinyapp.render.text;

import android.graphics.Paint;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.xiaomi.mijia.tinyapp.render.text.TextLineEntity;
import com.xiaomi.mijia.tinyapp.render.text.TextEllipsizeHelper;
import com.xiaomi.mijia.tinyapp.render.text.SystemFontEntity;
import com.xiaomi.mijia.tinyapp.render.text.TextAlignHelper;
import com.xiaomi.mijia.tinyapp.render.text.TextMeasureEntity;
import com.xiaomi.velvavio.tinyapp.render.text.font.SystemFontManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The provide of the Text measurement function, and expose the relevant API for developers' use
 */
@Keep
public class TextMeasureManager {
    /**
     * Tag string for log output.
     */
    private static final String TAG = "MeasureText";
    /**
     * One paint is reused for every measurement and its size and spacing are overwritten on each
     * measureText call, so one instance must not measure from two threads at once.
     */
    private final TextPaint mTextPaint;
    private int defaultFontSize = 15;
    /**
     * Shared by every instance; getSystemFontInfo reads the default font from it.
     */
    public static SystemFontManager fontManager = SystemFontManager.getInstance();
    /**
     * One metrics object is reused and refilled for each single-line measurement, so a returned
     * value stays valid only until the next call.
     */
    private BoringLayout.Metrics boringMetricData;


    public TextMeasureManager() {
        boringMetricData = new BoringLayout.Metrics();
        mTextPaint = new TextPaint();
    }

    /**
     * handle height measure
     *
     * @param textMeasureRequestInfo textMeasureRequestInfo
     * @param layout                 text layout info
     * @param lineNum                the last lineNum
     * @return Expected text height
     */
    private static int getTextMeasureHeight(TextMeasureRequestInfo textMeasureRequestInfo,
                                            Layout layout, int lineNum) {
        // With a fixed line height the height is lines times lineHeight, e.g. last index 2 and
        // lineHeight 20 give 60, capped at availableHeight.
        if (textMeasureRequestInfo.lineHeight > 0) {
            return Math.min((lineNum + 1) * textMeasureRequestInfo.lineHeight,
                    textMeasureRequestInfo.availableHeight);
        } else {
            // Without a fixed line height the layout's own bottom of the last kept line is used,
            // still capped at availableHeight.
            return Math.min(layout.getLineBottom(lineNum), textMeasureRequestInfo.availableHeight);
        }
    }

    /**
     * Builds the metrics BoringLayout needs from the current paint, so the text size and spacing
     * must be set on mTextPaint before this runs.
     */
    private BoringLayout.Metrics convertBoringMetricx(TextMeasureRequestInfo info) {
        float textWidth = StaticLayout.getDesiredWidth(info.text, mTextPaint);
        Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
        boringMetricData.bottom = fontMetricsInt.bottom;
        boringMetricData.top = fontMetricsInt.top;
        boringMetricData.ascent = fontMetricsInt.ascent;
        boringMetricData.descent = fontMetricsInt.descent;
        boringMetricData.leading = fontMetricsInt.leading;
        // Set the boring metric width attribute, capped at the available width
        boringMetricData.width = (int) Math.min(textWidth, info.availableWidth);
        return boringMetricData;
    }

    /**
     * calculation of character coordinate
     *
     * @param textLineArray the measured lines
     * @param letterSpacing the spacing between letters
     * @return the per-character entities of each line
     */
    private List<List<TextLineEntity>> recalculateLetterCoordinate(List<TextLineEntity> textLineArray,
                                                                   float letterSpacing) {
        // Returns one list of single-character entities per input line, in the same order, so
        // index i matches textLineArray index i.
        List<List<TextLineEntity>> letterLineArrayList = new ArrayList<>();
        for (int index = 0; index < textLineArray.size(); index++) {
            List<TextLineEntity> textLines = new ArrayList();
            TextLineEntity textLine = textLineArray.get(index);
            String lineText = textLine.getLineText();
            // Offsets the first character by half the letter spacing, e.g. line x 0 and spacing 4
            // put it at x 2.
            float letterLocationX = (int) (textLine.getX() + letterSpacing / 2.0f);
            // Steps by char, not code point, so a surrogate pair becomes two entities measured
            // separately.
            for (int indexText = 0; indexText < lineText.length(); indexText++) {
                char currentChar = lineText.charAt(indexText);
                String letterStr = String.valueOf(currentChar);
                float letterWidth = StaticLayout.getDesiredWidth(letterStr, mTextPaint);
                // letterSpacing is added at the beginning of each character (including the first character)
                TextLineEntity letterInfo = new TextLineEntity(
                        textLine.getCurrentLineIndex(), letterStr, textLine.getLineStart(),
                        textLine.getLineEnd(), (int) letterLocationX, textLine.getY(),
                        textLine.getBottom());
                textLines.add(letterInfo);
                // The width comes from mTextPaint, which already carries the letter spacing, so
                // spacing is not added again here.
                letterLocationX += letterWidth;
            }

            letterLineArrayList.add(textLines);
        }
        return letterLineArrayList;
    }

    /**
     * Exposed method measureText
     *
     * @param textMeasureRequestInfo textMeasureRequestInfo
     * @return TextMeasureEntity
     */
    public TextMeasureEntity measureText(TextMeasureRequestInfo textMeasureRequestInfo) {
        // A textSize of zero or below falls back to 15 scaled by screen density, e.g. 15 × 3.0 =
        // 45 px; this needs TextEllipsizeHelper to hold a context already.
        if (textMeasureRequestInfo.textSize > 0) {
            mTextPaint.setTextSize(textMeasureRequestInfo.textSize);
        } else {
            mTextPaint.setTextSize(defaultFontSize * TextEllipsizeHelper
                    .getInstance().getContext().getResources().getDisplayMetrics().density);
        }
        // Paint letter spacing is in ems, so the pixel value is divided by the size actually set on
        // the paint, including the fallback size.
        mTextPaint.setLetterSpacing(
                getLetterSpacing(textMeasureRequestInfo.letterSpacing, mTextPaint.getTextSize()));

        TextMeasureEntity entity = new TextMeasureEntity();
        // One line is boringLayout, multiple lines are staticLayout
        Layout layout;
        List<TextLineEntity> unEllipsizeTextLineList = new ArrayList<>();
        // Exactly one line uses BoringLayout; any other value, including zero or negative, goes
        // through StaticLayout with that max-line count.
        if (textMeasureRequestInfo.numberOfLines == 1) {
            layout = new BoringLayout(textMeasureRequestInfo.text,
                    mTextPaint, textMeasureRequestInfo.availableWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1.0f,
                    0.0f, convertBoringMetricx(textMeasureRequestInfo),
                    true);
        } else {
            // text must be non-null here; its length bounds the layout range.
            layout = StaticLayout.Builder.obtain(textMeasureRequestInfo.text, 0,
                    textMeasureRequestInfo.text.length(), mTextPaint,
                    textMeasureRequestInfo.availableWidth)
                    .setIncludePad(textMeasureRequestInfo.includeFontPadding)
                    .setMaxLines(textMeasureRequestInfo.numberOfLines)
                    .build();
        }
        //  The count variable is the count of lines
        int count = layout.getLineCount();
        //  Get the unclipped width
        int textWidth = 0;
        int currentLine = 0;
        int lastLine = 0;
        for (currentLine = 0; currentLine < count; currentLine++) {
            if (layout.getLineWidth(currentLine) > textWidth) {
                // Rounds the widest line up so the reported width never cuts off a fractional
                // pixel.
                textWidth = (int) Math.ceil(layout.getLineWidth(currentLine));
            }
            //  Get the starting position of the line with index of currentLine
            int lineStart = layout.getLineStart(currentLine);
            //  Get the end position of the line with index of currentLine
            int lineEnd = layout.getLineEnd(currentLine);
            // Lines that are not left-to-right start at the right edge of the available width.
            int lineX = textMeasureRequestInfo.availableWidth;
            //  Left-to-right paragraphs start at x 0
            if (layout.getParagraphDirection(currentLine) == Layout.DIR_LEFT_TO_RIGHT) {
                lineX = 0;
            }
            // Baseline is the next line's top minus this line's descent.
            int lineY = layout.getLineTop(currentLine + 1) - layout.getLineDescent(currentLine);
            //  cal the line bottom
            int bottom = layout.getLineTop(currentLine + 1);
            //  If there is a fixed line height, calculate the line height.
            // Note: The text is displayed in the center of the view
            if (textMeasureRequestInfo.lineHeight > 0) {
                //  Without setting lineSpacingMultiplier
                // and lineSpacingExyra, cal to display the height of the line
                int lineRenderHeight = layout.getLineBottom(currentLine)
                        - layout.getLineTop(currentLine);
                // Centres the rendered line inside its fixed-height slot, e.g. line 1, lineHeight
                // 30, rendered 20: bottom = 30 + 30 − 5 = 55.
                bottom = currentLine * textMeasureRequestInfo.lineHeight + textMeasureRequestInfo.lineHeight
                        - (textMeasureRequestInfo.lineHeight - lineRenderHeight) / 2;
                lineY = bottom - layout.getLineDescent(currentLine);
            }
            //  Create the row entities, independently locate the row information
            String lineText = textMeasureRequestInfo.text.substring(lineStart, lineEnd);
            TextLineEntity currentLineInfo = new TextLineEntity(currentLine,
                    String.valueOf(lineText), lineStart, lineEnd,
                    lineX, lineY, bottom);
            unEllipsizeTextLineList.add(currentLineInfo);
            // Stops after this line if the next line would pass availableHeight or the line limit
            // is reached, so this line is kept but the next is not.
            if (((currentLine + 1) < count && layout.getLineBottom(currentLine + 1) > textMeasureRequestInfo.availableHeight)
                    || (currentLine >= textMeasureRequestInfo.numberOfLines - 1)) {
                break;
            }
            // Only updated when the loop continues, so after a full pass it holds the last index,
            // count − 1.
            lastLine = currentLine;
        }
        // When every line was iterated, the last line is the previous index
        if (currentLine >= count) {
            // Restores the last real line index when the loop ran out without a break; with zero
            // lines it stays 0.
            currentLine = lastLine;
        }
        // Apply the ellipsis to the collected lines according to the ellipsizeMode
        TextEllipsizeHelper.getInstance().getTextEllipsePerformer(
                textMeasureRequestInfo.getEllipsizeMode()).performEllipsize(
                unEllipsizeTextLineList, layout,
                textMeasureRequestInfo.getNumberOfLines(), mTextPaint);

        entity.setTextActualWidth(textWidth);
        // Must be the last collected line so the height matches the lines actually returned.
        int lastLineNum = currentLine;
        entity.setTextActualHeight(getTextMeasureHeight(textMeasureRequestInfo, layout, lastLineNum));
        //  Perform text alignment according to textAlign. The word alignment of each line is executed
        // according to the actual width of each line.
        if (textMeasureRequestInfo.getLetterSpacing() > 0 || textMeasureRequestInfo.separateMeasureMode) {
            //  Word coordinate recalculation
            List<List<TextLineEntity>> letterLineArrayList = recalculateLetterCoordinate(unEllipsizeTextLineList,
                    textMeasureRequestInfo.getLetterSpacing());
            //  Perform alignment operations according to textAlign
            TextAlignHelper.getInstance().getTextAlignPerformer(
                    textMeasureRequestInfo.getTextAlign()).performAlignSpacing(letterLineArrayList,
                    unEllipsizeTextLineList, mTextPaint, textMeasureRequestInfo.availableWidth,
                    textMeasureRequestInfo.getLetterSpacing(), mTextPaint);
            // The per-line character lists are flattened into one array, line by line.
            entity.setTextLineArray(TextAlignHelper.getInstance().flatList(
                    letterLineArrayList).toArray(new TextLineEntity[0]));
        } else {
            TextAlignHelper.getInstance().getTextAlignPerformer(
                    textMeasureRequestInfo.getTextAlign()).performAlignLine(unEllipsizeTextLineList, mTextPaint,
                    textMeasureRequestInfo.availableWidth);
            // Without per-character mode, each entry is one whole line.
            entity.setTextLineArray(unEllipsizeTextLineList.toArray(new TextLineEntity[0]));
        }
        return entity;
    }

    /**
     * Converts pixels to ems, e.g. 3 px at size 15 gives 0.2.
     */
    public float getLetterSpacing(float letterSpaccing, float textSize) {
        return (letterSpaccing / textSize);
    }

    public SystemFontEntity getSystemFontInfo() {
        return fontManager.getDefaultSystemFontPath();
    }

    /**
     * Null or empty gives 0; otherwise the count of UTF-16 chars.
     */
    public Integer getTextLength(String str) {
        return TextUtils.isEmpty(str) ? 0 : str.length();
    }
}
