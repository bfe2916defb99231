/*
 * Stand-in for the ad network's SDK: no network, no real ads.
 */
package h2;

/**
 * Why an ad could not be loaded or shown. The stand-in never fails, so it carries no detail.
 */
public class LoadError {
}
