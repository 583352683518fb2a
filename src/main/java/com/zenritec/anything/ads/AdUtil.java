package com.zenritec.anything.ads;

/** Bound in DependencyModule; nothing calls it. */
public class AdUtil
{
}
