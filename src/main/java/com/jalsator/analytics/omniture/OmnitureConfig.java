/*
 * Report suite id and tracking server that OmnitureTracker appends to logged actions.
 */
package com.jalsator.analytics.omniture;

public class OmnitureConfig {
    public String reportSuiteID;
    public String trackingServer;
}
