package com.bytedance.awemeopen.bizmodels.feed.shopping.card

/** A promotion as the promotion request parses it; the card reads it as a BaseDetailPromotion. */
class DetailPromotion : BaseDetailPromotion()
