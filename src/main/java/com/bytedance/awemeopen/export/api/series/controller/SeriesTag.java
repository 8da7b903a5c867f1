/*
 * Empty marker interface that declares no methods for implementers.
 */
package com.bytedance.awemeopen.export.api.series.controller;

public interface SeriesTag {
}
