/*
 * Evaluates infix expressions built from numbers, quoted strings and named variables. eval first
 * calls expressionToList, which uses priority to split the text into operands and operators. That
 * list goes to parseToSuffixExpression, which reorders it into postfix, and eval then runs the
 * postfix list on a value stack, applying each operator through operation. priority is the one
 * table all three steps share: a positive value marks an operator and 0 marks an operand. The
 * Object overload binds a single value to the variable x and converts the result back to that
 * value's type.
 */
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

public class ScriptExpression {
    /**
     * Higher numbers bind tighter: %, * and / are 6, + and - are 5, ordering comparisons are 4,
     * equality and ?= are 3, && is 2 and || is 1. Parentheses get Integer.MAX_VALUE, so they count
     * as operators while tokenizing but are handled separately in the postfix step. Any other
     * string returns 0, which callers read as an operand.
     */
    public static int priority(String token) {
        switch (token) {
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
     * Applies a binary operator with left as the left operand and right as the right. Boolean
     * results come back as 1 or 0. An unknown operator yields 0.
     */
    private static Number operation(String operator, Object left, Object right) {
        switch (operator) {
            case "%":
                return NumberUtils.remainder(left, right);
            case "*":
                return NumberUtils.multiply(left, right);
            case "+":
                return NumberUtils.add(left, right);
            case "-":
                return NumberUtils.subtract(left, right);
            case "/":
                return NumberUtils.divide(left, right);
            case "<":
                // < and >= are complements of the same equalsBigValue check, as > and <= are of
                // equalsSmallValue, so each pair gives opposite results for the same operands.
                return !NumberUtils.equalsBigValue(left, right) ? 1 : 0;
            case ">":
                return !NumberUtils.equalsSmallValue(left, right) ? 1 : 0;
            case "!=":
                return !NumberUtils.equalsValue(right, left) ? 1 : 0;
            case "&&":
                // Here a value counts as true only when it is greater than 0, with 0 as the
                // valueOf fallback: 2 && -1 gives 0, while 2 && 3 gives 1.
                return NumberUtils.valueOf(right, 0) <= 0 || NumberUtils.valueOf(left, 0) <= 0 ? 0 : 1;
            case "<=":
                return NumberUtils.equalsSmallValue(left, right) ? 1 : 0;
            case "==":
                return NumberUtils.equalsValue(right, left) ? 1 : 0;
            case ">=":
                return NumberUtils.equalsBigValue(left, right) ? 1 : 0;
            case "?=":
                // the right operand is a regular expression the left operand must match
                return Pattern.matches(String.valueOf(right), String.valueOf(left)) ? 1 : 0;
            case "||":
                // Unlike &&, any non-zero value counts as true here, so -1 || 0 gives 1 even
                // though -1 && 1 gives 0.
                return NumberUtils.valueOf(right, 0) == 0 && NumberUtils.valueOf(left, 0) == 0 ? 0 : 1;
            default:
                return 0;
        }
    }

    // Splits the expression into operands and operators and returns them in postfix order
    private static List<String> expressionToList(String expression) {
        if (expression == null || "".equals(expression)) {
            return null;
        }
        LinkedList<String> tokens = new LinkedList<>();
        int start = 0;
        int i = 0;
        while (i < expression.length()) {
            // Two-character operators are tried first so that <= is not split into < and =. The
            // bound is strictly less than the length, so a pair ending on the last character is
            // not matched.
            int next = i + 2;
            if (next < expression.length()) {
                String operator = expression.substring(i, next);
                if (priority(operator) > 0) {
                    // Flush the operand text gathered since start before emitting the operator.
                    addExpression(expression, i, tokens, start);
                    tokens.add(operator);
                    i = next;
                    start = i;
                    continue;
                }
            }
            next = i + 1;
            String symbol = expression.substring(i, next);
            if (priority(symbol) > 0) {
                addExpression(expression, i, tokens, start);
                if (!"+".equals(symbol) && !"-".equals(symbol)) {
                    tokens.add(symbol);
                    i = next;
                    start = i;
                    continue;
                }
                // + or - is binary only when the last token is an operand or a closing
                // parenthesis; at the start, after another operator or after ( it is a sign.
                // Example -3+x: no tokens precede the -, so it stays in the operand -3, while +
                // follows -3 and becomes an operator.
                if (tokens.size() != 0
                        && (priority(tokens.getLast()) <= 0 || ")".equals(tokens.getLast()))) {
                    tokens.add(symbol);
                    i = next;
                    start = i;
                    continue;
                }
                // a sign after an operator belongs to the following operand
                i = next;
            } else if ("\"".equals(symbol) || "'".equals(symbol)) {
                // skip to the closing unescaped quote, the literal stays part of the operand
                while (i < expression.length()) {
                    i++;
                    int close = expression.indexOf(symbol, i);
                    // With no closing quote, the literal scan stops and tokenizing resumes one
                    // character further on.
                    if (close <= 0) {
                        break;
                    }
                    // A quote preceded by a backslash is escaped, so the search resumes past it,
                    // and the backslash stays in the literal text.
                    if (!"\\".equals(expression.substring(close - 1, close))) {
                        i = close + 1;
                        break;
                    }
                    i = close;
                }
            } else {
                i = next;
            }
        }
        // Flush the last operand, which no operator follows.
        addExpression(expression, expression.length(), tokens, start);
        return parseToSuffixExpression(tokens);
    }

    /**
     * Adds expression[start, end) trimmed as one token. Blank spans between adjacent operators are dropped.
     */
    private static void addExpression(String expression, int end, List<String> tokens, int start) {
        String token;
        if (start == -1 || TextUtils.isEmpty(token = expression.substring(start, end).trim())) {
            return;
        }
        tokens.add(token);
    }

    /**
     * Reorders infix tokens into postfix in one shunting-yard pass: operands go straight to output
     * and operators wait on a stack. Before an operator is pushed, every stacked operator of equal
     * or higher priority above the nearest ( is popped to output, which makes equal priorities
     * left-associative. Example: 1+2*3 gives 1 2 3 * +, and a-b-c gives a b - c -.
     */
    private static List<String> parseToSuffixExpression(List<String> tokens) {
        Stack stack = new Stack();
        ArrayList output = new ArrayList();
        for (String token : tokens) {
            int priority = priority(token);
            if (priority > 0 && priority != Integer.MAX_VALUE) {
                if (!stack.isEmpty() && !"(".equals((String) stack.peek()) && priority <= priority((String) stack.peek())) {
                    while (!stack.isEmpty() && !"(".equals((String) stack.peek()) && priority <= priority((String) stack.peek())) {
                        output.add((String) stack.pop());
                    }
                    stack.push(token);
                } else {
                    stack.push(token);
                }
            } else if ("(".equals(token)) {
                stack.push(token);
            } else if (")".equals(token)) {
                // Pop operators until the matching (, which is discarded; a ) with no matching (
                // just empties the stack into output.
                while (!stack.isEmpty()) {
                    if ("(".equals(stack.peek())) {
                        stack.pop();
                        break;
                    } else {
                        output.add((String) stack.pop());
                    }
                }
            } else {
                output.add(token);
            }
        }
        // Operators still on the stack go to output top first.
        while (!stack.isEmpty()) {
            output.add((String) stack.pop());
        }
        return output;
    }

    /**
     * Evaluates the expression. Names that are not numbers or quoted literals are looked up in
     * variables, and a missing name pushes null. Empty input returns 0. A final non-Number result is
     * converted to a Double, with 0.0 as the fallback.
     */
    public static Number eval(String expression, Map<String, Object> variables) {
        List<String> tokens = expressionToList(expression);
        if (tokens == null || tokens.size() == 0) {
            return 0;
        }
        Stack stack = new Stack();
        for (int i = 0; i < tokens.size(); i++) {
            String token = tokens.get(i);
            if (priority(token) > 0) {
                // Operands were pushed left to right, so the first pop is the right operand; every
                // operator needs two values already on the stack.
                Object right = stack.pop();
                stack.push(operation(token, stack.pop(), right));
            } else if ((token.startsWith("'") && token.endsWith("'")) || (token.startsWith("\"") && token.endsWith("\""))) {
                // Only the outer quotes are stripped, so escaped inner quotes keep their
                // backslash.
                stack.push(token.substring(1, token.length() - 1));
            } else if (Pattern.matches("^[+|-]?\\d*\\.?\\d*$", token)) {
                if (token.contains(".")) {
                    stack.push(NumberUtils.valueOf(token, 0.0d));
                } else {
                    stack.push(NumberUtils.valueOf(token, 0));
                }
            } else {
                stack.push(variables.get(token));
            }
        }
        Object result = stack.pop();
        if (result instanceof Number) {
            return (Number) result;
        }
        return Double.valueOf(NumberUtils.valueOf(result, 0.0d));
    }

    /**
     * Evaluates expression with value bound to "x" as a BigDecimal, and returns a result of the same kind
     * as value. A null expression or value returns null.
     */
    public static Object eval(String expression, Object value) {
        if (expression == null || value == null) {
            return null;
        }
        if (value instanceof Double) {
            // BigDecimal.valueOf goes through the double's string form, so 0.1 binds as exactly
            // 0.1 rather than as its binary expansion.
            return Double.valueOf(eval(expression, Collections.singletonMap("x", BigDecimal.valueOf(((Double) value).doubleValue()))).doubleValue());
        }
        if (value instanceof Float) {
            // The float is widened to double before BigDecimal.valueOf, so 0.1f binds as
            // 0.10000000149011612.
            return Float.valueOf(eval(expression, Collections.singletonMap("x", BigDecimal.valueOf(((Float) value).floatValue()))).floatValue());
        }
        if (value instanceof Long) {
            Number result = eval(expression, Collections.singletonMap("x", BigDecimal.valueOf(((Long) value).longValue())));
            // A BigDecimal result is rounded half up before narrowing, so 2.5 becomes 3 and -2.5
            // becomes -3. Other Number results are truncated by longValue.
            if (result instanceof BigDecimal) {
                result = ((BigDecimal) result).setScale(0, RoundingMode.HALF_UP);
            }
            return Long.valueOf(result.longValue());
        } else if (value instanceof Integer) {
            Number result = eval(expression, Collections.singletonMap("x", BigDecimal.valueOf(((Integer) value).intValue())));
            if (result instanceof BigDecimal) {
                result = ((BigDecimal) result).setScale(0, RoundingMode.HALF_UP);
            }
            return Integer.valueOf(result.intValue());
        } else {
            // Any other value is cast to String, so it must be a String. It is parsed as a double
            // with 0.0 as fallback, and the Number result is returned as text.
            if (((String) value).contains(".")) {
                return eval(expression, Collections.singletonMap("x", BigDecimal.valueOf(NumberUtils.valueOf(value, 0.0d)))).toString();
            }
            return eval(expression, Collections.singletonMap("x", BigDecimal.valueOf(NumberUtils.valueOf(value, 0.0d)))).toString();
        }
    }
}
