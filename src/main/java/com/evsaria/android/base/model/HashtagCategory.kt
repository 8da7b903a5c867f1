package com.evsaria.android.base.model

/** One entry of a hashtag's "category_list"; no field of it is read yet. */
class HashtagCategory
