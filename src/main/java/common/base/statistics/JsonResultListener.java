package common.base.statistics;

/**
 * The answer to a request for JSON data, as the statistics trackers take it.
 */
public interface JsonResultListener extends base.core.ads.JsonResultListener {
}
