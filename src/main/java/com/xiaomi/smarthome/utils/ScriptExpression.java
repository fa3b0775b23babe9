package com.xiaomi.smarthome.utils;

import android.text.TextUtils;

import com.xiaomi.smarthome.newui.utils.NumberUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Pattern;

/**
 * Evaluates infix expressions over numbers, quoted strings and named variables. Comparisons and
 * logic yield 1 or 0.
 */
public class ScriptExpression {
    /**
     * Binding strength of an operator token. Zero means the token is an operand. Parentheses get
     * Integer.MAX_VALUE so the postfix pass can set them apart from real operators.
     */
    public static int priority(String str) {
        switch (str) {
            case "%":
                return 6;
            case "(":
            case ")":
                return Integer.MAX_VALUE;
            case "*":
                return 6;
            case "+":
            case "-":
                return 5;
            case "/":
                return 6;
            case "<":
            case ">":
                return 4;
            case "!=":
                return 3;
            case "&&":
                return 2;
            case "<=":
                return 4;
            case "==":
                return 3;
            case ">=":
                return 4;
            case "?=":
                return 3;
            case "||":
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Applies a binary operator with obj as the left operand and obj2 as the right. Boolean
     * results come back as 1 or 0. An unknown operator yields 0.
     */
    private static Number operation(String str, Object obj, Object obj2) {
        switch (str) {
            case "%":
                return NumberUtils.remainder(obj, obj2);
            case "*":
                return NumberUtils.multiply(obj, obj2);
            case "+":
                return NumberUtils.add(obj, obj2);
            case "-":
                return NumberUtils.subtract(obj, obj2);
            case "/":
                return NumberUtils.divide(obj, obj2);
            case "<":
                return !NumberUtils.equalsBigValue(obj, obj2) ? 1 : 0;
            case ">":
                return !NumberUtils.equalsSmallValue(obj, obj2) ? 1 : 0;
            case "!=":
                return !NumberUtils.equalsValue(obj2, obj) ? 1 : 0;
            case "&&":
                // Both operands must be strictly positive for true. A missing or non-numeric value
                // counts as 0, so it is false.
                return NumberUtils.valueOf(obj2, 0) <= 0 || NumberUtils.valueOf(obj, 0) <= 0 ? 0 : 1;
            case "<=":
                return NumberUtils.equalsSmallValue(obj, obj2) ? 1 : 0;
            case "==":
                return NumberUtils.equalsValue(obj2, obj) ? 1 : 0;
            case ">=":
                return NumberUtils.equalsBigValue(obj, obj2) ? 1 : 0;
            case "?=":
                // the right operand is a regular expression the left operand must match
                return Pattern.matches(String.valueOf(obj2), String.valueOf(obj)) ? 1 : 0;
            case "||":
                // Any nonzero operand, negative ones included, makes the result true.
                return NumberUtils.valueOf(obj2, 0) == 0 && NumberUtils.valueOf(obj, 0) == 0 ? 0 : 1;
            default:
                return 0;
        }
    }

    // Splits the expression into operands and operators and returns them in postfix order
    private static List<String> expressionToList(String str) {
        if (str == null || "".equals(str)) {
            return null;
        }
        LinkedList<String> linkedList = new LinkedList<>();
        int start = 0;
        int i = 0;
        while (i < str.length()) {
            // Two-character operators are tried first, so "<=" is not split into "<" and "=".
            int next = i + 2;
            // The pair must end before the last character. A two-character operator at the very
            // end of the string is read as two single-character tokens.
            if (next < str.length()) {
                String operator = str.substring(i, next);
                if (priority(operator) > 0) {
                    addExpression(str, i, linkedList, start);
                    linkedList.add(operator);
                    i = next;
                    start = i;
                    continue;
                }
            }
            next = i + 1;
            String substring = str.substring(i, next);
            if (priority(substring) > 0) {
                addExpression(str, i, linkedList, start);
                if (!"+".equals(substring) && !"-".equals(substring)) {
                    linkedList.add(substring);
                    i = next;
                    start = i;
                    continue;
                }
                // "+" or "-" is binary only after an operand or ")". At the start, after "(" or
                // after another operator, it stays in the operand. For example "3*-2" gives the
                // tokens 3, *, -2.
                if (linkedList.size() != 0
                        && (priority(linkedList.getLast()) <= 0 || ")".equals(linkedList.getLast()))) {
                    linkedList.add(substring);
                    i = next;
                    start = i;
                    continue;
                }
                // a sign after an operator belongs to the following operand
                i = next;
            } else if ("\"".equals(substring) || "'".equals(substring)) {
                // skip to the closing unescaped quote, the literal stays part of the operand
                while (i < str.length()) {
                    i++;
                    int close = str.indexOf(substring, i);
                    // No closing quote is left. The rest of the string becomes part of the
                    // operand.
                    if (close <= 0) {
                        break;
                    }
                    // A quote preceded by a backslash does not close the literal, so the search
                    // goes on past it.
                    if (!"\\".equals(str.substring(close - 1, close))) {
                        i = close + 1;
                        break;
                    }
                    i = close;
                }
            } else {
                i = next;
            }
        }
        // Flushes the trailing operand, which is still pending after the loop.
        addExpression(str, str.length(), linkedList, start);
        return parseToSuffixExpression(linkedList);
    }

    /**
     * Adds str[start, i) trimmed as one token. Blank spans between adjacent operators are dropped.
     */
    private static void addExpression(String str, int i, List<String> list, int start) {
        String trim;
        if (start == -1 || TextUtils.isEmpty(trim = str.substring(start, i).trim())) {
            return;
        }
        list.add(trim);
    }

    /**
     * Shunting-yard conversion to postfix. Operators of equal priority pop first, which makes them
     * left-associative: "8-3-2" becomes 8 3 - 2 -.
     */
    private static List<String> parseToSuffixExpression(List<String> list) {
        Stack stack = new Stack();
        ArrayList arrayList = new ArrayList();
        for (String str : list) {
            int priority = priority(str);
            if (priority > 0 && priority != Integer.MAX_VALUE) {
                if (!stack.isEmpty() && !"(".equals((String) stack.peek()) && priority <= priority((String) stack.peek())) {
                    while (!stack.isEmpty() && !"(".equals((String) stack.peek()) && priority <= priority((String) stack.peek())) {
                        arrayList.add((String) stack.pop());
                    }
                    stack.push(str);
                } else {
                    stack.push(str);
                }
            } else if ("(".equals(str)) {
                stack.push(str);
            } else if (")".equals(str)) {
                // A ")" with no matching "(" empties the stack into the output.
                while (!stack.isEmpty()) {
                    if ("(".equals(stack.peek())) {
                        stack.pop();
                        break;
                    } else {
                        arrayList.add((String) stack.pop());
                    }
                }
            } else {
                arrayList.add(str);
            }
        }
        while (!stack.isEmpty()) {
            arrayList.add((String) stack.pop());
        }
        return arrayList;
    }

    /**
     * Evaluates the expression. Names that are not numbers or quoted literals are looked up in
     * map, and a missing name pushes null. Empty input returns 0. A final non-Number result is
     * converted to a Double, with 0.0 as the fallback.
     */
    public static Number eval(String str, Map<String, Object> map) {
        List<String> expressionToList = expressionToList(str);
        if (expressionToList == null || expressionToList.size() == 0) {
            return 0;
        }
        Stack stack = new Stack();
        for (int i = 0; i < expressionToList.size(); i++) {
            String token = expressionToList.get(i);
            if (priority(token) > 0) {
                // The right operand is on top of the stack, so it is popped before the left one.
                Object pop = stack.pop();
                stack.push(operation(token, stack.pop(), pop));
            } else if ((token.startsWith("'") && token.endsWith("'")) || (token.startsWith("\"") && token.endsWith("\""))) {
                stack.push(token.substring(1, token.length() - 1));
            } else if (Pattern.matches("^[+|-]?\\d*\\.?\\d*$", token)) {
                if (token.contains(".")) {
                    stack.push(NumberUtils.valueOf(token, 0.0d));
                } else {
                    stack.push(NumberUtils.valueOf(token, 0));
                }
            } else {
                stack.push(map.get(token));
            }
        }
        Object result = stack.pop();
        if (result instanceof Number) {
            return (Number) result;
        }
        return Double.valueOf(NumberUtils.valueOf(result, 0.0d));
    }

    /**
     * Evaluates str with obj bound to "x" as a BigDecimal, and returns a result of the same kind
     * as obj. A null str or obj returns null.
     */
    public static Object eval(String str, Object obj) {
        if (str == null || obj == null) {
            return null;
        }
        if (obj instanceof Double) {
            return Double.valueOf(eval(str, Collections.singletonMap("x", BigDecimal.valueOf(((Double) obj).doubleValue()))).doubleValue());
        }
        if (obj instanceof Float) {
            return Float.valueOf(eval(str, Collections.singletonMap("x", BigDecimal.valueOf(((Float) obj).floatValue()))).floatValue());
        }
        if (obj instanceof Long) {
            Number eval = eval(str, Collections.singletonMap("x", BigDecimal.valueOf(((Long) obj).longValue())));
            if (eval instanceof BigDecimal) {
                // A BigDecimal result is rounded half-up before it is narrowed: 2.5 becomes 3 and
                // 2.4 becomes 2.
                eval = ((BigDecimal) eval).setScale(0, RoundingMode.HALF_UP);
            }
            return Long.valueOf(eval.longValue());
        } else if (obj instanceof Integer) {
            Number eval2 = eval(str, Collections.singletonMap("x", BigDecimal.valueOf(((Integer) obj).intValue())));
            if (eval2 instanceof BigDecimal) {
                eval2 = ((BigDecimal) eval2).setScale(0, RoundingMode.HALF_UP);
            }
            return Integer.valueOf(eval2.intValue());
        } else {
            // Any other type is cast to String and throws ClassCastException if it isn't one. A
            // String input gives a String result.
            if (((String) obj).contains(".")) {
                return eval(str, Collections.singletonMap("x", BigDecimal.valueOf(NumberUtils.valueOf(obj, 0.0d)))).toString();
            }
            return eval(str, Collections.singletonMap("x", BigDecimal.valueOf(NumberUtils.valueOf(obj, 0.0d)))).toString();
        }
    }
}
