package com.evsaria.superb.i_feedui_common

/**
 * Which part of a feed cell a click landed on, as handed to the cell click interceptors (a
 * publishing cell lets only some areas through). DEFAULT is the cell itself; VALUE is the area a
 * click listener reports when it was given none, the same as DEFAULT.
 */
object DefaultActionArea {
    const val DEFAULT = 0
    const val VALUE = DEFAULT
    const val MEDIA = 1
    const val IMAGE = 2
    const val USER_NAME = 3
    const val HEADER_ACTION = 4
    const val TOPIC = 5
    const val COMMENT = 6
    const val LIKE = 7
    const val DISLIKE = 8
    const val REPLY = 9
    const val SHARE = 10
    const val FAVORITE = 11
    const val DOWNLOAD = 12
    const val FORWARD = 13
    const val REPORT = 14
    const val FOLLOW = 15
}
