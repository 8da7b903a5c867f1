package com.bytedance.awemeopen.export.api.card.small

interface SmallVideoCardItem
