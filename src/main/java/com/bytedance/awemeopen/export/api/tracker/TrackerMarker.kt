package com.bytedance.awemeopen.export.api.tracker

interface TrackerMarker
