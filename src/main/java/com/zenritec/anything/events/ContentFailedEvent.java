/*
 * Bus event posted when a content page reports it failed.
 */
package com.zenritec.anything.events;

public class ContentFailedEvent
{
}
