/*
 * Checks a value against the limits stored on a business data attribute's range resource before
 * the value is accepted. validateRangeAttributes is the only public entry point. It looks up the
 * range through the attribute's resource and picks integer, decimal or string checks by the
 * declared Java type. The checks then run in turn, and the first limit that is violated ends the
 * call with a PlatformException. The private readers return null for a range statement that is
 * absent, and each limit that reads as null is skipped, so a range may define any mix of minimum,
 * maximum, step and pattern.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jena.vocabulary.Application;
import com.er.platform.jena.vocabulary.Platform;
import com.er.platform.model.BusinessDataAttribute;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;

import java.lang.reflect.Type;
import java.math.BigDecimal;

/**
 * Static helpers only; no state is kept between calls.
 */
public final class EvaluationUtils {
    /**
     * Reads a literal through the text of its value, so any literal whose text is a decimal number
     * works. A missing statement or a resource object gives null, and non-numeric text makes the
     * BigDecimal constructor throw NumberFormatException.
     */
    private static BigDecimal getDecimalOrNull(Statement statement) {
        if ((statement != null) && (statement.getObject().isLiteral())) {
            return new BigDecimal(statement.getObject().asLiteral().getValue().toString());
        } else {
            return null;
        }
    }

    /**
     * Returns null for a missing statement or a non-literal object; otherwise Jena's getInt
     * conversion decides the number.
     */
    private static Integer getIntOrNull(Statement statement) {
        if (statement != null && statement.getObject().isLiteral()) return statement.getObject().asLiteral().getInt();
        else return null;
    }

    /**
     * Returns the literal's lexical text, or null when the statement is absent or points at a
     * resource.
     */
    private static String getStringOrNull(Statement statement) {
        if (statement != null && statement.getObject().isLiteral())
            return statement.getObject().asLiteral().getString();
        else return null;
    }

    private static void validateDecimalRangeMaxBoundary(BusinessDataAttribute attribute, Resource range, BigDecimal decimalValue) throws PlatformException {
        // Validate max boundary
        BigDecimal maxBoundary = getDecimalOrNull(range.getProperty(Application.decimalRangeMax));
        // Value > MaxBoundary fails
        if (maxBoundary != null) {
            // BigDecimal.compareTo returns 1 only when the value is strictly greater, so a value
            // equal to the maximum passes.
            if (decimalValue.compareTo(maxBoundary) == 1) {
                throw new PlatformException(
                        new NumberFormatException("Value: " + decimalValue + " is bigger than maximal boundary " + maxBoundary + " of attribute " + attribute),
                        "platform.error.numeric.boundary.high", true, maxBoundary);
            }
        }
    }

    private static void validateDecimalRangeMinBoundary(BusinessDataAttribute attribute, Resource range, BigDecimal decimalValue) throws PlatformException {
        // Validate min boundary
        BigDecimal minBoundary = getDecimalOrNull(range.getProperty(Application.decimalRangeMin));
        // Value < MinBoundary fails
        if (minBoundary != null) {
            // A value equal to the minimum passes; only a strictly smaller value throws, and the
            // boundary is handed to the exception along with the message key.
            if (decimalValue.compareTo(minBoundary) == -1) {
                throw new PlatformException(
                        new NumberFormatException("Value: " + decimalValue + " is smaller than minimal boundary " + minBoundary + " of attribute " + attribute),
                        "platform.error.numeric.boundary.low", true, minBoundary);
            }
        }
    }

    /**
     * Steps are counted from the minimum when one is set, otherwise from zero. Example: with min
     * 0.5 and step 0.25, the value 1.25 gives 0.75, whose remainder by 0.25 is 0.00, so it passes;
     * the value 1.3 leaves 0.05 and fails.
     */
    private static void validateDecimalRangeSteps(BusinessDataAttribute attribute, Resource range, BigDecimal decimalValue) throws PlatformException {
        BigDecimal steps = getDecimalOrNull(range.getProperty(Application.decimalRangeSteps));
        if (steps != null) {
            BigDecimal start = new BigDecimal(decimalValue.toString());
            BigDecimal minBoundary = getDecimalOrNull(range.getProperty(Application.decimalRangeMin));
            if (minBoundary != null) {
                start = start.subtract(minBoundary);
            }
            // compareTo ignores scale, so a remainder of 0.00 counts as zero here where equals
            // would not. A step of zero makes remainder throw ArithmeticException.
            if (start.remainder(steps).compareTo(BigDecimal.ZERO) != 0) {
                throw new PlatformException(
                        new NumberFormatException("Value: " + decimalValue + " is not in defined step range  " + steps + " of attribute " + attribute),
                        "platform.error.numeric.steps.violated", true, steps);
            }
        }
    }

