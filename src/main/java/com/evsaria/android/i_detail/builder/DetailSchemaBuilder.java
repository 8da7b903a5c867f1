/*
 * Collects what a feed click passes to the detail page and turns it into the page's argument
 * Bundle. Callers fill the private fields through setters. Only setFlag, setValue and putExtra
 * return the builder for chaining; the other setters return nothing. toBundle starts from a copy
 * of the extras and writes each set field over it. A field is skipped when it is unset: a null
 * string, or a position or album id below 0. flag and rotate_enabled are always written.
 */
package com.evsaria.android.i_detail.builder;

import android.graphics.Rect;
import android.os.Bundle;

import java.io.Serializable;

/**
 * What a click in the feed hands to the detail page: where it came from (source, anchor, content
 * type), which comment/album/position to show, the video's on-screen rect for the enter
 * animation, log parameters and free extras. toBundle gives the detail page's arguments.
 */
public class DetailSchemaBuilder {
    private String source;
    private String anchor;
    private String contentType;
    private String value;
    private boolean flag;
    private String commentId;
    /**
     * -1 means unset. toBundle writes position only when it is 0 or more, so position 0 is sent
     * and -1 is left out.
     */
    private int position = -1;
    /**
     * -1 means unset in the same way: toBundle writes album_id only for values of 0 or more.
     */
    private long albumId = -1L;
    private Rect videoRect;
    private Bundle logParams;
    /**
     * Defaults to true, and toBundle always writes it, so the page gets rotate_enabled true unless
     * a caller turns it off.
     */
    private boolean rotateEnabled = true;
    /**
     * Each builder has one extras Bundle. getExtras hands out this same object, so anything put
     * into it shows up in every later toBundle result.
     */
    private final Bundle extras = new Bundle();

    public static DetailSchemaBuilder create() {
        return new DetailSchemaBuilder();
    }

    /** The same as create(): a new, empty builder. */
    public static DetailSchemaBuilder getBuilder() {
        return new DetailSchemaBuilder();
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public boolean getFlag() {
        return flag;
    }

    public DetailSchemaBuilder setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }

    public String getValue() {
        return value;
    }

    public DetailSchemaBuilder setValue(String value) {
        this.value = value;
        return this;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public Rect getVideoRect() {
        return videoRect;
    }

    public void setVideoRect(Rect videoRect) {
        this.videoRect = videoRect;
    }

    public Bundle getLogParams() {
        return logParams;
    }

    public void setLogParams(Bundle logParams) {
        this.logParams = logParams;
    }

    public boolean isRotateEnabled() {
        return rotateEnabled;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
    }

    /**
     * Stores value under key in extras; a later putExtra with the same key replaces it.
     */
    public DetailSchemaBuilder putExtra(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    public Bundle getExtras() {
        return extras;
    }

    /** The detail page's arguments: the extras plus every field that was set. */
    public Bundle toBundle() {
        // The copy keeps the writes below out of extras. Field keys are written after the copy, so
        // they win over an extra with the same key: an extra under "source" is replaced once
        // source is non-null.
        Bundle bundle = new Bundle(extras);
        if (source != null) bundle.putString("source", source);
        if (anchor != null) bundle.putString("anchor", anchor);
        if (contentType != null) bundle.putString("content_type", contentType);
        if (value != null) bundle.putString("value", value);
        // Always written, so a builder that never called setFlag still sends false.
        bundle.putBoolean("flag", flag);
        if (commentId != null) bundle.putString("comment_id", commentId);
        if (position >= 0) bundle.putInt("position", position);
        if (albumId >= 0) bundle.putLong("album_id", albumId);
        if (videoRect != null) bundle.putParcelable("video_rect", videoRect);
        if (logParams != null) bundle.putBundle("log_params", logParams);
        bundle.putBoolean("rotate_enabled", rotateEnabled);
        return bundle;
    }
}
