package com.bytedance.awemeopen.infra.base.player

/** Something that plays through a Player it holds (AoVideoView); surface sources reach the player through it. */
interface Player2 {
    var customPlayer: Player?
}
