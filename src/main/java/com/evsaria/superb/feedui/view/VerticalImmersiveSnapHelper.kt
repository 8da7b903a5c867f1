package com.evsaria.superb.feedui.view

import androidx.recyclerview.widget.PagerSnapHelper

/** Snaps the immersive feed's vertical list to one full-screen item at a time. */
class VerticalImmersiveSnapHelper : PagerSnapHelper()