    private static void validateIntegerRangeMaxBoundary(BusinessDataAttribute attribute, Resource range, int integerValue) throws PlatformException {
        // Validate max boundary
        Integer maxBoundary = getIntOrNull(range.getProperty(Application.integerRangeMax));
        // Value > MaxBoundary fails
        if (maxBoundary != null) {
            // A value equal to the maximum passes, because the test is strict greater-than.
            if (integerValue > maxBoundary) {
                throw new PlatformException(
                        new NumberFormatException("Value: " + integerValue + " is bigger than maximal boundary " + maxBoundary + " of attribute " + attribute),
                        "platform.error.numeric.boundary.high", true, maxBoundary);
            }
        }
    }

    private static void validateIntegerRangeMinBoundary(BusinessDataAttribute attribute, Resource range, int integerValue) throws PlatformException {
        // Validate min boundary
        Integer minBoundary = getIntOrNull(range.getProperty(Application.integerRangeMin));
        // Value < MinBoundary fails
        if (minBoundary != null) {
            if (integerValue < minBoundary) {
                throw new PlatformException(
                        new NumberFormatException("Value: " + integerValue + " is smaller than minimal boundary " + minBoundary + " of attribute " + attribute),
                        "platform.error.numeric.boundary.low", true, minBoundary);
            }
        }
    }

    /**
     * Counts steps the same way as the decimal version but in int arithmetic. Example: with min 5
     * and step 10, the value 25 gives 20 % 10 = 0 and passes, while 30 gives 25 % 10 = 5 and
     * throws. Without a minimum, step 3 accepts 9 and rejects 10. A negative value such as -7 with
     * step 2 leaves -1 and also fails.
     */
    private static void validateIntegerRangeSteps(BusinessDataAttribute attribute, Resource range, int integerValue) throws PlatformException {
        Integer steps = getIntOrNull(range.getProperty(Application.integerRangeSteps));
        if (steps != null) {
            // Start point of counting
            Integer start = integerValue;
            Integer minBoundary = getIntOrNull(range.getProperty(Application.integerRangeMin));
            // If the boundaries are set, count from the left side(from the minimum value)
            if (minBoundary != null) {
                start = start - minBoundary;
            }
            // Test if the steps are in usual intervals
            if (start % steps != 0) {
                throw new PlatformException(
                        new NumberFormatException("Value: " + integerValue + " is not in defined step range  " + steps + " of attribute " + attribute),
                        "platform.error.numeric.steps.violated", true, steps);
            }
        }
    }

    /**
     * Callers pass the attribute's declared Java type. Whenever a range exists, value must be
     * non-null, because it is turned into text for parsing. Types other than Integer, BigDecimal
     * and String are accepted without checks.
     */
    public static void validateRangeAttributes(PlatformContext ctx, BusinessDataAttribute attribute, Type type, Object value) throws PlatformException {
        // Get the range resource of given attribute
        final Resource range = JenaUtils.getResource(ctx, attribute).getPropertyResourceValue(Platform.includesAttributeRange);
        // No range resource means no limits to check
        if (range == null) {
            // Returning before value is touched means an attribute without a range accepts
            // anything, including null.
            return;
        }
        // Integer type of data attribute
        if (Integer.class.equals(type)) {
            // Parsing the text means non-integer text such as "1.5" fails with
            // NumberFormatException before any limit is read.
            int integerValue = Integer.parseInt(value.toString());
            // The order is min, then max, then steps, so a value that breaks several limits
            // reports the first one in that order.
            validateIntegerRangeMinBoundary(attribute, range, integerValue);
            validateIntegerRangeMaxBoundary(attribute, range, integerValue);
            validateIntegerRangeSteps(attribute, range, integerValue);
        }

        // Decimal type of data attribute
        else if (BigDecimal.class.equals(type)) {
            // Going through toString lets any numeric object with decimal text be checked at full
            // precision.
            BigDecimal decimalValue = new BigDecimal(value.toString());
            validateDecimalRangeMinBoundary(attribute, range, decimalValue);
            validateDecimalRangeMaxBoundary(attribute, range, decimalValue);
            validateDecimalRangeSteps(attribute, range, decimalValue);
        }

        // String type of data attribute
        else if (String.class.equals(type)) {
            String stringValue = value.toString();
            validateStringRangeExpression(attribute, range, stringValue);
        }
    }

    /**
     * The stored expression is a Java regular expression applied with String.matches, so it must
     * match the whole value, not just part of it. An invalid pattern throws
     * PatternSyntaxException.
     */
    private static void validateStringRangeExpression(BusinessDataAttribute attribute, Resource range, String stringValue) throws PlatformException {
        String expression = getStringOrNull(range.getProperty(Application.stringRangeExpression));
        if (expression != null) {
            if (!stringValue.matches(expression)) {
                throw new PlatformException(
                        new NumberFormatException("Value: " + stringValue + " is smaller than minimal boundary " + stringValue + " of attribute " + attribute),
                        "platform.error.string.expression.violated", true);
            }
        }
    }
}
