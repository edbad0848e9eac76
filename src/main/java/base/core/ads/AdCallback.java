/*
 * Both methods receive an ad kind string; the rewarded ad passes "Video" for either outcome.
 */
package base.core.ads;

/**
 * How the game hears the outcome of an ad it asked for: the ad kind and a message.
 */
public interface AdCallback {
    void doSuccess(String type, String msg);

    void doFail(String type, String msg);
}
