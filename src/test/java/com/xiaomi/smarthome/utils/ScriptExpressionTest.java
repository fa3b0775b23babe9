/*
 * Checks ScriptExpression.eval in its two uses: a formula in x converts a property value and
 * returns it in the input's own type, and a condition over named properties compares numbers and
 * text and gives 1 or 0.
 */
package com.xiaomi.smarthome.utils;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

public class ScriptExpressionTest {

    @Test
    public void convertsAPropertyValueByAFormulaKeepingItsType() {
        assertEquals(7, ScriptExpression.eval("x*2+1", 3));
        // an integer result is rounded half up: 5 / 2 = 2.5 gives 3
        assertEquals(3, ScriptExpression.eval("x/2", 5));
        assertEquals(1.5, ScriptExpression.eval("(x-1)/2", 4.0));
        // Text in gives text out: "25" is read as 25, divided by 10, and returned as "2.5".
        assertEquals("2.5", ScriptExpression.eval("x/10", "25"));
    }

    @Test
    public void comparesNumbersAndTextToOneOrZero() {
        Map<String, Object> props = Map.of("level", "5", "mode", "auto");
        assertEquals(1, ScriptExpression.eval("level >= 3 && level < 10", props).intValue());
        // level is the text "5" compared as a number, so 5 == 5.5 is false, and mode is "auto", so
        // both sides are false and the result is 0.
        assertEquals(0, ScriptExpression.eval("level == 5.5 || mode != 'auto'", props).intValue());
        assertEquals(-6, ScriptExpression.eval("3*-2", props).intValue());
    }
}
