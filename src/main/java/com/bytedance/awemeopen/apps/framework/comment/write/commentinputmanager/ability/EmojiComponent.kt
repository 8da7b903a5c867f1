package com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.ability

import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.Ability

interface EmojiComponent : Ability
