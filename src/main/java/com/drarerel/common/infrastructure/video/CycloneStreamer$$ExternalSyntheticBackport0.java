/*
 * Declares a final class in this package with no members.
 */
package com.drarerel.common.infrastructure.video;

public final class CycloneStreamer$$ExternalSyntheticBackport0
{

}
