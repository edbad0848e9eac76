package app.util.common;

/**
 * String helpers of the mediation adapter.
 */
public class StringUtils extends base.core.util.StringUtils {
}
