/*
 * Bus event with no data; posting it is the whole signal.
 */
package com.zenritec.anything.events;

public class ViewPrivacyEvent
{
}
